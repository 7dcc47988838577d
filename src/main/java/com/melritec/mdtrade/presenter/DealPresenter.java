/*
 * Drives the order screen. It loads stock detail, deal info and order stock info through the
 * model, submits and replaces orders, and passes each result or failure to the view, mostly behind
 * an mView null check. It also manages live data: quote-detail subscriptions through
 * QuoteDataCenter and market-time pushes through WSApi. These are gated by level-zero settings and
 * by a trade status read from a per-counter cache that cacheStockDetail fills. Other methods run
 * pre-submit checks (bid-size step, financing, buy limit) that may show a CommonDialog and then
 * report to the view, plus helpers for the stock picker sheet, info dialogs and the
 * validity-period page.
 */
package com.melritec.mdtrade.presenter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.melritec.android.mdtrade.export.api.MdTradeApi;
import com.melritec.android.mdtrade.export.entity.BidSize;
import com.melritec.android.mdtrade.export.entity.DealInfoBean;
import com.melritec.android.mdtrade.export.entity.OrderStockInfo;
import com.melritec.common.global.entity.Stock;
import com.melritec.common.global.entity.StockDetail;
import com.melritec.common.manager.AppConfigManager;
import com.melritec.common.manager.TenantConfigManager;
import com.melritec.common.mvp.BasePresenter;
import com.melritec.common.quoteCenter.QuoteDataCenter;
import com.melritec.common.quoteCenter.QuoteUtils;
import com.melritec.common.quoteCenter.subcribe.AbstractQuoteSubscriber;
import com.melritec.common.quoteCenter.subcribe.QuoteSubscriber;
import com.melritec.common.router.AppRoutes;
import com.melritec.common.router.service.IVolcengineService;
import com.melritec.common.router.service.TradeService;
import com.melritec.common.router.ServiceRouter;
import com.melritec.common.uiLib.dialog.CommonDialog;
import com.melritec.common.utils.ToastUtils;
import com.melritec.common.utils.trackdata.TrackDataUtils;
import com.melritec.common.webview.LBJsApi;
import com.melritec.common.ws.IWSCallBack;
import com.melritec.common.ws.WSApi;
import com.melritec.core.network.NetworkRequest;
import com.melritec.core.network.TrackLogData;
import com.melritec.core.uitls.LogUtils;
import com.melritec.core.uitls.NumberFormatter;
import com.melritec.core.uitls.NumberUtils;
import com.melritec.core.uitls.NumberUtils2;
import com.melritec.core.uitls.StringUtils;
import com.melritec.trade.R;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.Map;

import javax.inject.Inject;

import callback.RequestCallback;
import lb.push.quote.gateway.OSLQuoteDetail;
import lb.quote.gateway.MarketTimeOuterClass;
import trade.TradeUiAware;

public class DealPresenter extends BasePresenter<DealContract.DealContractModel, DealContract.DealContractView> {
    /**
     * Used only by unsubscribeQuote, to log the unsubscribe.
     */
    private IVolcengineService volcengineService = ServiceRouter.getVolcengineService();


    /**
     * One subscriber instance serves every counter this presenter subscribes to, so unsubscribing
     * must pass this same object. Data on any channel other than 102 is dropped, and accepted data
     * goes to onQuoteDetailReceived.
     */
    QuoteSubscriber<OSLQuoteDetail.QuoteDetail> quoteDetailSubscriber = new AbstractQuoteSubscriber<OSLQuoteDetail.QuoteDetail>() {
        @Override
        public void onReceiveData(OSLQuoteDetail.QuoteDetail data) {
            if (mView != null) {
                mView.onQuoteDetailReceived(data);
            }
        }

        @Override
        public boolean accept(int channel) {
            return channel == 102;
        }

    };

    /**
     * Keyed by counter id and only ever added to; a later cacheStockDetail call for the same id
     * replaces the earlier detail.
     */
    private final Map<String, StockDetail> stockDetails = new HashMap<>();

    @Inject
    public DealPresenter(DealContract.DealContractModel model) {
        super(model);
    }

    /** Keeps the counter's loaded detail: subscribeQuote(counterId) reads its trade status from it. */
    public void cacheStockDetail(String counterId, StockDetail stockDetail) {
        stockDetails.put(counterId, stockDetail);
    }

