package com.melritec.core.uitls.systemui;

import android.view.View;

/** The main screen's status-bar handling. */
public final class SystemUiHelper {
    private SystemUiHelper() {
    }

    /** With fit, the view's content starts below the status bar. */
    public static void applyStatusBar(View view, boolean fit) {
        SystemUiUtils.fitStatusBar(view, fit);
    }
}
