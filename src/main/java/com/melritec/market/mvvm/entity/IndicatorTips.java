package com.melritec.market.mvvm.entity;

import java.io.Serializable;

/** The answer of GET /v1/stock-info/indicator-tips (MarketApi2.getIndicatorTips); no code reads its fields yet. */
public class IndicatorTips implements Serializable {
}
