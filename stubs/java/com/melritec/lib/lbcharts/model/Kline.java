package com.melritec.lib.lbcharts.model;

/**
 * Stand-in for the native chart engine's candle as its highlight JSON gives it (the renderer is not
 * rebuilt): prices, volume (amount), turnover (balance) and the time in epoch seconds.
 */
public class Kline {
    public float open;
    public float high;
    public float low;
    public float close;
    public float prev_close;
    public double amount;
    public double balance;
    public long timestamp;
}
