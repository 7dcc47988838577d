package com.melritec.market.mvvm.entity;

import java.io.Serializable;

/** The answer of POST /v2/calc/op/guide/search (MarketApi2.postOptionGuideSearch); no code reads its fields yet. */
public class OptionGuideSearchItem implements Serializable {
}
