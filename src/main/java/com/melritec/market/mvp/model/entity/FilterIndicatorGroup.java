package com.melritec.market.mvp.model.entity;

/**
 * A group of screener indicators.
 */
public class FilterIndicatorGroup {
    private String group_type;

    public String getGroup_type() {
        return group_type;
    }
}
