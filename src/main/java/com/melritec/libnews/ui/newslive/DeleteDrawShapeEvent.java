package com.melritec.libnews.ui.newslive;

import com.melritec.libnews.ui.activity.NewsLiveDetailPlayerActivity;
import com.melritec.libplayer.widget.AliyunVodPlayerView;

/** The tip over the live page's player: go on playing, or stop. */
public class DeleteDrawShapeEvent implements AliyunVodPlayerView.OnTipClickListener {
    private final NewsLiveDetailPlayerActivity activity;

    public DeleteDrawShapeEvent(NewsLiveDetailPlayerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onContinuePlay() {
        activity.resumePlayer();
    }

    @Override
    public void onStopPlay() {
        activity.pausePlayer();
    }
}
