package com.melritec.android.mdnews.export.entity;

/**
 * A company notice (filing) in a stock's notice list: its id, title and publish time.
 */
public class NewsNotice {
    private String id;
    private String title;
    private long published_at;

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public long getPublished_at() {
        return published_at;
    }
}
