package com.melritec.market.mvvm.entity;

import java.io.Serializable;

/** The answer of GET /v1/stock-info/industry-intro (MarketApi2.getIndustryIntro); no code reads its fields yet. */
public class IndustryBriefInfo implements Serializable {
}
