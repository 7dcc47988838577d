package com.melritec.common.global.entity;

import java.io.Serializable;

/** One strike of an option chain: its price and the call and put contracts at it, with their extended-hours support (1 = supported). */
public class StrikePriceInfo implements Serializable {
    public String price;
    public String call_counter_id;
    public String put_counter_id;
    public int call_support_extend;
    public int put_support_extend;

    public String getPrice() {
        return price;
    }

    public String getCall_counter_id() {
        return call_counter_id;
    }

    public String getPut_counter_id() {
        return put_counter_id;
    }

    public boolean supportCallExtend() {
        return call_support_extend == 1;
    }

    public boolean supportPutExtend() {
        return put_support_extend == 1;
    }
}
