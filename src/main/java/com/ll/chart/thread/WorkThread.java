/*
 * Runs result callbacks on one background thread, which is started in the constructor, with an
 * optional delay. Callers hand over a list, a callback and a priority. post and postDelayed queue
 * a task that passes these to the callback on the worker thread. This continues until quitThread
 * stops the looper and drops the handler.
 */
package com.ll.chart.thread;

import android.os.Handler;
import android.os.HandlerThread;

import androidx.annotation.NonNull;

import com.ll.chart.enumeration.ChartPriority;

import java.util.List;

public class WorkThread<T> extends HandlerThread {
    /**
     * 处理任务
     */
    private Handler handler;

    public WorkThread() {
        super("WorkThread", 0);
        start();
        // getLooper blocks until the started thread has prepared its looper, so the handler is
        // ready before the constructor returns.
        handler = new Handler(getLooper());
    }

    public void quitThread() {
        quit();
        // Once the handler is null, later post calls return without queuing anything.
        handler =null;
    }

    public void post(final List<T> list, final ResultCallback<T> callback, @NonNull final ChartPriority priority) {
        // The handler is read into a local so that the null check and the post use the same
        // reference, even if quitThread runs in between.
        Handler h = this.handler;
        if (h == null) {
            return;
        }
        h.post(new Runnable() {
            @Override
            public void run() {
                callback.onResult(list, priority);
            }
        });
    }

    public void postDelayed(final List<T> list,
                            final ResultCallback<T> callback,
                            @NonNull final ChartPriority priority,
                            long delay) {
        Handler h = this.handler;
        if (h == null) {
            return;
        }
        h.postDelayed(new Runnable() {
            @Override
            public void run() {
                callback.onResult(list, priority);
            }
        }, delay);
    }

    /**
     * Invoked on the worker thread, not the caller's, with the same list instance and priority
     * that were posted.
     */
    public interface ResultCallback<T> {
        void onResult(List<T> items, ChartPriority priority);
    }
}
