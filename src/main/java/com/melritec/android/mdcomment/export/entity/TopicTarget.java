package com.melritec.android.mdcomment.export.entity;

import com.melritec.common.global.entity.BaseTopicActivityTarget;
import com.melritec.common.global.entity.User;

import java.io.Serializable;

/**
 * What a feed activity points at, in one form for its kinds: a share list (name, stocks and
 * subscriber counts, changes, creator) or a live (title, times in seconds, host, publish state,
 * setting JSON).
 */
public class TopicTarget extends BaseTopicActivityTarget implements Serializable {
    public String id;
    public int status;
    public String name;
    public String title;
    public String description;
    public String cover;
    public int stocks_count;
    public int subscribers_count;
    public String created_at;
    public String chg;
    public String this_year_chg;
    public User creator;
    public User user;
    public long started_at;
    public long duration;
    public int publish_status;
    public boolean red_envelop_flag;
    public String setting;

    public boolean isRed_envelop_flag() {
        return red_envelop_flag;
    }
}
