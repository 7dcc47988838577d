package com.melritec.lib.lbcharts.model;

/**
 * Stand-in for what the native chart engine reports under its crosshair (JSON): the point's index,
 * its trade session, and the candle (with the one before it), minute or deal point there.
 */
public class HighLightInfo {
    public int index;
    public int trade_session;
    public float prev_close;
    public Kline kline;
    public Kline pre_kline;
    public Minute minute;
    public TradePoint trade_point;
}
