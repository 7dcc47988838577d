package com.melritec.lib.lbcharts.configure;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the native chart engine's quote settings (the renderer is not rebuilt): the
 * counter, its market, the prices the chart is drawn against and the overlay stocks, as the app
 * hands them in.
 */
public class ChartsQuoteConfig {
    public String counterID;
    public String market;
    public String submarket;
    public double prevClosePrice;
    public float prevClose5DayPrice;
    public double baseOffsetPrice;
    public float holdCost;
    public double capital;
    public double circulatingCapital;
    public List<TradeRangeModel> tradeRangeModels = new ArrayList<>();
    public List<OverlayStockModel> overlayStockArr = new ArrayList<>();

    /** A trading session of the day, in seconds of the day. */
    public static class TradeRangeModel {
        public long start;
        public long end;
    }

    /** A stock drawn over the main chart. */
    public static class OverlayStockModel {
        public String counter_id;
        public String name;
        public String code;
        public int type;
    }
}
