package com.melritec.common.global.entity;

import java.io.Serializable;

/** The answer of GET /v1/stock-info/dlcinfo (MarketApi2.getDlcInfo); no code reads its fields yet. */
public class StockDlc implements Serializable {
}
