package com.melritec.market.mvvm.entity;

import java.io.Serializable;

/** The answer of GET /v1/stock-info/ticker-imgtxt (MarketApi2.getTickerImageText); no code reads its fields yet. */
public class CompanyImgTxtData implements Serializable {
}
