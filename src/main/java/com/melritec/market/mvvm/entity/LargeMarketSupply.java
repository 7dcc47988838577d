package com.melritec.market.mvvm.entity;

import java.io.Serializable;

/** The answer of POST /v2/stock-info/supply-chains-stock-screener (MarketApi2.postSupplyChainsScreener); no code reads its fields yet. */
public class LargeMarketSupply implements Serializable {
}
