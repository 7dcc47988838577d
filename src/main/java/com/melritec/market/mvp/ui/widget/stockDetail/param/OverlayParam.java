package com.melritec.market.mvp.ui.widget.stockDetail.param;

/** Chart data for a counter that arrived before the chart could take it, kept to apply later. */
public class OverlayParam {
    public final String counterId;
    public final int dataType;
    public final String chartData;

    public OverlayParam(String counterId, int dataType, String chartData) {
        this.counterId = counterId;
        this.dataType = dataType;
        this.chartData = chartData;
    }
}
