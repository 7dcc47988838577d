package com.melritec.common.dataCenter.base;

import android.os.Handler;
import android.os.Looper;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Hands notices of one type family to listeners on the main thread and keeps the last notice of each type, which
 * a listener gets at once when it is added. The center registers with its sources while it has listeners.
 */
public abstract class BaseDataCenter<T> extends DataCenterBase {
    private final List<DataCenterListener<T>> listeners = new CopyOnWriteArrayList<>();
    private final Map<String, T> lastNotices = new LinkedHashMap<>();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private boolean registered = false;

    protected BaseDataCenter() {
        onCreate();
    }

    protected abstract void onCreate();

    /** Starts receiving from the sources. */
    protected abstract void register();

    /** Stops receiving from the sources. */
    protected abstract void unregister();

    public void addListener(DataCenterListener<T> listener) {
        if (listener == null || listeners.contains(listener)) return;
        listeners.add(listener);
        synchronized (lastNotices) {
            for (T notice : lastNotices.values()) {
                listener.onNotice(notice, true);
            }
        }
        synchronized (this) {
            if (!registered) {
                registered = true;
                register();
            }
        }
    }

    public void removeListener(DataCenterListener<T> listener) {
        listeners.remove(listener);
        synchronized (this) {
            if (registered && listeners.isEmpty()) {
                registered = false;
                unregister();
            }
        }
    }

    /** Keeps the notice as the last of its type and hands it to every listener on the main thread. */
    protected void dispatch(String type, T notice) {
        synchronized (lastNotices) {
            lastNotices.put(type, notice);
        }
        Runnable task = () -> {
            for (DataCenterListener<T> listener : listeners) {
                listener.onNotice(notice, false);
            }
        };
        if (Looper.myLooper() == Looper.getMainLooper()) {
            task.run();
        } else {
            mainHandler.post(task);
        }
    }
}