    /** Subscribes with the counter's cached detail (an empty one before any is loaded). */
    public void subscribeQuote(String counterId) {
        StockDetail cached = stockDetails.get(counterId);
        // An empty detail has no trade status set, so for a level-zero user
        // QuoteUtils.isTradeStatusOpen decides, from that unset status, whether quotes are
        // subscribed before any detail is loaded.
        subscribeQuote(counterId, cached == null ? new StockDetail() : cached);
    }

    public void subscribeQuote(String counterId, StockDetail stockDetail) {
        // Market time is bound when any one of three holds: the user is not on HK level zero, the
        // counter is not trade-supported, or it is in the auction period.
        if ((!AppConfigManager.getInstance().isHkLevelZero() || !QuoteUtils.isTradeSupported(counterId) || QuoteUtils.isAuctionPeriod(counterId))) {
            WSApi.bindMarketTime(marketTimeCallback);
        }
        // A level-zero user on a trade-supported counter whose status is not open, outside the
        // auction period, gets no quote subscription. That same case fails the check above, so no
        // market-time binding is made either and nothing is subscribed.
        if (AppConfigManager.getInstance().isHkLevelZero() && QuoteUtils.isTradeSupported(counterId) && !QuoteUtils.isTradeStatusOpen(stockDetail.getTrade_status()) && !QuoteUtils.isAuctionPeriod(counterId)) {
            return;
        }
        QuoteDataCenter.getInstance().subscribe(counterId, quoteDetailSubscriber);
    }

    /**
     * Undoes subscribeQuote for this counter. The market-time callback is unbound even when
     * subscribeQuote skipped binding it.
     */
    public void unsubscribeQuote(String counterId) {
        if (quoteDetailSubscriber != null) {
            volcengineService.log("DealPresenter", "unSubscribeQuoteDetail");
            QuoteDataCenter.getInstance().unsubscribe(counterId, quoteDetailSubscriber);
        }
        if (marketTimeCallback != null) {
            WSApi.unBindMarketTime(marketTimeCallback);
        }
    }

    /**
     * Forwards each market-time push to the view. The same instance is passed to both
     * bindMarketTime and unBindMarketTime.
     */
    IWSCallBack<MarketTimeOuterClass.MarketTime> marketTimeCallback = new IWSCallBack<MarketTimeOuterClass.MarketTime>() {
        @Override
        public void onWSReceived(MarketTimeOuterClass.MarketTime data) {
            if (mView != null) {
                mView.onMarketTimeChanged(data);
            }
        }
    };

    public void loadOrderStockInfo(String counterId, boolean isDemo) {
        // An empty id sends no request but still dismisses progress, so a spinner the caller
        // showed does not stay up.
        if (TextUtils.isEmpty(counterId)) {
            if (mView != null) {
                mView.dismissProgress();
            }
            return;
        }
        mModel.getOrderStockInfo(counterId)
                .bindLifecycle(getLifecycleOwner())
                .execute(new RequestCallback<OrderStockInfo>() {
                    @Override
                    public void onReqSuccess(OrderStockInfo bean) {
                        if (mView != null) {
                            mView.showOrderStockInfo(bean, isDemo);
                        }
                    }

                    @Override
                    public void onReqFailed(int errorCode, String msg) {
                        LogUtils.info(errorCode + msg);
                        // Only this error code shows the server message as a toast. Every failure
                        // is logged and dismisses progress, while the success path does not
                        // dismiss it here.
                        if (errorCode == 601015) {
                            ToastUtils.showToast(msg);
                        }
                        if (mView != null) {
                            mView.dismissProgress();
                        }
                    }

                    @Override
                    public void onReqFinished(TrackLogData trackLogData, OrderStockInfo orderStockInfo) {
                        // Without tracking data, nothing is reported and the default finish
                        // handling is skipped too.
                        if (trackLogData == null) {
                            return;
                        }

                        RequestCallback.super.onReqFinished(trackLogData, orderStockInfo);
                        // The extra tag records the settlement currency, e.g. a currency "XYZ"
                        // becomes "sc:XYZ". With no response object, the tag is an empty string.
                        String extra = orderStockInfo != null ? "sc:" + orderStockInfo.getSettlementCurrency() : "";
                        trackLogData.setExtra(extra);
                        TrackDataUtils.report(trackLogData);
                    }
                });

    }

