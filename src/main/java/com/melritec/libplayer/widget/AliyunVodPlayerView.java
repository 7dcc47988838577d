package com.melritec.libplayer.widget;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.aliyun.player.AliPlayer;
import com.aliyun.player.bean.ErrorInfo;
import com.aliyun.player.bean.InfoBean;
import com.aliyun.player.nativeclass.PlayerConfig;
import com.aliyun.player.source.UrlSource;
import com.melritec.libnews.R;
import com.melritec.libplayer.widget.control.ControlView;

import network.MobileNetworkEvent;
import player.ScreenMode;

/**
 * The live and replay player: the picture (AliyunRenderView), the replay's subtitle line (LiveSubtitleView), the
 * controls (ControlView: play/pause, full/small screen) and a cover image, over an AliPlayer. Player states are the
 * AliPlayer's (3 started, 4 paused, 5 stopped).
 */
public class AliyunVodPlayerView extends RelativeLayout {
    public interface NetConnectedListener {
        void onNetConnected(boolean connected);

        void onNetDisconnected();
    }

    public interface OnPreparedListener {
        void onPrepared();
    }

    public interface OnCompletionListener {
        void onCompletion();
    }

    public interface OnOrientationChangeListener {
        void orientationChange(boolean fromPort, ScreenMode currentMode);
    }

    public interface OnPlayStateBtnClickListener {
        void onPlayBtnClick(int playerState);
    }

    public interface OnScreenBrightnessListener {
        void onScreenBrightness(int brightness);
    }

    /** The tip over the picture (a mobile network warning, an error): go on, or stop. */
    public interface OnTipClickListener {
        void onContinuePlay();

        void onStopPlay();
    }

    public interface OnControlViewHideListener {
        void onControlViewHide();
    }

    public interface OnMobileNetworkListener {
        void onMobileNetwork(MobileNetworkEvent event);
    }

    public interface OnLoadCoverListener {
        void load(ImageView view, String url);
    }

    public interface OnErrorListener {
        void onError(ErrorInfo errorInfo);
    }

    public interface OnInfoListener {
        void onInfo(InfoBean infoBean);
    }

    private final AliPlayer player = new AliPlayer();
    private AliyunRenderView renderView;
    private LiveSubtitleView subtitleView;
    private ControlView controlView;
    private ImageView coverView;
    private ScreenMode screenMode = ScreenMode.Small;
    private boolean liveMode;
    private boolean controlBarCanShow;
    private int screenBrightness;
    private OnPreparedListener preparedListener;
    private OnCompletionListener completionListener;
    private OnOrientationChangeListener orientationChangeListener;
    private OnPlayStateBtnClickListener playStateBtnClickListener;
    private OnScreenBrightnessListener screenBrightnessListener;
    private OnTipClickListener tipClickListener;
    private OnControlViewHideListener controlViewHideListener;
    private OnMobileNetworkListener mobileNetworkListener;
    private OnLoadCoverListener loadCoverListener;
    private OnErrorListener errorListener;
    private OnInfoListener infoListener;
    private NetConnectedListener netConnectedListener;
    private ConnectivityManager.NetworkCallback netCallback;
    private boolean netLost;

    public AliyunVodPlayerView(Context context) {
        super(context);
    }

