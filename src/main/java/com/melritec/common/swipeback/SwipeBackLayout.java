package com.melritec.common.swipeback;

import android.content.Context;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * The edge-swipe that closes a screen: screens register listeners to hear about the swipe. The
 * swipe gesture itself is not part of this build (FBaseActivity.setSwipeBackEnable only records
 * the wish), so the listeners are told only through finishBySwipe.
 */
public class SwipeBackLayout extends FrameLayout {
    public interface SwipeBackListener {
        void onScroll(int orientation, int scaledThreshold, float percent);

        void onEdgeTouch(int orientation, int edgeFlag);

        void onScrollOverThreshold();

        void onScrollStateChange(int state, float scrollPercent);

        void onSwipeFinish();
    }

    private final List<SwipeBackListener> listeners = new ArrayList<>();

    public SwipeBackLayout(Context context) {
        super(context);
    }

    public void addSwipeListener(SwipeBackListener listener) {
        listeners.add(listener);
    }

    public void removeSwipeListener(SwipeBackListener listener) {
        listeners.remove(listener);
    }

    /** The screen was swiped away. */
    public void finishBySwipe() {
        for (SwipeBackListener listener : new ArrayList<>(listeners)) {
            listener.onSwipeFinish();
        }
    }
}
