package com.melritec.common.manager;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.LifecycleOwner;

import com.melritec.common.base.ActivityStartListener;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Tells whether the app is in front (some activity started) and tells listeners when it comes to the front or goes
 * to the back. The Application calls {@link #init(Application)} once.
 */
public final class AppLifecycleWatcher {

    public static volatile boolean isForeground = false;
    /** Same as isForeground; read by the network receiver. */
    public static volatile boolean isFront = false;
    /** True while a screen has a callback registered through {@link #register(Object, Listener)}. */
    public static volatile boolean isRegistered = false;

    public interface Listener {
        void onForeground();

        void onBackground();
    }

    public abstract static class Callback implements Listener {
    }

    private static final List<Listener> listeners = new CopyOnWriteArrayList<>();
    private static final List<ActivityStartListener> startListeners = new CopyOnWriteArrayList<>();
    private static final Map<Object, Listener> ownerListeners = new ConcurrentHashMap<>();
    private static int startedCount = 0;
    private static Application initializedFor;

    private AppLifecycleWatcher() {
    }

    public static synchronized void init(Application application) {
        // Once per Application: a new process (or a new test's Application) starts counting afresh.
        if (initializedFor == application) return;
        initializedFor = application;
        startedCount = 0;
        application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            }

            @Override
            public void onActivityStarted(Activity activity) {
                if (startedCount++ == 0) setForeground(true);
                for (ActivityStartListener listener : startListeners) listener.onActivityStarted(activity);
            }

            @Override
            public void onActivityResumed(Activity activity) {
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
                if (startedCount > 0 && --startedCount == 0) setForeground(false);
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                unregister(activity);
            }
        });
    }

    static void setForeground(boolean foreground) {
        isForeground = foreground;
        isFront = foreground;
        for (Listener listener : listeners) {
            if (foreground) {
                listener.onForeground();
            } else {
                listener.onBackground();
            }
        }
    }

    /** Adds a listener; with an owner it is removed when the owner is destroyed. */
    public static void addListener(LifecycleOwner owner, Listener listener) {
        if (listener == null || listeners.contains(listener)) return;
        listeners.add(listener);
        if (owner != null) {
            owner.getLifecycle().addObserver(new DefaultLifecycleObserver() {
                @Override
                public void onDestroy(LifecycleOwner source) {
                    removeListener(listener);
                }
            });
        }
    }

    public static void removeListener(Listener listener) {
        listeners.remove(listener);
    }

    public static boolean hasListener(Listener listener) {
        return listeners.contains(listener);
    }

    /** One callback per screen; it is dropped by {@link #unregister(Object)} or when the activity is destroyed. */
    public static void register(Object owner, Listener listener) {
        if (owner == null || listener == null) return;
        Listener old = ownerListeners.put(owner, listener);
        if (old != null) removeListener(old);
        addListener(null, listener);
        isRegistered = true;
    }

    /** Told on every activity start, for the life of the process. */
    public static void register(ActivityStartListener listener) {
        if (listener != null) startListeners.add(listener);
    }

    public static void unregister(Object owner) {
        if (owner == null) return;
        Listener listener = ownerListeners.remove(owner);
        if (listener != null) removeListener(listener);
        isRegistered = !ownerListeners.isEmpty();
    }
}
