package com.melritec.market.mvp.model.entity;

import java.util.HashMap;
import java.util.Map;

/**
 * The stock detail page's tabs (asset DynamicStockDetailTabs.json): each tab key's settings, such
 * as the name of its title string.
 */
public class BaseStockTab {
    public Map<String, TabConfig> config = new HashMap<>();

    public static class TabConfig {
        public String nameRes;
    }
}
