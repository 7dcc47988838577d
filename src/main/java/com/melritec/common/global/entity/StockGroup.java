package com.melritec.common.global.entity;

import java.io.Serializable;
import java.util.List;

/**
 * A watchlist group: id, name and the name shown; type marks the kinds the watchlist shows with
 * their own page ("options", "system", "collect"), null for a group of the member's own.
 */
public class StockGroup implements Serializable {
    public String id;
    public String name;
    public String show_name;
    public String type;
    /** The shared list this group was published as, if any. */
    public String shareListId;
    /** The group's counters in display order. */
    public List<String> counter_ids;

    public boolean isOptions() {
        return "options".equals(type);
    }

    public boolean checkIsSystem() {
        return "system".equals(type);
    }

    public boolean isCustom() {
        return type == null || "custom".equals(type);
    }

    public boolean isCollect() {
        return "collect".equals(type);
    }
}
