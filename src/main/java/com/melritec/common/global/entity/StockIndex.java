package com.melritec.common.global.entity;

import java.io.Serializable;

/** An index security (counter id) shown in the transaction index bar. */
public class StockIndex implements Serializable {
    public String counter_id;

    public String getCounter_id() {
        return counter_id;
    }

    public void setCounter_id(String counter_id) {
        this.counter_id = counter_id;
    }

}
