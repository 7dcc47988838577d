package com.melritec.market.mvp.model.entity;

import java.util.List;

/**
 * A group of recommended stocks shown to a user with an empty watchlist.
 */
public class GuideStocks {
    public String label_name;
    public List<GuideSingle> stock_list;
}
