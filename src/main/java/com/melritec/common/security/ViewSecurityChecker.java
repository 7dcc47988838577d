package com.melritec.common.security;

import android.view.View;

import java.util.List;

/**
 * Binds sensitive listeners only to genuine views: each must exist and belong to the screen's own view tree
 * (not be a view put over it), else nothing is bound.
 */
public final class ViewSecurityChecker {
    private ViewSecurityChecker() {
    }

    public static boolean check(View rootView, List<View> views, Runnable onPassed) {
        if (rootView == null || views == null) return false;
        for (View view : views) {
            if (view == null || view.getRootView() != rootView.getRootView()) return false;
        }
        if (onPassed != null) onPassed.run();
        return true;
    }
}
