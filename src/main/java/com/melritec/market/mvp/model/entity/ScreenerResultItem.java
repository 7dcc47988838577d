package com.melritec.market.mvp.model.entity;

import java.util.Map;

/**
 * A stock that passed a screener, with its indicator values by key.
 */
public class ScreenerResultItem {
    public String counter_id;
    public String name;
    public Map<String, String> indicators;
}
