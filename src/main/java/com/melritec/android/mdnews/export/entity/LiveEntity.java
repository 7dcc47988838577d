package com.melritec.android.mdnews.export.entity;

import java.io.Serializable;

/** A live broadcast as lists show it: its id, title and cover image. */
public class LiveEntity implements Serializable {
    public String id;
    public String title;
    public String cover;
}
