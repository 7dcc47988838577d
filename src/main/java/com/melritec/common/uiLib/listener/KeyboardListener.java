package com.melritec.common.uiLib.listener;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

/**
 * Watches a screen's soft keyboard: the keyboard counts as shown while it covers more than a
 * quarter of the window, and the callback hears each change with the covered height. It stops watching when the
 * screen's window goes.
 */
public class KeyboardListener {
    public interface Callback {
        void onKeyboardShow(int keyboardHeight);

        void onKeyboardHide(int keyboardHeight);
    }

    private final View root;
    private Callback callback;
    private boolean shown;

    public KeyboardListener(Activity activity) {
        root = activity.getWindow().getDecorView();
        ViewTreeObserver.OnGlobalLayoutListener listener = this::check;
        root.getViewTreeObserver().addOnGlobalLayoutListener(listener);
        root.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View view) {
            }

            @Override
            public void onViewDetachedFromWindow(View view) {
                view.getViewTreeObserver().removeOnGlobalLayoutListener(listener);
                view.removeOnAttachStateChangeListener(this);
            }
        });
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    private void check() {
        Rect visible = new Rect();
        root.getWindowVisibleDisplayFrame(visible);
        int height = Math.max(0, root.getHeight() - visible.bottom);
        boolean nowShown = height > root.getHeight() / 4;
        if (nowShown == shown) return;
        shown = nowShown;
        if (callback == null) return;
        if (nowShown) {
            callback.onKeyboardShow(height);
        } else {
            callback.onKeyboardHide(height);
        }
    }
}
