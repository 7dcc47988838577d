package com.melritec.market.mvp.manager;


import androidx.fragment.app.Fragment;

import com.melritec.market.mvp.ui.widget.stockDetail.StockDetailLbMinuteKlineViewOpenGL;
import com.melritec.market.mvp.ui.widget.stockDetail.StockDetailModuleContainerNew;
import com.melritec.market.mvp.ui.widget.stockDetail.base.StockDetailModule;

import quote.detail.StockDetailView;

/**
 * The quote tab's module manager: it also answers for the tab's chart module (ready, reload).
 */
public class QuoteModuleManager extends ModuleManager {

    public QuoteModuleManager(Fragment fragment, StockDetailView stockDetailView, StockDetailModuleContainerNew container) {
        super(fragment, stockDetailView, container);
    }

    private StockDetailLbMinuteKlineViewOpenGL getChart() {
        for (StockDetailModule module : modules) {
            if (module instanceof StockDetailLbMinuteKlineViewOpenGL) return (StockDetailLbMinuteKlineViewOpenGL) module;
        }
        return null;
    }

    /** True when the tab has no chart or its chart has drawn. */
    public boolean isChartReady() {
        StockDetailLbMinuteKlineViewOpenGL chart = getChart();
        return chart == null || chart.isChartReady();
    }

    public void reloadChart() {
        StockDetailLbMinuteKlineViewOpenGL chart = getChart();
        if (chart != null) chart.reloadChart();
    }
}
