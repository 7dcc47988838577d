package com.melritec.market.mvp.model.data.bean;

import java.io.Serializable;

/** The answer of GET /v1/newmarket/option/extend/support (MarketApi2.getOptionExtendSupport); no code reads its fields yet. */
public class OptionQuoteExtendData implements Serializable {
}
