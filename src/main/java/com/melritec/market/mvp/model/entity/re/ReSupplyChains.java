package com.melritec.market.mvp.model.entity.re;

import java.io.Serializable;

/** The answer of GET /v2/stock-info/supply_chains (MarketApi2.getSupplyChains); no code reads its fields yet. */
public class ReSupplyChains implements Serializable {
}
