package com.melritec.libnews.ui.newslive;

import com.melritec.libnews.ui.activity.NewsLiveDetailPlayerActivity;
import com.melritec.libplayer.widget.AliyunVodPlayerView;

/** A brightness drag on the live page's player. */
public class LiveScreenBrightnessListener implements AliyunVodPlayerView.OnScreenBrightnessListener {
    private final NewsLiveDetailPlayerActivity activity;

    public LiveScreenBrightnessListener(NewsLiveDetailPlayerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onScreenBrightness(int brightness) {
        activity.setBrightness(brightness);
    }
}
