package com.melritec.market.mvp.model.data;

/**
 * The combined chart's data that modules receive through StockDetailModule.onCombineChartData.
 */
public final class CombineChartDataCenter {
    private CombineChartDataCenter() {
    }

    /** One combined chart's data for a symbol and period. */
    public interface ICombineChartData {
    }
}
