package com.melritec.core.uitls;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import java.util.ArrayDeque;
import java.util.Deque;

import appcontext.AppContextHolder;

/** The application and its activity stack (from AppContextHolder). */
public final class Utils {
    private Utils() {
    }

    public static Application getApp() {
        return AppContextHolder.getApplication();
    }

    public static Context getAppContext() {
        return AppContextHolder.getContext();
    }

    /** The live activities, the top one last. */
    public static Deque<Activity> getActivityStack() {
        return new ArrayDeque<>(AppContextHolder.getActivities());
    }
}
