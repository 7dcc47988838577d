package com.melritec.common.global.entity;

import java.io.Serializable;
import java.util.Map;

/** The special exchange rates of each account channel. */
public class ExchangesRateResult implements Serializable {
    public Map<String, SpecExchanges> universal_exchanges;

    public Map<String, SpecExchanges> getUniversal_exchanges() {
        return universal_exchanges;
    }
}
