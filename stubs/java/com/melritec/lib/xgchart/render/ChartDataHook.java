package com.melritec.lib.xgchart.render;

/** Stand-in of the native chart engine (see ChartsManager): a listener type the chart view implements; the stand-in calls none of it. */
public interface ChartDataHook {
}
