package com.melritec.android.mdcomment.export.entity;

/** A link shared as a community post: its title, description, address and thumbnail, handed to the comment service's openPage. */
public class CommunityShare {
    private String title;
    private String descr;
    private String url;
    private String thumbImageUrl;

    public String getTitle() { return title; }

    public void setTitle(String title) { this.title = title; }

    public String getDescr() { return descr; }

    public void setDescr(String descr) { this.descr = descr; }

    public String getUrl() { return url; }

    public void setUrl(String url) { this.url = url; }

    public String getThumbImageUrl() { return thumbImageUrl; }

    public void setThumbImageUrl(String thumbImageUrl) { this.thumbImageUrl = thumbImageUrl; }
}
