package cn.bingoogolapple.baseadapter;

// Stand-in for the BGABaseAdapter library's helper, which no registry here serves: only the one
// member the SDK calls, the running Application, asked of the platform's ActivityThread.

import android.app.Application;

public class BGABaseAdapterUtil {

    public static Application getApp() {
        try {
            return (Application) Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null);
        } catch (Exception e) {
            throw new IllegalStateException("no running application", e);
        }
    }
}
