package com.melritec.android.mdnews.export.entity;

import android.text.TextUtils;

import java.io.Serializable;
import java.util.List;

import com.melritec.common.global.entity.User;
import com.melritec.core.uitls.JsonUtils;

/**
 * A live broadcast: its id, title, cover image, times (seconds), state (1 upcoming, 2 live, 3/5 ended, 4 replay) and
 * host; what the player plays (flv_live_url live, replay_url replay when replay is allowed), its socket topic, its
 * subtitles (one per language: a file for the replay, a socket topic live), counts, related stocks (counter ids) and
 * display setting (the JSON in "setting").
 */
public class LiveEntity implements Serializable {
    public String id;
    public String title;
    public String cover;
    public String description;
    public long started_at;
    public long duration;
    public int status;
    public User user;
    public String flv_live_url;
    public String replay_url;
    public boolean replay;
    public String ws_topic;
    public boolean show_cover;
    /** Buffered time (ms) the player waits for before it starts. */
    public int start_buffer_duration;
    public int book_count;
    public int watchers_count;
    public boolean booked;
    public List<String> stocks;
    public List<Subtitle> subtitles;
    public String setting;
    /** Whether the viewer lets it play (the player's play/pause); not sent by the server. */
    private transient boolean videoPlaying = true;

    /** A subtitle language of the live: its file (replay) and socket topic (live). */
    public static class Subtitle implements Serializable {
        public String key;
        public String url;
        public String ws_topic;

        public String getKey() {
            return key;
        }
    }

    public LiveSettingEntity getSettingBean() {
        return TextUtils.isEmpty(setting) ? null : JsonUtils.fromJson(setting, LiveSettingEntity.class);
    }

    public boolean isBooked() {
        return booked;
    }

    public boolean isVideoPlaying() {
        return videoPlaying;
    }

    public void setVideoPlaying(boolean videoPlaying) {
        this.videoPlaying = videoPlaying;
    }

    /** A live that started before its stream is up waits for it. */
    public boolean shouldShowWaiting() {
        return TextUtils.isEmpty(flv_live_url);
    }

    /** The subtitle file of this language, null when the live has none. */
    public String getSubtitle(String languageCode) {
        Subtitle subtitle = findSubtitle(languageCode);
        return subtitle == null ? null : subtitle.url;
    }

    /** The socket topic of this language's live subtitles, null when the live has none. */
    public String getSubtitleWSTopic(String languageCode) {
        Subtitle subtitle = findSubtitle(languageCode);
        return subtitle == null ? null : subtitle.ws_topic;
    }

    private Subtitle findSubtitle(String languageCode) {
        if (subtitles == null || languageCode == null) {
            return null;
        }
        for (Subtitle subtitle : subtitles) {
            if (languageCode.equals(subtitle.key)) {
                return subtitle;
            }
        }
        return null;
    }
}
