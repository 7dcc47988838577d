package com.melritec.lib.lbcharts.model;

/** Stand-in for the native chart engine's deal point under the crosshair (the user's buys and sells there). */
public class TradePoint {
    public long timestamp;
    public int buy_count;
    public int sell_count;
    /** The span of the orders the point stands for (seconds). */
    public long begin_timestamp;
    public long end_timestamp;
}
