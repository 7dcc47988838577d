package com.melritec.common.global.entity;

import java.io.Serializable;

/** A live as the community feed shows it: times in milliseconds, state, host and cover options. */
public class LiveModel extends BaseTopicActivityTarget implements Serializable {
    public String id;
    public String title;
    public String description;
    public long started_at;
    public long duration;
    public String cover;
    public int status;
    public User user;
    public int publish_status;
    public boolean red_envelop_flag;
    public boolean show_cover_title;
    public boolean deleted;

    public boolean isRed_envelop_flag() {
        return red_envelop_flag;
    }

    public boolean isDeleted() {
        return deleted;
    }
}
