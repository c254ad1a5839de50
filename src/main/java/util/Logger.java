/*
 * Sends info, debug and error lines under one tag, and changing the public TAG affects every later
 * call.
 */
package util;

import android.util.Log;

/**
 * SDK 日志
 */
public class Logger {

    public static String TAG = "zaldenia";

    public static void log(String msg) {
        Log.i(TAG, msg);
    }

    public static void debug(String msg) {
        Log.d(TAG, msg);
    }

    public static void error(String msg) {
        Log.e(TAG, msg);
    }
}
