package com.melritec.market.mvvm.entity;

import java.io.Serializable;

/** The answer of GET /stock-info/supply-chains-top-list (MarketApi2.getSupplyChainsTopList); no code reads its fields yet. */
public class MarketSupply implements Serializable {
}
