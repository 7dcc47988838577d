/*
 * Implements the order model by handing each call to a shared API client and returning the request
 * to the caller without running it. Only getDealInfo branches, choosing between a demo endpoint
 * and a market-specific one from the current account setting. Submission and replacement go
 * through one client, deal info and order stock info through another, and stock detail through a
 * third.
 */
package com.melritec.mdtrade.presenter;

import com.melritec.android.mdtrade.export.api.ExportApiClient;
import com.melritec.android.mdtrade.export.entity.OrderStockInfo;
import com.melritec.common.global.entity.StockDetail;
import com.melritec.common.mvp.BaseModel;
import com.melritec.core.network.NetworkRequest;
import com.melritec.mdtrade.data.api.ApiClient;

import java.util.Map;

import settings.SettingsManager;
import stock.StockDetailApi;

public class DealModelImpl implements BaseModel, DealContract.DealContractModel {
    /**
     * Demo accounts call fetchDealInfo with the symbol and account id only, so apiCode is ignored.
     * Other accounts pass apiCode first, then the symbol, the account id and null. The account
     * setting is read on every call, so switching accounts between calls changes the endpoint
     * used.
     */
    @Override
    public NetworkRequest<Map<String, Object>> getDealInfo(String symbol, String apiCode) {
        if (SettingsManager.getAccountSettings().isDemoAccount()) {
            return ExportApiClient.instance.getApi().fetchDealInfo(symbol, SettingsManager.getAccountSettings().getAccountId());
        }
        return ExportApiClient.instance.getApi().fetchDealInfoByMarket(apiCode, symbol, SettingsManager.getAccountSettings().getAccountId(), null);
    }

    /**
     * Arguments are passed through in the same order and unchanged.
     */
    @Override
    public NetworkRequest<Void> submitOrder(String symbol, String orderType, String price, String dealNum, String tradeType,
                                            String validityDate, String dateOfValidity, String triggerParty, boolean isFinancing) {
        return ApiClient.DcaApiCompanion.getInstance().submitOrder(symbol, orderType, price, dealNum, tradeType,
                validityDate, dateOfValidity, triggerParty, isFinancing);
    }

    @Override
    public NetworkRequest<Void> replaceOrder(String orderId, String quantity, String price, String triggerPrice, String validDate,
                                             String update_type, String admin_pin, boolean isFinancing) {
        return ApiClient.DcaApiCompanion.getInstance().replaceOrder(orderId, quantity, price, triggerPrice,
                validDate, update_type, admin_pin, isFinancing);
    }

    /**
     * The two trailing arguments are always passed as null.
     */
    @Override
    public NetworkRequest<OrderStockInfo> getOrderStockInfo(String symbol) {
        return ExportApiClient.instance.getApi().fetchOrderStockInfo(symbol, null, null);
    }

    @Override
    public NetworkRequest<StockDetail> getStockDetail(String symbol) {
        return StockDetailApi.instance.getStockDetail(symbol);
    }


}
