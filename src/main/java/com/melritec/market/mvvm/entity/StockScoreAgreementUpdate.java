package com.melritec.market.mvvm.entity;

import java.io.Serializable;

/** The answer of POST /fa/agreement (MarketApi2.postAgreement); no code reads its fields yet. */
public class StockScoreAgreementUpdate implements Serializable {
}
