package com.melritec.common.global.entity;

import java.io.Serializable;
import java.util.List;

/** The account's exchange rates and the currencies it may hold. */
public class MultiRate implements Serializable {
    public AccountRate spec_exchanges;
    public List<Currency> currencies;

    public AccountRate getSpec_exchanges() {
        return spec_exchanges;
    }

    public List<Currency> getCurrencies() {
        return currencies;
    }
}
