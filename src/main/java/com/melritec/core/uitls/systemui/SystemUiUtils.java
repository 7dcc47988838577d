package com.melritec.core.uitls.systemui;

import android.app.Activity;
import android.view.View;

import java.util.Map;
import java.util.WeakHashMap;

import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowCompat;
import androidx.core.view.WindowInsetsCompat;

/** System bar colours and insets of edge-to-edge screens. */
public final class SystemUiUtils {
    private static final Map<View, int[]> BASE_PADDING = new WeakHashMap<>();

    private SystemUiUtils() {
    }

    public static void setStatusBarColor(Activity activity, int color) {
        activity.getWindow().setStatusBarColor(color);
    }

    public static void setNavigationBarColor(Activity activity, int color) {
        activity.getWindow().setNavigationBarColor(color);
    }

    /** With fit, the view is padded by the status and navigation bars; without, the padding is removed. */
    public static void applySystemBarInsets(View view, boolean fit) {
        padBy(view, fit, WindowInsetsCompat.Type.systemBars());
    }

    public static void applyWindowInsets(View view, boolean fit) {
        applySystemBarInsets(view, fit);
    }

    public static void setFitsSystemWindows(View view, boolean fit) {
        applySystemBarInsets(view, fit);
    }

    /** Pads the view's top by the status bar (or removes that padding). */
    public static void fitStatusBar(View view, boolean fit) {
        padBy(view, fit, WindowInsetsCompat.Type.statusBars());
    }

    /** Pads the view's bottom by the navigation bar. */
    public static void fitNavigationBar(View view, boolean fit) {
        padBy(view, fit, WindowInsetsCompat.Type.navigationBars());
    }

    /** Draws the view's window behind the system bars, padding the view by them. */
    public static void applyImmersive(View view, boolean immersive) {
        if (view.getContext() instanceof Activity) {
            WindowCompat.setDecorFitsSystemWindows(((Activity) view.getContext()).getWindow(), !immersive);
        }
        applySystemBarInsets(view, immersive);
    }

    private static void padBy(View view, boolean fit, int types) {
        if (view == null) {
            return;
        }
        int[] base = BASE_PADDING.get(view);
        if (base == null) {
            base = new int[] {view.getPaddingLeft(), view.getPaddingTop(),
                    view.getPaddingRight(), view.getPaddingBottom()};
            BASE_PADDING.put(view, base);
        }
        int left = base[0];
        int top = base[1];
        int right = base[2];
        int bottom = base[3];
        ViewCompat.setOnApplyWindowInsetsListener(view, (v, insets) -> {
            Insets bars = fit ? insets.getInsets(types) : Insets.NONE;
            v.setPadding(left + bars.left, top + bars.top, right + bars.right, bottom + bars.bottom);
            return insets;
        });
        ViewCompat.requestApplyInsets(view);
    }
}
