/*
 * Adapts FoldScreenListener to one activity: every fold-state change is passed, with the activity
 * captured at construction, to the static FBaseActivity.handleFoldStateChanged.
 */
package com.melritec.common.base;

import com.melritec.common.utils.foldscreen.FoldScreenListener;

public final class ActivityFoldScreenListener implements FoldScreenListener {

    public final FBaseActivity activity;

    public ActivityFoldScreenListener(FBaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onFoldStateChanged(boolean isFolded) {
        FBaseActivity.handleFoldStateChanged(this.activity, isFolded);
    }
}
