package com.melritec.android.libui.drawer;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * Holds a page's scroll view and its drawer together: binding hands the scroll view to the drawer,
 * and the refresh listener runs whenever the layout changes size, so the page can bind again.
 */
public class DrawerScrollLayout extends FrameLayout {
    private Runnable refreshListener;

    public DrawerScrollLayout(Context context) {
        super(context);
    }

    public DrawerScrollLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void bindScrollView(DrawerLayoutScrollView scrollView, VerticalDrawerLayout drawer, boolean needRequestLayout) {
        if (drawer != null) drawer.setDrawerLayoutScrollView(scrollView);
        if (needRequestLayout) requestLayout();
    }

    public void setReFreshListener(Runnable listener) {
        this.refreshListener = listener;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (refreshListener != null && (oldw != 0 || oldh != 0)) refreshListener.run();
    }
}
