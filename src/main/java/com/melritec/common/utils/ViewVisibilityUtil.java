package com.melritec.common.utils;

import android.graphics.Rect;
import android.view.View;

/** Whether a view is shown on screen, and how much of it. */
public final class ViewVisibilityUtil {
    private ViewVisibilityUtil() {
    }

    /** Attached, shown and with more than minRatio (0..1) of its area on screen. */
    public static boolean isVisible(View view, float minRatio) {
        if (view == null || !view.isShown() || !view.isAttachedToWindow() || view.getWidth() == 0 || view.getHeight() == 0) {
            return false;
        }
        Rect rect = new Rect();
        if (!view.getGlobalVisibleRect(rect)) {
            return false;
        }
        float ratio = (float) rect.width() * rect.height() / ((float) view.getWidth() * view.getHeight());
        return ratio > minRatio;
    }

    public static boolean isVisible(View view) {
        return isVisible(view, 0f);
    }

    public static boolean isVisibleOnScreen(View view) {
        return isVisible(view, 0f);
    }

    public static boolean isVisibleToUser(View view) {
        return isVisible(view, 0f);
    }

    /** More than half of the view is on screen. */
    public static boolean isExposed(View view) {
        return isVisible(view, 0.5f);
    }
}
