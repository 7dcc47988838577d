package com.melritec.market.mvp.model.entity.re;

import java.io.Serializable;

/** The answer of GET /stock-info/industry-channels (MarketApi2.getIndustryChannels); no code reads its fields yet. */
public class ReIndustries implements Serializable {
}
