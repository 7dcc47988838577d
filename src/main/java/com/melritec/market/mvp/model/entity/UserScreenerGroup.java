package com.melritec.market.mvp.model.entity;

import java.util.List;

/**
 * The indicators of a saved screener that belong to one indicator group.
 */
public class UserScreenerGroup {
    private String group_type;
    private List<UserScreenerIndicator> indicators;

    public String getGroup_type() {
        return group_type;
    }

    public List<UserScreenerIndicator> getIndicators() {
        return indicators;
    }
}
