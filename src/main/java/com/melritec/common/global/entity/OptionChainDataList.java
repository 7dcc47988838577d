package com.melritec.common.global.entity;

import java.io.Serializable;

/** The answer of GET /v3/gemini/optionchain-date-list (MarketApi2.getOptionChainDateList); no code reads its fields yet. */
public class OptionChainDataList implements Serializable {
}
