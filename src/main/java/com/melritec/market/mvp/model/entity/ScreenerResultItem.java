package com.melritec.market.mvp.model.entity;

import java.util.List;

/**
 * A stock that passed a screener, with its indicator values in column order.
 */
public class ScreenerResultItem {
    public String counter_id;
    public String name;
    public List<ScreenerResultItemIndicator> indicators;
}
