/*
 * Supplies the stock base-info contract with detail requests for a symbol. Stocks and indices are
 * both returned typed as StockDetail.
 */
package com.melritec.market.mvp.model;

import com.melritec.common.global.entity.StockDetail;
import com.melritec.common.mvp.BaseModel;
import com.melritec.core.network.NetworkRequest;
import com.melritec.market.api.MarketApi2;

import app.api.ApiService;
import contract.StockBaseInfoContract;

public class StockBaseInfoModel implements BaseModel, StockBaseInfoContract.Model {

    @Override
    public NetworkRequest<StockDetail> getStockDetail(String symbol) {
        // Uses the api member of ApiService, whereas DealFundModel calls through
        // ApiService.INSTANCE.
        return ApiService.api.getStockDetail(symbol);
    }

    /**
     * Index details come from MarketApi2, while stock details come from ApiService.
     */
    @Override
    public NetworkRequest<StockDetail> getIndexDetail(String symbol) {
        return MarketApi2.INSTANCE.getIndexDetail(symbol);
    }
}
