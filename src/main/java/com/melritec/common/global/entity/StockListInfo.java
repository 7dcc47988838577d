package com.melritec.common.global.entity;

import java.io.Serializable;

/** A shared watch-list group. */
public class StockListInfo implements Serializable {
    public String id;
    public String title;
    /** The member's own list (not one shared with them). */
    public boolean mine;
    /** Changed since the member last opened it. */
    public boolean updated;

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
