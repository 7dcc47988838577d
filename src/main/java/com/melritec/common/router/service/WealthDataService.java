/*
 * Provider contract that turns a StockHold into BigDecimal market value and profit, formatted
 * price, cost and profit strings, and tag and detail arrays. Only getTotalAssets and isDataReady
 * take no holding.
 */
package com.melritec.common.router.service;

import com.alibaba.android.arouter.facade.template.IProvider;
import com.melritec.common.global.entity.StockHold;

import java.math.BigDecimal;

public interface WealthDataService extends IProvider {

    boolean isDataReady();

    BigDecimal getTotalAssets();

    BigDecimal getStockMarketValue(StockHold stockHold);

    BigDecimal getStockProfit(StockHold stockHold);

    String formatStockPrice(StockHold stockHold);

    String formatStockCost(StockHold stockHold);

    String formatStockProfit(StockHold stockHold);

    String[] getDisplayTags(StockHold stockHold);

    String[] getDisplayDetails(StockHold stockHold);
}
