package com.melritec.market.mvp.model.entity;

import java.util.List;

/**
 * An indicator of a saved screener: its id and key, the range or date picked, and the technical
 * values picked (tech_data).
 */
public class UserScreenerIndicator {
    private int id;
    private String key;
    private String name;
    private String unit;
    private String min;
    private String max;
    private String date;
    private List<TechItemModel> tech_data;

    public int getId() {
        return id;
    }

    public String getKey() {
        return key;
    }

    public String getName() {
        return name;
    }

    public String getUnit() {
        return unit;
    }

    public String getMin() {
        return min;
    }

    public String getMax() {
        return max;
    }

    public String getDate() {
        return date;
    }

    public List<TechItemModel> getTech_data() {
        return tech_data;
    }
}
