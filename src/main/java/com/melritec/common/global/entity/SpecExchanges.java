package com.melritec.common.global.entity;

import java.io.Serializable;

/** The special exchange rates of one account channel. */
public class SpecExchanges implements Serializable {
    public AccountRate spec_exchanges;

    public AccountRate getSpec_exchanges() {
        return spec_exchanges;
    }
}
