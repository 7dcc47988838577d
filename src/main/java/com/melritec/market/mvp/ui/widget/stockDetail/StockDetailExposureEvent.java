package com.melritec.market.mvp.ui.widget.stockDetail;

/** Pauses (true) or resumes the chart of one view id when its page leaves or enters view (EventBus). */
public class StockDetailExposureEvent {
    private final boolean pause;
    private final int chartId;

    public StockDetailExposureEvent(boolean pause, int chartId) {
        this.pause = pause;
        this.chartId = chartId;
    }

    public boolean isPause() {
        return pause;
    }

    public int getChartId() {
        return chartId;
    }
}
