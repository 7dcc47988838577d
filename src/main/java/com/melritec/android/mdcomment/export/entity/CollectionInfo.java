package com.melritec.android.mdcomment.export.entity;

import java.io.Serializable;

/** A member's collection (a named series of posts). */
public class CollectionInfo implements Serializable {
    public String id;
    public String title;
}
