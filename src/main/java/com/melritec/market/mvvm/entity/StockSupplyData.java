package com.melritec.market.mvvm.entity;

import java.io.Serializable;
import java.util.List;

/**
 * The answer of GET /v3/stock-info/supply-chains-detail (MarketApi2.getSupplyChainsDetail): the
 * counter's name and key figures (PE, ROE, net profit, revenue) and its supply chain.
 */
public class StockSupplyData implements Serializable {
    public String counter_name;
    public String pe;
    public String roe;
    public String net_profit;
    public String revenue;
    public List<SupplyChainCommonBean> items;
}
