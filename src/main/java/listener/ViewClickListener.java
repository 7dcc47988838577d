package listener;

import android.os.SystemClock;
import android.view.View;

/** A click listener that ignores clicks coming sooner than the interval after the last one. */
public abstract class ViewClickListener implements View.OnClickListener {
    private static final long DEFAULT_INTERVAL = 500L;
    private final long interval;
    private long lastClick = -1;

    public ViewClickListener() {
        this(DEFAULT_INTERVAL);
    }

    public ViewClickListener(long intervalMillis) {
        this.interval = intervalMillis;
    }

    @Override
    public final void onClick(View v) {
        long now = SystemClock.elapsedRealtime();
        if (lastClick >= 0 && now - lastClick < interval) {
            return;
        }
        lastClick = now;
        onViewClick(v);
    }

    public abstract void onViewClick(View v);
}