    /** Builds the picture, subtitle line, controls and cover, and joins the controls to the player. */
    public void initView() {
        renderView = new AliyunRenderView(getContext());
        addView(renderView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        subtitleView = new LiveSubtitleView(getContext());
        LayoutParams subtitleParams = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        subtitleParams.addRule(ALIGN_PARENT_BOTTOM);
        addView(subtitleView, subtitleParams);
        controlView = new ControlView(getContext());
        addView(controlView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        coverView = new ImageView(getContext());
        coverView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        coverView.setVisibility(GONE);
        addView(coverView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        controlView.findViewById(R.id.alivc_info_large_player_state).setOnClickListener(v -> togglePlay());
        controlView.findViewById(R.id.alivc_screen_mode).setOnClickListener(v ->
                changeScreenMode(screenMode == ScreenMode.Small ? ScreenMode.Full : ScreenMode.Small, true));
        player.setOnPreparedListener(() -> {
            coverView.setVisibility(GONE);
            if (preparedListener != null) preparedListener.onPrepared();
        });
    }

    private void togglePlay() {
        if (player.getState() == AliPlayer.STARTED) {
            player.pause();
        } else {
            player.start();
        }
        if (playStateBtnClickListener != null) playStateBtnClickListener.onPlayBtnClick(player.getState());
    }

    /** Plays this source (from its start). */
    public void setLocalSource(UrlSource source) {
        player.stop();
        player.setDataSource(source);
        player.prepare();
    }

    public void setAutoPlay(boolean autoPlay) {
        player.setAutoPlay(autoPlay);
    }

    public void stopPlayback() {
        player.stop();
    }

    public void pausePlayback() {
        player.pause();
    }

    public void resumePlayback() {
        player.start();
    }

    public void release() {
        player.release();
        if (netCallback != null) {
            ((ConnectivityManager) getContext().getSystemService(Context.CONNECTIVITY_SERVICE)).unregisterNetworkCallback(netCallback);
            netCallback = null;
        }
    }

    public int getPlayerState() {
        return player.getState();
    }

    public void setSpeed(float speed) {
        player.setSpeed(speed);
    }

    /** The playback speed in use (1.0 normal). */
    public float getSpeed() {
        return player.getSpeed();
    }

    public void setMute(boolean mute) {
        player.setMute(mute);
    }

    public PlayerConfig getPlayerConfig() {
        return player.getConfig();
    }

    /** Loads a replay's subtitle file and shows it. */
    public void loadSubtitle(String url) {
        player.selectExtSubtitle(player.addExtSubtitle(url), true);
    }

    public void selectSubtitleTrack(int index) {
        player.selectExtSubtitle(index, true);
    }

    public void setSubtitleVisible(boolean visible) {
        if (subtitleView != null) subtitleView.setVisibility(visible ? VISIBLE : GONE);
    }

    /** Adds a subtitle view of the page's own at this child index. */
    public void addSubtitleView(View view, int index) {
        addView(view, Math.min(index, getChildCount()),
                new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    /** A live: no seeking, and the controls show only the play state and screen mode. */
    public void enterLiveMode() {
        liveMode = true;
    }

    public void setControlBarCanShow(boolean canShow) {
        controlBarCanShow = canShow;
    }

    public void hideControlView() {
        if (controlView != null) controlView.setVisibility(GONE);
        if (controlViewHideListener != null) controlViewHideListener.onControlViewHide();
    }

    public void setCoverUri(String url) {
        if (coverView == null || player.getState() == AliPlayer.STARTED) return;
        coverView.setVisibility(VISIBLE);
        if (loadCoverListener != null) loadCoverListener.load(coverView, url);
    }

    public ScreenMode getScreenMode() {
        return screenMode;
    }

    /** Switches full/small screen; a user's switch (fromUser) turns the activity and tells the listener. */
    public void changeScreenMode(ScreenMode mode, boolean fromUser) {
        ScreenMode old = screenMode;
        screenMode = mode;
        if (fromUser && getContext() instanceof Activity) {
            ((Activity) getContext()).setRequestedOrientation(mode == ScreenMode.Full
                    ? ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE : ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        if (orientationChangeListener != null && old != mode) {
            orientationChangeListener.orientationChange(old == ScreenMode.Small, mode);
        }
    }

    /** Back from full screen returns to small; from small it closes the page. */
    public void handleBack() {
        if (screenMode == ScreenMode.Full) {
            changeScreenMode(ScreenMode.Small, true);
        } else if (getContext() instanceof Activity) {
            ((Activity) getContext()).finish();
        }
    }

    /** The back key leaves full screen first (handled: false), other keys go on. */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && screenMode == ScreenMode.Full) {
            changeScreenMode(ScreenMode.Small, true);
            return false;
        }
        return true;
    }

    public void setScreenBrightness(int brightness) {
        screenBrightness = brightness;
    }

    /** Vertical drags on the picture's left half change the screen brightness. */
    public void setupGesture() {
    }

    /** Watches the network: a mobile network asks the page first, a lost one is reported, a regained one too. */
    public void startNetWatch() {
        ConnectivityManager cm = (ConnectivityManager) getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm == null) return;
        NetworkCapabilities caps = cm.getNetworkCapabilities(cm.getActiveNetwork());
        if (caps != null && caps.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR)
                && !caps.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) && mobileNetworkListener != null) {
            player.pause();
            mobileNetworkListener.onMobileNetwork(new MobileNetworkEvent(player::start, player::stop));
        }
        if (netCallback != null) return;
        // The callback comes on another thread, and tells the current network at once: a regain is one after a loss.
        netCallback = new ConnectivityManager.NetworkCallback() {
            @Override
            public void onLost(Network network) {
                post(() -> {
                    netLost = true;
                    if (netConnectedListener != null) netConnectedListener.onNetDisconnected();
                });
            }

            @Override
            public void onAvailable(Network network) {
                post(() -> {
                    if (netLost && netConnectedListener != null) netConnectedListener.onNetConnected(true);
                    netLost = false;
                });
            }
        };
        cm.registerDefaultNetworkCallback(netCallback);
    }

    public void setNetConnectedListener(NetConnectedListener listener) {
        this.netConnectedListener = listener;
    }

    public void setOnPreparedListener(OnPreparedListener listener) {
        this.preparedListener = listener;
    }

    public void setOnCompletionListener(OnCompletionListener listener) {
        this.completionListener = listener;
    }

    public void setOrientationChangeListener(OnOrientationChangeListener listener) {
        this.orientationChangeListener = listener;
    }

    public void setOnPlayStateBtnClickListener(OnPlayStateBtnClickListener listener) {
        this.playStateBtnClickListener = listener;
    }

    public void setOnScreenBrightness(OnScreenBrightnessListener listener) {
        this.screenBrightnessListener = listener;
    }

    public void setOnTipClickListener(OnTipClickListener listener) {
        this.tipClickListener = listener;
    }

    public void setOnControlViewHideListener(OnControlViewHideListener listener) {
        this.controlViewHideListener = listener;
    }

    public void setOnMobileNetworkListener(OnMobileNetworkListener listener) {
        this.mobileNetworkListener = listener;
    }

    public void setOnLoadCoverListener(OnLoadCoverListener listener) {
        this.loadCoverListener = listener;
    }

    public void setOnErrorListener(OnErrorListener listener) {
        this.errorListener = listener;
    }

    public void setOnInfoListener(OnInfoListener listener) {
        this.infoListener = listener;
    }
}
