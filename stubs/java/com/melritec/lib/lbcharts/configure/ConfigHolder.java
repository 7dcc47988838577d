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
}
