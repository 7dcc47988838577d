package com.melritec.common.global.entity;

import java.io.Serializable;

/** A topic tag of a post: id, name and feature type ("Subject", "Security" ...). */
public class HashTag implements Serializable {
    public String id;
    public String name;
    public String feature_type;
    public int hot_type;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getFeature_type() {
        return feature_type;
    }

    public void setFeature_type(String feature_type) {
        this.feature_type = feature_type;
    }

    /** A "Subject" tag: the topic a post is written for. */
    public boolean isSubject() {
        return "Subject".equals(feature_type);
    }
}
