package com.melritec.android.mdtrade.export.entity;

/** One price band of a tick table: prices from str_proceed up to end_proceed move in steps of bid_size. */
public class BidSize {
    public String str_proceed;
    public String end_proceed;
    public String bid_size;

    public BidSize() {
    }

    public BidSize(String strProceed, String endProceed, String bidSize) {
        str_proceed = strProceed;
        end_proceed = endProceed;
        bid_size = bidSize;
    }

    public String getStr_proceed() { return str_proceed; }
    public String getEnd_proceed() { return end_proceed; }
    public String getBid_size() { return bid_size; }
}
