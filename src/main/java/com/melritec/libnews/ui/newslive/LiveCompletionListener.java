package com.melritec.libnews.ui.newslive;

import com.melritec.libnews.ui.activity.NewsLiveDetailPlayerActivity;
import com.melritec.libplayer.widget.AliyunVodPlayerView;

/** The live page's replay played to its end: the page reports the player stopped. */
public class LiveCompletionListener implements AliyunVodPlayerView.OnCompletionListener {
    /** The player's state after its end (stopped). */
    private static final int STATE_STOPPED = 5;
    private final NewsLiveDetailPlayerActivity activity;

    public LiveCompletionListener(NewsLiveDetailPlayerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCompletion() {
        activity.notifyPlaybackState(STATE_STOPPED);
    }
}
