package com.melritec.market.mvp.model.data.bean;

import java.io.Serializable;

/** The answer of GET /v1/newmarket/option/extend/support (MarketApi2.getOptionExtendSupport): whether the option's extended-hours trade button shows. */
public class OptionQuoteExtendData implements Serializable {
    public boolean show_button;
}
