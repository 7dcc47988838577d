package com.melritec.libnews.ui.newslive;

import com.melritec.libnews.ui.activity.NewsLiveDetailPlayerActivity;
import com.melritec.libplayer.widget.AliyunVodPlayerView;

import player.ScreenMode;

/** The live page's player turned full or small screen: the page rescales its title bar. */
public class ContinueDrawEvent implements AliyunVodPlayerView.OnOrientationChangeListener {
    private final NewsLiveDetailPlayerActivity activity;

    public ContinueDrawEvent(NewsLiveDetailPlayerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void orientationChange(boolean fromPort, ScreenMode currentMode) {
        activity.onScreenModeChanged(currentMode);
    }
}
