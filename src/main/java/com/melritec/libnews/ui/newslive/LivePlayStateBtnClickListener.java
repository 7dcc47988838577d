package com.melritec.libnews.ui.newslive;

import androidx.lifecycle.ViewModelProvider;

import com.melritec.libnews.ui.activity.NewsLiveDetailPlayerActivity;
import com.melritec.libnews.viewmodel.LiveEntityModel;
import com.melritec.libplayer.widget.AliyunVodPlayerView;

/** The play/pause button of the live page's player: the page broadcasts the new state and the toggle. */
public class LivePlayStateBtnClickListener implements AliyunVodPlayerView.OnPlayStateBtnClickListener {
    private static final int STATE_STARTED = 3;
    private final NewsLiveDetailPlayerActivity activity;

    public LivePlayStateBtnClickListener(NewsLiveDetailPlayerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPlayBtnClick(int playerState) {
        activity.notifyPlaybackState(playerState);
        new ViewModelProvider(activity).get(LiveEntityModel.class).getPlaybackToggle().setValue(playerState == STATE_STARTED);
    }
}
