package com.melritec.android.mdcomment.export.entity;

import com.melritec.common.global.entity.User;

import java.io.Serializable;
import java.util.List;

/** A comment on an article, with its replies. */
public class Comment implements Serializable {
    public String id;
    public String parent_id;
    public String target_id;
    public String body;
    public User user;
    public boolean folded;
    public List<Comment> comments;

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
}
