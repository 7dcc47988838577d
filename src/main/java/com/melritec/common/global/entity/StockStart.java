package com.melritec.common.global.entity;

import java.io.Serializable;

/** The follow (star) count of one security. */
public class StockStart implements Serializable {
    public String counter_id;
    public String count;

    public String getCounter_id() {
        return counter_id;
    }

    public void setCounter_id(String counter_id) {
        this.counter_id = counter_id;
    }

    public String getCount() {
        return count;
    }

    public void setCount(String count) {
        this.count = count;
    }

}
