package com.melritec.market.mvvm.entity;

import java.io.Serializable;

/** The answer of GET /v1/stock-info/get_company_insider_trading_detail (MarketApi2.getInsiderTradingDetail); no code reads its fields yet. */
public class ShareholdersInsidersTrading implements Serializable {
}
