package com.melritec.market.mvvm.entity;

import java.io.Serializable;

/** The answer of GET /stock-info/ranking-indicator-details-in-industry (MarketApi2.getIndustryIndicatorDetails); no code reads its fields yet. */
public class IndustryIndicatorList implements Serializable {
}
