package com.melritec.market.mvp.model.entity;

/**
 * One column of a screener result row: the indicator's key, its header name and the row's value.
 */
public class ScreenerResultItemIndicator {
    public String key;
    public String name;
    public String value;
}
