package com.melritec.market.mvvm.entity;

import java.io.Serializable;

/** The answer of GET /fa/agreement (MarketApi2.getAgreement); no code reads its fields yet. */
public class StockScoreAgreementData implements Serializable {
}
