package com.melritec.android.mdnews.export.entity;

import java.io.Serializable;

import com.melritec.common.global.entity.User;

/** A live broadcast as lists show it: its id, title, cover image, times (seconds), state and host. */
public class LiveEntity implements Serializable {
    public String id;
    public String title;
    public String cover;
    public String description;
    public long started_at;
    public long duration;
    public int status;
    public User user;
}
