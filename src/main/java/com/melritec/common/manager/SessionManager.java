package com.melritec.common.manager;

import androidx.annotation.NonNull;
import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.LifecycleOwner;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/** Reading sessions of content screens: when each registered screen opened, and how long the last one lasted. */
public final class SessionManager {
    private static final SessionManager INSTANCE = new SessionManager();
    private final Map<LifecycleOwner, Long> started = new ConcurrentHashMap<>();
    private volatile long lastDuration;

    private SessionManager() {
    }

    public static SessionManager getInstance() {
        return INSTANCE;
    }

    public void register(LifecycleOwner owner) {
        if (owner == null || started.containsKey(owner)) return;
        started.put(owner, System.currentTimeMillis());
        owner.getLifecycle().addObserver(new DefaultLifecycleObserver() {
            @Override
            public void onDestroy(@NonNull LifecycleOwner source) {
                Long start = started.remove(source);
                if (start != null) lastDuration = System.currentTimeMillis() - start;
            }
        });
    }

    public long getLastDuration() {
        return lastDuration;
    }
}
