package com.melritec.libnews.ui.newslive;

import com.melritec.libnews.ui.activity.NewsLiveDetailPlayerActivity;
import com.melritec.libplayer.widget.AliyunVodPlayerView;

/** The player's controls hid: the page's title bar items hide with them. */
public class LiveControlViewHideListener implements AliyunVodPlayerView.OnControlViewHideListener {
    private final NewsLiveDetailPlayerActivity activity;

    public LiveControlViewHideListener(NewsLiveDetailPlayerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onControlViewHide() {
        activity.setControlsVisible(false);
    }
}
