package com.melritec.market.mvvm.entity;

import java.io.Serializable;
import java.util.List;

/** The detail of a counter without quotes (an unlisted company), from /stock-info/unquoted, with its related-stock tags. */
public class UnQuoteDetail implements Serializable {
    public String counter_id;
    public String name;
    public String market;
    public List<QuoteTag> tags;
}
