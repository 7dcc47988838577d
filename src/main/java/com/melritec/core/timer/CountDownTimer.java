package com.melritec.core.timer;

import android.os.Handler;
import android.os.Looper;

/**
 * A seconds countdown on the main thread (such as the 60 s before a code may be sent again):
 * onStart, then onTick(seconds left) each second, then onFinish.
 */
public class CountDownTimer {
    public interface Callback {
        void onTick(long seconds);

        void onFinish();

        default void onStart() {
        }
    }

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final long totalSeconds;
    private final Callback callback;
    private boolean active;
    private long left;

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            left--;
            if (left <= 0) {
                active = false;
                callback.onFinish();
                return;
            }
            callback.onTick(left);
            handler.postDelayed(this, 1000L);
        }
    };

    private CountDownTimer(long totalSeconds, Callback callback) {
        this.totalSeconds = totalSeconds;
        this.callback = callback;
    }

    /** Whether the count is running; setting false lets the next stop() count again at once. */
    public void setActive(boolean active) {
        this.active = active;
    }

    public boolean isActive() {
        return active;
    }

    /** Stops the count that runs and counts down again from the total, unless one is still running. */
    public void stop() {
        if (active) {
            return;
        }
        handler.removeCallbacks(tick);
        active = true;
        left = totalSeconds;
        callback.onStart();
        callback.onTick(left);
        handler.postDelayed(tick, 1000L);
    }

    /** Ends the count at once, as if it had run out. */
    public void cancel() {
        handler.removeCallbacks(tick);
        active = false;
        callback.onFinish();
    }

    /** Drops the count without calling back (the screen is gone). */
    public void release() {
        handler.removeCallbacks(tick);
        active = false;
    }

    public static class Builder {
        private long totalSeconds = 60L;
        private Callback callback;

        public Builder setTotalSeconds(long totalSeconds) {
            this.totalSeconds = totalSeconds;
            return this;
        }

        public Builder setCallback(Callback callback) {
            this.callback = callback;
            return this;
        }

        public CountDownTimer build() {
            return new CountDownTimer(totalSeconds, callback);
        }
    }
}
