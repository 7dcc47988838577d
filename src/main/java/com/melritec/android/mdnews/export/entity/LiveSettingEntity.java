package com.melritec.android.mdnews.export.entity;

import java.io.Serializable;

/**
 * A live's display setting (the JSON in its "setting"): whether the cover shows the title, the booking and watcher
 * counts and the related stocks show, and whether live subtitles are translated.
 */
public class LiveSettingEntity implements Serializable {
    public boolean show_cover_title;
    public boolean book_count;
    public boolean live_count;
    public boolean show_counter_ids;
    public boolean subtitle_transfy;

    public boolean isBook_count() {
        return book_count;
    }

    public boolean isLive_count() {
        return live_count;
    }

    public boolean isShow_counter_ids() {
        return show_counter_ids;
    }

    public boolean isSubtitle_transfy() {
        return subtitle_transfy;
    }

    public boolean isShow_cover_title() {
        return show_cover_title;
    }
}
