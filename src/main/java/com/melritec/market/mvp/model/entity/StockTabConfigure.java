package com.melritec.market.mvp.model.entity;

import java.util.ArrayList;
import java.util.List;

/**
 * The stock detail page's tab templates (assets DynamicStockDetailTpl.json and
 * DynamicStockDetailDrawerTpl.json): for each template id, its tabs.
 */
public class StockTabConfigure {
    public List<Tabs> tpls = new ArrayList<>();

    /** The entry of the template id, or null. */
    public Tabs getTabsByTpl(int tpl) {
        if (tpls == null) return null;
        for (Tabs tabs : tpls) {
            if (tabs != null && tabs.id == tpl) return tabs;
        }
        return null;
    }

    public static class Tabs {
        public int id;
        public List<String> tabs = new ArrayList<>();
    }
}
