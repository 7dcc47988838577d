package com.melritec.market.mvp.ui.widget.stockDetail.utils;

import com.melritec.market.mvp.ui.utils.StockDetailTabUtil;

/**
 * Prepares the stock detail page's configuration off the main thread, with the module configs:
 * the tab templates.
 */
final class StockDetailInitializer {
    private StockDetailInitializer() {
    }

    static void initialize() {
        StockDetailTabUtil.loadConfigs();
    }
}
