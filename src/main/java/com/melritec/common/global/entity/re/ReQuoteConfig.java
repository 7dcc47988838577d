package com.melritec.common.global.entity.re;

import java.io.Serializable;
import com.melritec.common.global.entity.MarketStatus;
import java.util.List;

/** The quote config: the markets and their trading state. */
public class ReQuoteConfig implements Serializable {
    public List<MarketStatus> markets;

    public List<MarketStatus> getMarkets() {
        return markets;
    }
}
