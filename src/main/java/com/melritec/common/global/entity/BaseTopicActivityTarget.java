package com.melritec.common.global.entity;

import java.io.Serializable;

/**
 * What a community activity points at (an article, comment, live, share list, post, stock or
 * member profile); the activity's "_type" field names which, by the constants below.
 */
public abstract class BaseTopicActivityTarget implements Serializable {
    public static final String article = "article";
    public static final String live = "live";
    public static final String comment = "comment";
    public static final String article_comment = "article_comment";
    public static final String sharelist = "sharelist";
    public static final String post = "post";
    public static final String event = "event";
    public static final String course = "course";
    public static final String course_chapter = "course_chapter";
    public static final String stock = "stock";
    public static final String profile = "profile";
}
