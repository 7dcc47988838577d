package com.melritec.android.mdmarket.export.entity;

/** A counter's margin (financing) ratios for the account: how much of its value can be financed. */
public class StockMarginRatio {
    public String counter_id;
    public String im_factor;
    public String mm_factor;
    public String fm_factor;
}
