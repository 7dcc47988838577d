package com.melritec.android.mdcomment.export.entity;

import com.melritec.common.global.entity.BaseTopicActivityTarget;
import com.melritec.common.global.entity.User;

import java.io.Serializable;
import java.util.List;

/** A comment on an article, with its replies. */
public class Comment extends BaseTopicActivityTarget implements Serializable {
    public String id;
    public String parent_id;
    public String target_id;
    public String target_type;
    public String body;
    public User user;
    public boolean folded;
    /** Written by the signed-in member. */
    public boolean is_owner;
    public List<Comment> comments;
    /** How many replies a comment list shows under this comment (2 until it is expanded). */
    public transient int showChildCommentCount = 2;

    public String getId() {
        return id;
    }

    public String getParent_id() {
        return parent_id;
    }

    public String getTarget_id() {
        return target_id;
    }

    public User getUser() {
        return user;
    }

    public boolean isFolded() {
        return folded;
    }

    public boolean is_owner() {
        return is_owner;
    }

    /** A top-level comment, not a reply. */
    public boolean isMainComment() {
        return parent_id == null || parent_id.isEmpty() || "0".equals(parent_id);
    }
}
