package com.melritec.market.mvp.model.entity;

import java.io.Serializable;
import java.util.List;

/** The answer of GET /v2/stock-info/companyact (MarketApi2.getCompanyActions): a counter's company actions. */
public class CompanyActItemList implements Serializable {
    public List<Item> items;

    /** One company action (dividend, split, meeting ...) on its date. */
    public static class Item implements Serializable {
        public String id;
        public String date;
        public String title;
    }
}
