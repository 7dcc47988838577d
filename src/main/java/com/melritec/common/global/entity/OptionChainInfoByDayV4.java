package com.melritec.common.global.entity;

import java.io.Serializable;

/** The answer of GET /v4/gemini/option-list (MarketApi2.getOptionChainByDayV4); no code reads its fields yet. */
public class OptionChainInfoByDayV4 implements Serializable {
}
