package com.melritec.common.swipeback;

/** A screen that can be swiped away: views find its swipe layout to hear about the swipe. */
public interface SwipeBackActivity {
    SwipeBackLayout getSwipeBackLayout();
}