    /**
     * Failures are only logged: progress is not dismissed and the view is not told.
     */
    public void loadDealInfo(String counterId, String isoCode) {
        mModel.getDealInfo(counterId, isoCode)
                .bindLifecycle(getLifecycleOwner())
                .execute(new RequestCallback<Map<String, Object>>() {
                    @Override
                    public void onReqSuccess(Map<String, Object> bean) {
                        if (mView != null) {
                            mView.showDealInfo(bean);
                        }
                    }

                    @Override
                    public void onReqFailed(int errorCode, String msg) {
                        LogUtils.info(msg);
                    }
                });
    }

    public void updatePrice(String counterId) {
        if (StringUtils.isBlank(counterId)) {
            return;
        }
        // Reads the locally held quote, so no request is made. An unknown counter gives null and
        // the view is left as it was.
        Stock stock = QuoteDataCenter.getInstance().getStock(counterId);
        if (stock != null && mView != null) {
            mView.showLastPrice(stock.getLast_done(), stock.getPrev_close());
        }
    }

    /**
     * isDemo is passed unchanged to showStockDetail; on failure the only effect on the view is
     * dismissing progress.
     */
    public void loadStockDetail(String counterId, boolean isDemo) {
        mModel.getStockDetail(counterId)
                .bindLifecycle(getLifecycleOwner())
                .execute(new RequestCallback<StockDetail>() {
                    @Override
                    public void onReqSuccess(StockDetail bean) {
                        if (mView != null) {
                            mView.showStockDetail(bean, isDemo);
                        }
                    }

                    @Override
                    public void onReqFailed(int errorCode, String msg) {
                        LogUtils.info(errorCode + msg);
                        if (mView != null) {
                            mView.dismissProgress();
                        }
                    }
                });
    }

    /**
     * True only on tab index 1 when the quantity, parsed to int, is above buyCount. For example,
     * "500" against 300.0 gives true on tab 1 and false on any other tab.
     */
    public boolean isBuyExceedingLimit(String quantity, double buyCount, int selectTab) {
        int count = NumberUtils2.toInt(quantity);
        return (selectTab == 1 && count > buyCount);
    }

    /**
     * Uses the same submit callback as the LIT and trailing-stop orders, so all three report
     * through onOrderSubmitted or onOrderSubmitFailed.
     */
    public void submitOrder(String counterId, String orderType, String price, String dealNum, String tradeType, String validityDate, String dateOfValidity, String triggerParty, boolean isFinancing) {
        submit(mModel.submitOrder(counterId, orderType, price, dealNum, tradeType, validityDate, dateOfValidity, triggerParty, isFinancing));
    }

    /** A price-triggered (LIT) conditional order: side, trigger and limit price, expiry date, quantity (the server works out the trend). */
    public void submitLitOrder(String counterId, String trend, String side, String triggerPrice, String price, String gtd, String quantity, String orderType, boolean isFinancing) {
        // Maps the LIT fields onto a plain order: side becomes tradeType, gtd becomes
        // validityDate, triggerPrice goes in the triggerParty slot, and dateOfValidity is null.
        submitOrder(counterId, orderType, price, quantity, side, gtd, null, triggerPrice, isFinancing);
    }

    /** A trailing-stop conditional order: it triggers when the price falls back by the trailing amount, then sells at the trigger less the price difference. */
    public void submitTrailingStopOrder(String counterId, String side, String orderType, String tailingAmount, String priceDiff, String quantity, String gtd, boolean isFinancing) {
        // Builds the request from MdTradeApi directly rather than through mModel, but still uses
        // the shared submit callback.
        submit(MdTradeApi.api().submitTrailingOrder(counterId, orderType, side, tailingAmount, priceDiff, quantity, gtd, isFinancing));
    }

