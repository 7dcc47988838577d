package com.melritec.libnews.ui.newslive;

import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;

import com.melritec.android.mdnews.export.entity.LiveEntity;
import com.melritec.libnews.ui.fragment.LiveSettingSpeedDialog;
import com.melritec.libnews.ui.fragment.SettingKeys;

import player.ScreenMode;
import prefs.SharedPrefs;

/**
 * The live page's player settings: the replay's playback speed (the setting panel, LiveSettingSpeedDialog, keeps the
 * choice under SettingKeys.speedKey and the page applies it when the panel closes) and the subtitle language in use.
 * It lives in the page's LiveEntityModel, so the language survives a rotation.
 */
public class TradeOpenChangedEvent {
    /** A live status whose player takes a speed: a replay. */
    private static final int STATUS_REPLAY = 4;
    private static final float NORMAL_SPEED = 1.0f;

    public interface SpeedListener {
        void onSpeedChanged(float speed);
    }

    public interface SubtitleListener {
        void onSubtitleSelected(String languageCode);
    }

    private SpeedListener speedListener;
    private String subtitleLanguage;

    public void init(FragmentActivity activity, SpeedListener speedListener, SubtitleListener subtitleListener) {
        this.speedListener = speedListener;
    }

    /** The setting button shows for a replay. */
    public boolean isSettingEnabled(LiveEntity live) {
        return live != null && live.status == STATUS_REPLAY;
    }

    /** Opens the speed panel with the speed in use checked; the chosen speed is applied when it closes. */
    public void showSettingPanel(FragmentActivity activity, ScreenMode screenMode, LiveEntity live) {
        if (!isSettingEnabled(live)) {
            return;
        }
        LiveSettingSpeedDialog dialog = new LiveSettingSpeedDialog(screenMode);
        Bundle args = new Bundle();
        args.putFloat(LiveSettingSpeedDialog.PARAM_SPEED, getSpeed());
        dialog.setArguments(args);
        dialog.setOnDismissed(() -> restoreSettingPanel(activity, screenMode, live));
        dialog.show(activity.getSupportFragmentManager(), "live_setting_speed");
    }

    /** Applies the panel's settings (the kept speed) to the player again. */
    public void restoreSettingPanel(FragmentActivity activity, ScreenMode screenMode, LiveEntity live) {
        if (speedListener != null && isSettingEnabled(live)) {
            speedListener.onSpeedChanged(getSpeed());
        }
    }

    private float getSpeed() {
        return SharedPrefs.getFloat(SettingKeys.speedKey, NORMAL_SPEED);
    }

    public String getSubtitleLanguage() {
        return subtitleLanguage;
    }

    public void setSubtitleLanguage(String languageCode) {
        subtitleLanguage = languageCode;
    }
}
