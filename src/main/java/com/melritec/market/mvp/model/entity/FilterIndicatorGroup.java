package com.melritec.market.mvp.model.entity;

import java.util.List;

/**
 * A group of screener indicators.
 */
public class FilterIndicatorGroup {
    private String group_type;
    private List<FilterIndicator> indicators;

    public String getGroup_type() {
        return group_type;
    }

    public List<FilterIndicator> getIndicators() {
        return indicators;
    }
}
