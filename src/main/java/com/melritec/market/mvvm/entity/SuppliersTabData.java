package com.melritec.market.mvvm.entity;

import java.io.Serializable;

/** The answer of GET /stock-info/supply-chains-top-config (MarketApi2.getSupplyChainsTopConfig); no code reads its fields yet. */
public class SuppliersTabData implements Serializable {
}
