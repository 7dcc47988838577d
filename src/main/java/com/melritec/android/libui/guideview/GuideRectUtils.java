package com.melritec.android.libui.guideview;

import android.graphics.Rect;
import android.view.View;

/** Bounds of views for a {@link Guide}'s highlight. */
public class GuideRectUtils {
    /** The view's bounds in its window, less the offset (the decor view's position in the window). */
    public static Rect getViewRect(View view, int offsetX, int offsetY) {
        int[] location = new int[2];
        view.getLocationInWindow(location);
        int left = location[0] - offsetX;
        int top = location[1] - offsetY;
        return new Rect(left, top, left + view.getWidth(), top + view.getHeight());
    }
}
