package com.melritec.common.base;

import com.melritec.common.mvp.BasePresenter;
import com.melritec.common.tracker.LbTrackerManager;

/** A screen whose visits are tracked: page start on resume and page end on pause, under getPageId. */
public abstract class FBaseTrackActivity<P extends BasePresenter> extends FBaseActivity<P> {

    public String getPageId() {
        return "";
    }

    public String getControlValue() {
        return null;
    }

    @Override
    protected void onResume() {
        super.onResume();
        LbTrackerManager.trackPageStart(getPageId(), getControlValue());
    }

    @Override
    protected void onPause() {
        super.onPause();
        LbTrackerManager.trackPageEnd(getPageId(), getControlValue());
    }

    /** Records a tap on the title bar's back button of this page. */
    protected void onBackClickTrack() {
        LbTrackerManager.trackClick(getPageId(), "back");
    }

    /** Called when the user starts dragging this screen away (the top one). */
    protected void onTopActivityDragStart() {
    }
}
