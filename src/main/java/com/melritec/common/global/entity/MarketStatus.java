package com.melritec.common.global.entity;

import java.io.Serializable;
import java.util.List;

/** The trading state of one market, as the quote config reply lists it (timestamp in seconds). */
public class MarketStatus implements Serializable {
    public String name;
    public int market_status;
    public int level;
    public int time_type;
    public boolean half_day;
    public long timestamp;
    public List<String> available_levels;

    public String getName() {
        return name;
    }

    public int getMarket_status() {
        return market_status;
    }

    public int getLevel() {
        return level;
    }

    public int getTime_type() {
        return time_type;
    }

    public boolean isHalf_day() {
        return half_day;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public List<String> getAvailable_levels() {
        return available_levels;
    }
}