    /**
     * Binds the request to the lifecycle owner. On either outcome it dismisses progress before
     * telling the view the result, so the view's handlers run with the spinner already gone.
     */
    private void submit(NetworkRequest<Void> request) {
        request.bindLifecycle(getLifecycleOwner())
                .execute(new RequestCallback<Void>() {
                    @Override
                    public void onReqSuccess(Void bean) {
                        if (mView != null) {
                            mView.dismissProgress();
                            mView.onOrderSubmitted();
                        }
                    }

                    @Override
                    public void onReqFailed(int errorCode, String msg) {
                        if (mView != null) {
                            mView.dismissProgress();
                            mView.onOrderSubmitFailed(errorCode, msg);
                        }
                    }
                });
    }

    public void replaceOrder(String orderId, String quantity, String price, String triggerPrice,
                             String validDate, String update_type, String admin_pin, boolean isFinancing) {
        // Handles outcomes the same way as submit, so a successful replace is also reported
        // through onOrderSubmitted.
        mModel.replaceOrder(orderId, quantity, price, triggerPrice,
                        validDate, update_type, admin_pin, isFinancing)
                .bindLifecycle(getLifecycleOwner())
                .execute(new RequestCallback<Void>() {
                    @Override
                    public void onReqSuccess(Void bean) {
                        if (mView != null) {
                            mView.dismissProgress();
                            mView.onOrderSubmitted();
                        }
                    }

                    @Override
                    public void onReqFailed(int errorCode, String msg) {
                        if (mView != null) {
                            mView.dismissProgress();
                            mView.onOrderSubmitFailed(errorCode, msg);
                        }
                    }
                });
    }

