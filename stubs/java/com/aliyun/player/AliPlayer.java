// Stand-in for the Aliyun player SDK (no registry serves it; a video decoder and renderer are not rebuilt here):
// it keeps what a player is told (source, speed, mute, subtitle track) and steps through the player states
// (prepare -> prepared, start -> started, pause, stop), decoding and showing nothing.
package com.aliyun.player;

import android.os.Handler;
import android.os.Looper;

import com.aliyun.player.nativeclass.PlayerConfig;
import com.aliyun.player.source.UrlSource;

import java.util.ArrayList;
import java.util.List;

public class AliPlayer {
    public static final int IDLE = 0;
    public static final int PREPARED = 2;
    public static final int STARTED = 3;
    public static final int PAUSED = 4;
    public static final int STOPPED = 5;

    public interface OnPreparedListener {
        void onPrepared();
    }

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final PlayerConfig config = new PlayerConfig();
    private UrlSource source;
    private int state = IDLE;
    private float speed = 1.0f;
    private boolean mute;
    private boolean autoPlay;
    private final List<String> extSubtitles = new ArrayList<>();
    private int subtitleTrack = -1;
    private OnPreparedListener preparedListener;

    public void setDataSource(UrlSource source) {
        this.source = source;
    }

    /** Prepares the source: reports prepared on the main looper, then starts when auto play is on. */
    public void prepare() {
        if (source == null || source.getUri() == null) return;
        handler.post(() -> {
            setState(PREPARED);
            if (preparedListener != null) preparedListener.onPrepared();
            if (autoPlay) start();
        });
    }

    public void start() {
        if (state != IDLE && state != STOPPED) setState(STARTED);
    }

    public void pause() {
        if (state == STARTED) setState(PAUSED);
    }

    public void stop() {
        if (state != IDLE) setState(STOPPED);
    }

    public void release() {
        handler.removeCallbacksAndMessages(null);
        source = null;
        state = IDLE;
    }

    private void setState(int newState) {
        state = newState;
    }

    public int getState() {
        return state;
    }

    public void setSpeed(float speed) {
        this.speed = speed;
    }

    public float getSpeed() {
        return speed;
    }

    public void setMute(boolean mute) {
        this.mute = mute;
    }

    public void setAutoPlay(boolean autoPlay) {
        this.autoPlay = autoPlay;
    }

    public PlayerConfig getConfig() {
        return config;
    }

    /** Adds a subtitle file; its track index is its place among the added files. */
    public int addExtSubtitle(String url) {
        extSubtitles.add(url);
        return extSubtitles.size() - 1;
    }

    public void selectExtSubtitle(int index, boolean select) {
        subtitleTrack = select && index >= 0 && index < extSubtitles.size() ? index : -1;
    }

    public void setOnPreparedListener(OnPreparedListener listener) {
        this.preparedListener = listener;
    }
}
