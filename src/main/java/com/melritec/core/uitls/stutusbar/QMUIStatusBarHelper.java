package com.melritec.core.uitls.stutusbar;

import android.content.Context;

/** The status bar height (both names are the same call). */
public final class QMUIStatusBarHelper {
    private QMUIStatusBarHelper() {
    }

    public static int getStatusBarHeight(Context context) {
        return StatusBarUtils.getStatusBarHeight(context);
    }

    public static int getStatusbarHeight(Context context) {
        return StatusBarUtils.getStatusBarHeight(context);
    }
}
