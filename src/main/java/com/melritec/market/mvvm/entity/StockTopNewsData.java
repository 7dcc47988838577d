package com.melritec.market.mvvm.entity;

import java.io.Serializable;

/** The answer of GET /stock/pinned_activities (MarketApi2.getPinnedActivities); no code reads its fields yet. */
public class StockTopNewsData implements Serializable {
}
