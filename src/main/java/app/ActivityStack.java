package app;

import android.app.Activity;

import java.util.Stack;

import appcontext.AppContextHolder;

/** The app's open screens, bottom first, as AppContextHolder keeps them. */
public final class ActivityStack {
    private ActivityStack() {
    }

    public static Stack<Activity> getActivities() {
        Stack<Activity> activities = new Stack<>();
        activities.addAll(AppContextHolder.getActivities());
        return activities;
    }

    public static Activity getTopActivity() {
        return AppContextHolder.getTopActivity();
    }

    public static void finishActivity(Activity activity) {
        if (activity != null && !activity.isFinishing()) activity.finish();
    }

    public static void remove(Activity activity) {
        AppContextHolder.remove(activity);
    }
}
