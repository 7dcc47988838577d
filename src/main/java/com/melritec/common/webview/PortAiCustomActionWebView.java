package com.melritec.common.webview;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/** The article web view: it keeps horizontal drags of its page from the pager it sits in. */
public class PortAiCustomActionWebView extends LBWebView {
    private float downX;
    private float downY;

    public PortAiCustomActionWebView(Context context) {
        super(context);
    }

    public PortAiCustomActionWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** With fix on, a mostly horizontal drag stays with the page instead of switching the pager's page. */
    @SuppressLint("ClickableViewAccessibility")
    public void setFixInViewpagerTouchConflict(boolean fix, View pagerParent) {
        if (!fix || pagerParent == null) {
            setOnTouchListener(null);
            return;
        }
        setOnTouchListener((v, event) -> {
            switch (event.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    downX = event.getX();
                    downY = event.getY();
                    getParent().requestDisallowInterceptTouchEvent(true);
                    break;
                case MotionEvent.ACTION_MOVE:
                    boolean horizontal = Math.abs(event.getX() - downX) > Math.abs(event.getY() - downY);
                    getParent().requestDisallowInterceptTouchEvent(horizontal);
                    break;
                default:
                    break;
            }
            return false;
        });
    }
}
