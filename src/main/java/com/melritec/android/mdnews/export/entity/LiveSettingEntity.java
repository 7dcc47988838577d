package com.melritec.android.mdnews.export.entity;

import java.io.Serializable;

/** A live's display setting (the JSON in its "setting"): whether the cover shows the title. */
public class LiveSettingEntity implements Serializable {
    public boolean show_cover_title;

    public boolean isShow_cover_title() {
        return show_cover_title;
    }
}
