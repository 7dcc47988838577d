package com.melritec.common.global.entity;

import java.io.Serializable;
import java.util.List;

/** The currencies one may convert from and to (ok false: none). */
public class CurrencyExchangeResult implements Serializable {
    public Boolean ok;
    public List<String> source_currencys;
    public List<String> target_currencys;

    public Boolean getOk() {
        return ok;
    }

    public List<String> getSource_currencys() {
        return source_currencys;
    }

    public List<String> getTarget_currencys() {
        return target_currencys;
    }
}
