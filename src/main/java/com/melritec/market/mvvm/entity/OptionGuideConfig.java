package com.melritec.market.mvvm.entity;

import java.io.Serializable;

/** The answer of GET /v2/calc/op/guide/config (MarketApi2.getOptionGuideConfig); no code reads its fields yet. */
public class OptionGuideConfig implements Serializable {
}