    public void checkBidSize(DealInfoBean dealInfoBean, String price, Context context, FragmentManager fm) {
        // Only trade-supported counters are checked. Any other counter goes straight to enabling
        // submit.
        if (QuoteUtils.isTradeSupported(dealInfoBean.counterId)) {
            BidSize bidSize = DealInfoBean.getPriceBidSize(price, dealInfoBean.bid_sizes);
            if (bidSize != null) {
                String divisor = bidSize.getBid_size();
                // Drops the fraction of price divided by the step, then multiplies back. For
                // example, price 10.23 with step 0.05 gives 204 steps and 10.20, which differs, so
                // the dialog shows; 10.25 gives 205 steps and 10.25, so submit is enabled.
                // BigDecimal compareTo ignores scale, so "10.2" and "10.20" count as equal.
                int common = (int) NumberUtils.divide(price, divisor);
                String multiplied = String.valueOf(NumberUtils.multiply(String.valueOf(common), divisor));
                if (new BigDecimal(price).compareTo(new BigDecimal(multiplied)) != 0) {

                    // The tip is filled with the band's start, end and step plus the entered
                    // price. The right button only closes the dialog; the left one closes it and
                    // disables submit.
                    CommonDialog dialog = CommonDialog.newInstance("",
                            String.format(
                                    context.getString(R.string.market_bid_size_tip),
                                    bidSize.getStr_proceed(),
                                    bidSize.getEnd_proceed(),
                                    bidSize.getBid_size(),
                                    price),
                            false);
                    dialog.setDismissRightBtn(R.string.market_fund_back_to_modify);
                    dialog.setLeftBtn(R.string.market_fund_deal_continue, new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            dialog.dismiss();
                            if (mView != null) {
                                mView.setSubmitButtonEnabled(false);
                            }
                        }
                    });
                    dialog.show(fm);
                    return;
                }
            }
        }
        // Reached when no bid-size band applies to the price or the price is a whole multiple of
        // the step.
        mView.setSubmitButtonEnabled(true);
    }

    public void showStockName(String counterId, String name, TextView textView, Context context) {
        // A blank id or a null name leaves the text view unchanged.
        if (StringUtils.isBlank(counterId) || name == null) {
            return;
        }
        StringBuilder sb = new StringBuilder(name);
        String market = QuoteUtils.getMarketCode(counterId);
        String currency = QuoteUtils.getCurrencyCode(counterId);
        // Upper-cases only the currency. For example, name "Foo", market "XX" and currency "abc"
        // give "Foo(XX.ABC)".
        sb.append("(").append(market).append(".").append(currency.toUpperCase()).append(")");
        textView.setText(sb);
    }

    public void showCanBuyDialog(FragmentManager fm) {
        CommonDialog dialog = CommonDialog.newInstance(R.string.market_currecy_can_buy, R.string.market_currecy_can_buy_tip, false);
        dialog.setDismissRightBtn(R.string.common_i_know);
        dialog.show(fm);
    }

    public void showBottomSheet(FragmentManager fm, int type, String counterId) {
        // The fragment comes from the router. The listener is attached only when it implements
        // TradeUiAware; otherwise the sheet shows with no callbacks back to this presenter.
        BottomSheetDialogFragment dialogFragment = AppRoutes.instance.openStockChoose(type, counterId, false).navigate().getFragment();
        dialogFragment.show(fm, "");
        if (dialogFragment instanceof TradeUiAware) {
            ((TradeUiAware) dialogFragment).setUiListener(new TradeService.TradeUiListener() {

                @Override
                public void showProgress() {
                    if (mView != null) {
                        mView.showProgress();
                    }
                }

                @Override
                public void dismissProgress() {
                    if (mView != null) {
                        mView.dismissProgress();
                    }
                }

                @Override
                public void onCloseDealActivity() {
                    // The view is told first and the sheet dismissed afterwards; onSelectStock
                    // follows the same order.
                    if (mView != null) {
                        mView.onCloseDeal();
                    }
                    dialogFragment.dismiss();
                }

                @Override
                public void onSelectStock(String type, String symbol, String market) {
                    if (mView != null) {
                        mView.onStockSelected(type, symbol, market);
                    }
                    dialogFragment.dismiss();
                }
            });

        }
    }

    public void checkFinancingRemind(DealInfoBean dealInfoBean, Double financingAmount, double netAssetValue, String currencyCode, Context context, FragmentManager fm) {
        // A null bean returns silently, so onFinancingConfirmed is not called.
        if (dealInfoBean == null) {
            return;
        }
        int orderAction = dealInfoBean.orderAction;
        // Action 1 asks for confirmation only when financingAmount exceeds netAssetValue, e.g.
        // 12000 against 10000 shows the dialog, while 8000 or a null amount confirms at once.
        // Action 2 always confirms at once, and any other action does nothing.
        switch (orderAction) {
            case 1: {
                if (financingAmount != null && financingAmount > netAssetValue) {
                    // The tip is filled with NumberFormatter.format(currencyCode) and the bean's
                    // currency. Cancel just closes the dialog; Continue closes it and confirms.
                    CommonDialog dialog = CommonDialog.newInstance(context.getString(R.string.market_financing_remind),
                            String.format(context.getString(R.string.market_condition_financing_remind_tip),
                                    NumberFormatter.format(currencyCode),
                                    dealInfoBean.currency),
                            false);
                    dialog.setDismissLeftBtn(R.string.comm_cancel);
                    dialog.setRightBtn(R.string.comm_continue, new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            dialog.dismiss();
                            if (mView != null) {
                                mView.onFinancingConfirmed();
                            }
                        }
                    });
                    dialog.show(fm);
                } else {
                    if (mView != null) {
                        mView.onFinancingConfirmed();
                    }
                }
                break;
            }
            case 2: {
                if (mView != null) {
                    mView.onFinancingConfirmed();
                }
                break;
            }
        }

    }

    public void showCanBuyWithFinancingDialog(FragmentManager fm) {
        CommonDialog dialog = CommonDialog.newInstance(R.string.market_can_buy_with_financing, R.string.market_can_buy_with_financing_tip, false);
        dialog.setDismissRightBtn(R.string.common_i_know);
        dialog.show(fm);
    }

    public void showOrderSubmitFailDialog(FragmentManager fm, int errorCode) {
        // The error code is passed to CommonDialog.newInstance as its second argument.
        CommonDialog dialog = CommonDialog.newInstance(R.string.market_condition_order_submit_fail, errorCode, false);
        dialog.setDismissRightBtn(R.string.common_i_know);
        dialog.show(fm);
    }

    public void openValidPeriodPage() {
        // The page address is read from the tenant config cache under "validperiod" and opened in
        // a web view with LBJsApi.
        AppRoutes.instance.openWebViewWithApi(TenantConfigManager.getInstance().getCachedValue("validperiod"), LBJsApi.class).navigate();
    }


}
