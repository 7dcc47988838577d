package com.melritec.market.mvvm.entity;

import java.io.Serializable;

/** The answer of POST /v1/stock-info/etf/panorama (MarketApi2.postEtfPanorama); no code reads its fields yet. */
public class StockETFDecInfo implements Serializable {
}
