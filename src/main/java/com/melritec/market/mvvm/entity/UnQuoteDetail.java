package com.melritec.market.mvvm.entity;

import java.io.Serializable;

/** The detail of a counter without quotes (an unlisted company), from /stock-info/unquoted. */
public class UnQuoteDetail implements Serializable {
    public String counter_id;
    public String name;
    public String market;
}
