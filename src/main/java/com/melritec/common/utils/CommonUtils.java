package com.melritec.common.utils;

import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.Observer;

import com.jeremyliao.liveeventbus.LiveEventBus;

import prefs.SharedPrefs;

/** Keyed app-wide events over LiveEventBus, and a few app flags. */
public final class CommonUtils {
    private static volatile boolean foreground;

    private CommonUtils() {
    }

    /** Posts value to the observers of key. */
    public static void postEvent(String key, Object value) {
        LiveEventBus.get(key).post(value);
    }

    public static void post(String key, Object value) {
        postEvent(key, value);
    }

    public static void sendEvent(String key, Object value) {
        postEvent(key, value);
    }

    public static void trackEvent(String key, Object value) {
        postEvent(key, value);
    }

    /** Posts a flag whose observers are told of it. */
    public static void setFlag(String key, Object value) {
        postEvent(key, value);
    }

    /** Observes key while owner is active. */
    public static <T> void observeEvent(LifecycleOwner owner, String key, Class<T> type, Observer<T> observer) {
        LiveEventBus.get(key, type).observe(owner, observer);
    }

    public static void putFloat(String key, float value) {
        SharedPrefs.putFloat(key, value);
    }

    public static void setForeground(boolean isForeground) {
        foreground = isForeground;
    }

    public static boolean isForeground() {
        return foreground;
    }
}
