package com.melritec.common.global.entity;

import java.io.Serializable;

/** One currency's rates against the common base currency (decimal strings). */
public class Rate implements Serializable {
    public String other_currency;
    public String bid_rate;
    public String offer_rate;
    public String average_rate;
}
