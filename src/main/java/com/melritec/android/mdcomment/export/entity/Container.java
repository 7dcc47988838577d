package com.melritec.android.mdcomment.export.entity;

import java.io.Serializable;

/** A hashtag or subject board that posts are filed under and that members can follow. */
public class Container implements Serializable {
    public String id;
    public String hashtag_id;
    public String title;
    /** Set when the container is shown inside its own detail page (its share then links to the page by id). */
    public boolean inDetailIsContainer;
    public String description;
    public String cover;
    public String icon;
    public String label_text;
    public String parent_url;
    public int views_count;
    public boolean subject;

    public boolean isSubject() {
        return subject;
    }
    public int topics_count;
    public Boolean is_star;
    /** An aggregate container (its own board) rather than a plain hashtag. */
    public boolean isContainer;
    /** Heat of the tag: 3 hottest, 2 hot, else plain. */
    public int hot_type;
    /** What kind of tag it is (Hashtag, Subject, Collection ...), as a post's tag row names it. */
    public String feature_type;
}
