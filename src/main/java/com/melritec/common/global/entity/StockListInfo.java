package com.melritec.common.global.entity;

import java.io.Serializable;

/** A shared watch-list group. */
public class StockListInfo extends BaseTopicActivityTarget implements Serializable {
    public String id;
    public String title;
    /** The member's own list (not one shared with them). */
    public boolean mine;
    /** Changed since the member last opened it. */
    public boolean updated;
    public int status;
    public String name;
    public String description;
    public String cover;
    public int stocks_count;
    public int subscribers_count;
    public String created_at;
    /** Change today and this year, as the server formats them. */
    public String chg;
    public String this_year_chg;
    public User creator;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public boolean isMine() {
        return mine;
    }

    public boolean isUpdated() {
        return updated;
    }
}
