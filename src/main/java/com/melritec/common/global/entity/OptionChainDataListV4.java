package com.melritec.common.global.entity;

import java.io.Serializable;

/** The answer of GET /v4/gemini/optionchain-date-list (MarketApi2.getOptionChainDateListV4); no code reads its fields yet. */
public class OptionChainDataListV4 implements Serializable {
}
