package com.melritec.common.uiLib;

import android.text.TextUtils;

import androidx.annotation.StringRes;
import androidx.fragment.app.Fragment;

import java.io.Serializable;

import appcontext.AppContextHolder;

/** A page tab: its type, its title (given, else from a string resource), a tag and a URL; it makes its page. */
public abstract class TabItem implements Serializable {
    private final String type;
    @StringRes
    private final int titleRes;
    private final String title;
    private final String tag;
    private final String url;

    public TabItem(String type, @StringRes int titleRes, String title, String tag, String url) {
        this.type = type;
        this.titleRes = titleRes;
        this.title = title;
        this.tag = tag;
        this.url = url;
    }

    /** The tab's page. */
    public abstract Fragment createFragment();

    public String getType() {
        return type == null ? "" : type;
    }

    public String getTitle() {
        if (!TextUtils.isEmpty(title)) {
            return title;
        }
        return titleRes == 0 ? "" : AppContextHolder.getContext().getString(titleRes);
    }

    public String getTag() {
        return tag == null ? "" : tag;
    }

    public String getUrl() {
        return url == null ? "" : url;
    }
}
