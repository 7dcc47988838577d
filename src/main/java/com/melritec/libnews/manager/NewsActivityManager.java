/*
 * Finishes the run of news detail and event news webview screens at the top of the activity stack,
 * and reports whether the top screen is one of them. closeNewsActivities walks ActivityStack from
 * the top down, collects matching activities until it meets any other screen, and then finishes
 * the collected ones. isNewsPageOnTop checks only ActivityStack's top activity. Both methods match
 * on the two simple class names.
 */
package com.melritec.libnews.manager;

import android.app.Activity;

import app.ActivityStack;

import com.melritec.core.uitls.CollectionUtils2;
import com.melritec.core.uitls.LogUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Stack;

public class NewsActivityManager {

    public static void closeNewsActivities() {
        Stack<Activity> activityStack = ActivityStack.getActivities();
        List<Activity> closeList = new ArrayList<>();
        if (!CollectionUtils2.isEmptyList(activityStack)) {
            // The walk starts at the end of the Stack, which is its top in java.util.Stack terms,
            // and moves toward the bottom.
            for (int i = activityStack.size() - 1; i >= 0; i--) {
                Activity activity = activityStack.get(i);
                if (activity != null) {
                    String className = activity.getClass().getSimpleName();
                    if ("NewsDetailActivity".equals(className) || "EventNewsListWebviewActivity".equals(className)) {
                        closeList.add(activity);
                    } else {
                        // Stops at the first non-news activity, so only the unbroken run above it
                        // is closed. For example, [Main, NewsDetail, Other, NewsDetail] closes
                        // only the last entry. Null entries are skipped without stopping the walk.
                        break;
                    }
                }
            }
        }
        if (!CollectionUtils2.isEmptyList(closeList)) {
            LogUtils.debug("NewsActivityManager", closeList.toString());
            for (Activity activity : closeList) {
                ActivityStack.finishActivity(activity);
            }
        }
    }

    public static boolean isNewsPageOnTop() {
        Stack<Activity> activityStack = ActivityStack.getActivities();
        LogUtils.debug("NewsActivityManager", activityStack.toString());
        Activity currentActivity = ActivityStack.getTopActivity();
        // The match uses the simple class name, so a class with either name in any package counts.
        String className = currentActivity.getClass().getSimpleName();
        if ("NewsDetailActivity".equals(className) || "EventNewsListWebviewActivity".equals(className)) {
            return true;
        }
        return false;
    }
}
