package com.melritec.market.mvvm.entity;

import java.io.Serializable;

/** One period of a company's insider trading summary (get_company_insider_holding_summary): the stock's price and the shares bought and sold. */
public class HoldingSummary implements Serializable {
    public String period;
    public String stock_price;
    public String percent_stock_price_changed;
    public String accum_buy;
    public String accum_sell;
}
