/*
 * Tracks SDK activities in a shared Stack so an activity can be finished and dropped from the
 * stack in one call.
 */
package util;

import android.app.Activity;

import java.util.Stack;

/**
 * SDK 页面栈
 */
public class ActivityStack {

    public static ActivityStack instance = new ActivityStack();
    public Stack<Activity> activities = new Stack<>();

    public static ActivityStack getInstance() {
        return instance;
    }

    public void add(Activity activity) {
        // Duplicates are allowed, and remove drops one occurrence and ignores absent ones.
        activities.add(activity);
    }

    public void remove(Activity activity) {
        activities.remove(activity);
    }

    /**
     * 关闭页面并移出栈
     */
    public void finishActivity(Activity activity) {
        if (activity != null) {
            activities.remove(activity);
            activity.finish();
        }
    }
}
