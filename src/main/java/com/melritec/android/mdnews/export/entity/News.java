package com.melritec.android.mdnews.export.entity;

/**
 * A news item: its id, title, text, where it links to and how it is opened.
 */
public class News {
    private String id;
    private String title;
    private String description;
    private int content_via;
    private String source_url;

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public int getContent_via() {
        return content_via;
    }

    public String getSource_url() {
        return source_url;
    }
}
