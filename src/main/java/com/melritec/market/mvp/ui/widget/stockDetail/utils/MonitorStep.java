package com.melritec.market.mvp.ui.widget.stockDetail.utils;

/** The steps of a chart's data loading that {@link ChartLogger} logs. */
public final class MonitorStep {
    private MonitorStep() {
    }

    public enum StepType {
        SOURCE_CURVE_DATA_INIT
    }
}
