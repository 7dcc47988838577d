package com.melritec.android.mdcomment.export.entity;

import java.io.Serializable;

/** A hashtag or subject board that posts are filed under and that members can follow. */
public class Container implements Serializable {
    public String id;
    public String hashtag_id;
    public String title;
    public String description;
    public String cover;
    public String icon;
    public String label_text;
    public String parent_url;
    public int views_count;
    public int topics_count;
    public Boolean is_star;
}
