package com.melritec.android.mdcomment.export.entity;

import java.io.Serializable;

/** A member's collection (a named series of posts). */
public class CollectionInfo implements Serializable {
    public String id;
    public String title;

    public CollectionInfo() {
    }

    public CollectionInfo(String id, String title) {
        this.id = id;
        this.title = title;
    }

    /** Kotlin callers take a collection apart as (id, title). */
    public String component1() {
        return id;
    }

    public String component2() {
        return title;
    }
}
