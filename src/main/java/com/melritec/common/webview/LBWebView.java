package com.melritec.common.webview;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.concurrent.atomic.AtomicBoolean;

import wendu.dsbridge.DWebView;
import wendu.dsbridge.OnReturnValue;

/** The app's web view: a JS-bridge web view that tells its host about page loads. */
public class LBWebView extends DWebView {
    private OnPageCallback onPageCallback;

    public LBWebView(Context context) {
        super(context);
    }

    public LBWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnPageCallback(OnPageCallback callback) {
        this.onPageCallback = callback;
    }

    public OnPageCallback getOnPageCallback() {
        return onPageCallback;
    }

    /**
     * Asks the page for a handler, giving up after timeoutMs: then onTimeout runs instead of the callback.
     */
    public void hasJavascriptMethod(String name, OnReturnValue<Boolean> callback, long timeoutMs, Runnable onTimeout) {
        AtomicBoolean answered = new AtomicBoolean(false);
        Handler handler = new Handler(Looper.getMainLooper());
        Runnable timeout = () -> {
            if (answered.compareAndSet(false, true) && onTimeout != null) onTimeout.run();
        };
        handler.postDelayed(timeout, timeoutMs);
        hasJavascriptMethod(name, has -> {
            if (answered.compareAndSet(false, true)) {
                handler.removeCallbacks(timeout);
                callback.onValue(has);
            }
        });
    }

    /**
     * With fix on, a pull-to-refresh parent does not take the page's vertical drags while the page is scrolled
     * down.
     */
    @SuppressLint("ClickableViewAccessibility")
    public void setFixRefreshLayoutTouchConflict(boolean fix, View refreshLayout) {
        if (!fix || refreshLayout == null) {
            setOnTouchListener(null);
            return;
        }
        setOnTouchListener((v, event) -> {
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                getParent().requestDisallowInterceptTouchEvent(getScrollY() > 0);
            }
            return false;
        });
    }
}
