package com.melritec.lib.lbcharts.configure;

/**
 * Stand-in for the native chart engine's data-kind settings of one chart view (the renderer is
 * not rebuilt).
 */
public class ConfigHolder {
    public int lbChartViewId;
    public int chartDataType;
    public int mainDataType;
    public int subDataType;
    public ChartsQuoteConfig quoteConfig;
    public ChartsUIConfig uiConfig;
    /** The chart's data as the data centre built it (JSON), and the extra layers drawn over it. */
    public String chartData;
    public String klineExtraData;
    public String cyqData;
    public String companyActivityData;
    public String pushData;
    /** The user's deal points over the chart (JSON). */
    public String orderData;
    public int direction;
    /** Run once the engine has taken this configuration. */
    public t6.ConfigUpdateCallback mConfigUpdateCallback;
}
