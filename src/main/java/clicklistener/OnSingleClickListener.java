package clicklistener;

import android.view.View;

/** A click listener that drops a second click within half a second of the last one it took. */
public abstract class OnSingleClickListener implements View.OnClickListener {
    private static final long MIN_INTERVAL = 500L;
    private long lastClick;

    @Override
    public final void onClick(View v) {
        long now = android.os.SystemClock.elapsedRealtime();
        if (now - lastClick < MIN_INTERVAL) return;
        lastClick = now;
        onSingleClick(v);
    }

    public abstract void onSingleClick(View v);
}
