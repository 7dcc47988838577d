/*
 * Defines the model–view–presenter contract for the order screen. The model returns NetworkRequest
 * objects for deal info, order submission and replacement, order stock info and stock detail. The
 * view is what the presenter calls back with loaded data, progress changes and order outcomes. The
 * presenter executes each model request and sends its result to the matching view method.
 */
package com.melritec.mdtrade.presenter;

import com.melritec.android.mdtrade.export.entity.DealInfoBean;
import com.melritec.android.mdtrade.export.entity.OrderStockInfo;
import com.melritec.common.global.entity.StockDetail;
import com.melritec.common.mvp.BaseModel;
import com.melritec.common.mvp.BaseView;
import com.melritec.core.network.NetworkRequest;

import java.util.Map;

import lb.push.quote.gateway.OSLQuoteDetail;
import lb.quote.gateway.MarketTimeOuterClass;

public interface DealContract {

    /**
     * Each method returns a NetworkRequest that the presenter binds to a lifecycle and then
     * executes, so results arrive through that request's callbacks.
     */
    interface DealContractModel extends BaseModel {

        NetworkRequest<Map<String, Object>> getDealInfo(String symbol, String market);

        /**
         * Prices, quantities and dates cross this boundary as strings, so no number parsing or
         * rounding happens here.
         */
        NetworkRequest<Void> submitOrder(String symbol, String orderType, String price, String dealNum, String tradeType, String validityDate, String dateOfValidity, String triggerParty, boolean isFinancing);

        NetworkRequest<Void> replaceOrder(String orderId, String quantity, String price, String triggerPrice,
                                          String validDate, String update_type, String admin_pin, boolean isFinancing);

        NetworkRequest<OrderStockInfo> getOrderStockInfo(String symbol);

        NetworkRequest<StockDetail> getStockDetail(String symbol);
    }

    /**
     * Methods with empty default bodies are optional callbacks, and an implementation overrides
     * only the ones it reacts to. The show methods, the progress pair and onStockSelected must be
     * implemented.
     */
    interface DealContractView extends BaseView {

        void showStockDetail(StockDetail stockDetail, boolean isDemo);

        void showDealInfo(Map<String, Object> map);

        void showOrderStockInfo(OrderStockInfo orderStockInfo, boolean isDemo);

        void showLastPrice(String last_done, String preClose);

        void showProgress();

        void dismissProgress();

        default void onMarketTimeChanged(MarketTimeOuterClass.MarketTime marketTime) {
        }

        default void onDetailUpdated(OSLQuoteDetail.QuoteDetail quoteDetail, StockDetail stockDetail) {
        }

        default void onCloseDeal() {
        }

        void onStockSelected(String type, String symbol, String market);

        default void onStockDetailLoaded(StockDetail stockDetail) {
        }

        default void onQuoteDetailReceived(OSLQuoteDetail.QuoteDetail quoteDetail) {
        }

        default void onOrderSubmitted() {
        }

        default void onFinancingConfirmed() {
        }

        /**
         * The presenter dismisses progress before calling this, and it passes the server's error
         * code and message unchanged.
         */
        default void onOrderSubmitFailed(int code, String msg) {
        }

        default void onDealInfoLoaded(DealInfoBean dealInfoBean) {
        }

        default void setSubmitButtonEnabled(boolean enabled) {
        }
    }
}
