package com.melritec.common.global.entity;

import java.io.Serializable;

/** The answer of GET /v2/gemini/option-list (MarketApi2.getOptionChainByDay); no code reads its fields yet. */
public class OptionChainInfoByDay implements Serializable {
}
