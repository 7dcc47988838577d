package com.melritec.lib.lbcharts.configure;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the native chart engine's display settings (the renderer is not rebuilt): the
 * switches, precisions, indicators and colours the app hands in.
 */
public class ChartsUIConfig {
    public int chartWidth;
    public int chartHeight;
    public float chartScale;
    public float kLineChartItemWidth;
    public int klineType;
    public int adjustingType;
    public int engineType;
    public int themeType;
    public int riseFallType;
    public int languageType;
    public int CYQType;
    public int timeLineTypeCn;
    public int timeLineTypeOther;
    public int transactionState;
    public int amountPrecision;
    public int mainPrecision;
    public int deputyPrecision;
    public long timeZoneOffsetSeconds;
    public String tradingUnit;
    public boolean isLandscape;
    public boolean isVA;
    public boolean isShowCYQ;
    public boolean isNeedCYQ;
    public boolean isNeedAvgLine;
    public boolean isNeedPriceGap;
    public boolean isNeedTransaction;
    public boolean isNeedOpenLastDone;
    public boolean isNeedOpenHoldCost;
    public boolean isNeedOpenOrderPoint;
    public boolean isNeedOpenActivity;
    public boolean isNeedFixedCurveHeight;
    public boolean isHistoryTimeline;
    public boolean enableScroll;
    public boolean enableLoadPreviousData;
    public boolean enableKlinePrepost;
    public boolean enableKlineOvernight;
    public List<String> kLineMainIndicators = new ArrayList<>();
    public List<String> kLineDeputyIndicators = new ArrayList<>();
    public List<String> timeLineDeputyIndicators = new ArrayList<>();
    public Map<String, String> colorMap = new HashMap<>();
}
