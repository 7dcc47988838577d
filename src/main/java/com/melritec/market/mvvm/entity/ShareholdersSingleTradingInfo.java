package com.melritec.market.mvvm.entity;

import java.io.Serializable;

/** The answer of GET /v1/stock-info/get_company_single_holding_trading_info (MarketApi2.getSingleHoldingTradingInfo); no code reads its fields yet. */
public class ShareholdersSingleTradingInfo implements Serializable {
}
