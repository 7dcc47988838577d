package com.melritec.market.mvp.model.entity;

import java.util.ArrayList;
import java.util.List;

/**
 * The stock detail page's modules for one stock type: the quote tab's (US stocks apart), the
 * overview tab's and the finance tab's.
 */
public class DynamicStockDetailModuleConfig {
    public List<DynamicStockDetailModule> quoteItemList = new ArrayList<>();
    public List<DynamicStockDetailModule> quoteUSItemList = new ArrayList<>();
    public List<DynamicStockDetailModule> overviewItemList = new ArrayList<>();
    public List<DynamicStockDetailModule> financeStockItemList = new ArrayList<>();
}
