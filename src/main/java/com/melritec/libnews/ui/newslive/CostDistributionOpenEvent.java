package com.melritec.libnews.ui.newslive;

import com.melritec.libnews.ui.activity.NewsLiveDetailPlayerActivity;
import com.melritec.libplayer.widget.AliyunVodPlayerView;

/** The live page's player is prepared: the controls hide a little later and the live is kept as the play record. */
public class CostDistributionOpenEvent implements AliyunVodPlayerView.OnPreparedListener {
    private final NewsLiveDetailPlayerActivity activity;

    public CostDistributionOpenEvent(NewsLiveDetailPlayerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPrepared() {
        activity.showShareBubble();
    }
}
