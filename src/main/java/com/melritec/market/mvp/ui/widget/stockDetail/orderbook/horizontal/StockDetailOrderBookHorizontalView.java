/*
 * Shows a horizontal bid/ask order book on a stock detail page and decides whether the whole panel
 * is visible. Stock-detail and warrant-detail updates funnel into refreshOrderBook. It reads the
 * hide flag and amount precision, picks depths from the warrant or stock detail, and runs
 * updateOrderBook to set visibility and bind the inner DealOrderBookHorizontalView, then loads the
 * open-account guide config. Every visibility change on this view passes through the overridden
 * setVisibility, which forces GONE while hideFlag is nonzero. DefaultPageEvent is delivered from
 * the event bus only between onStart and onStop.
 */
package com.melritec.market.mvp.ui.widget.stockDetail.orderbook.horizontal;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.melritec.android.mdmarket.export.entity.MarketGuideTypeV2;
import com.melritec.android.mdmarket.export.router.MarketConfigureService;
import com.melritec.common.global.entity.StockBidAskDepths;
import com.melritec.common.global.entity.StockBrokerInfo;
import com.melritec.common.global.entity.StockDetail;
import com.melritec.common.quoteCenter.QuoteCenterRules;
import com.melritec.common.quoteCenter.QuoteUtils;
import com.melritec.common.quoteCenter.entity.WarrantDetail;
import com.melritec.core.uitls.CollectionUtils2;
import com.melritec.core.uitls.DensityUtils;
import com.melritec.core.uitls.StringUtils;
import com.melritec.market.R;
import com.melritec.market.R2;
import com.melritec.market.config.ChartSettingsStore;
import com.melritec.market.config.MarketPreferences;
import com.melritec.market.config.MarketSessionConfig;
import com.melritec.market.mvp.manager.MarketGuideV2Manager;
import com.melritec.market.mvp.ui.widget.setting.OrderBookSettingHelper;
import com.melritec.market.mvp.ui.widget.stockDetail.base.BaseStockDetailConstraintView;

import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import lb.push.quote.gateway.OSLQuoteDetail;
import lb.quote.gateway.MarketClearOuterClass;

import marketrouter.TrackerHelper;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import eventbus.EventBusHelper;

import event.DefaultPageEvent;

public class StockDetailOrderBookHorizontalView extends BaseStockDetailConstraintView {
    @BindView(R2.id.horizontal_book_view)
    DealOrderBookHorizontalView dealOrderBookView;
    private final Context context;
    private MarketGuideTypeV2 guideConfig;
    /**
     * Nonzero makes setVisibility force GONE. It comes from OrderBookSettingHelper in
     * refreshOrderBook, is reset to 0 when ChartSettingsStore disallows it, and is replaced by
     * each DefaultPageEvent.
     */
    private int hideFlag;
    /**
     * Taken from securityInfoProvider in refreshOrderBook and passed to every bindData call; it
     * stays 0 until the first refresh.
     */
    private int amountPrecision;
    private Unbinder unbinder;
    private MarketConfigureService marketConfigService =
            (MarketConfigureService) TrackerHelper.INSTANCE.getServiceRouter().getMarket().getService();

    public StockDetailOrderBookHorizontalView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        // attachToRoot is true, so the bind on the next line finds horizontal_book_view among this
        // view's children.
        LayoutInflater.from(context).inflate(R.layout.market_view_stock_order_book_horizontal, this, true);
        unbinder = ButterKnife.bind(this, this);
    }

    /**
     * 更新陌生客户引导入金页
     */
    private void updateGuideConfig(MarketGuideTypeV2 guideConfig) {
        // A null result clears the cache, so the next loadGuideConfig requests again instead of
        // reusing it.
        this.guideConfig = guideConfig;
        // Hides only when an open-account guide exists; otherwise visibility is left as it is.
        if ((guideConfig == null ? null : guideConfig.getOpenAccountGuideConfig()) != null) {
            setVisibility(GONE);
        }
    }

    /**
     * 盘口档位的点击事件
     */
    private void onDepthItemClick(BaseQuickAdapter adapter, View view, int position) {
        // A wrong data type or position throws inside the try; the exception is caught and the
        // click does nothing.
        try {
            StockBidAskDepths depths = (StockBidAskDepths) adapter.getData().get(position);
            // Only rows with a non-empty price open quick trade, prefilled with that price.
            if (depths != null && !StringUtils.isEmpty(depths.getPrice())) {
                stockDetailInterface.showQuickTrade(getCounterId(), null, depths.getPrice());
            }
        } catch (Exception e) {
        }
    }

    /**
     * 加载陌生客户引导页配置
     */
    private void loadGuideConfig(String counterId) {
        if (TextUtils.isEmpty(counterId)) {
            return;
        }
        // A cached config is reapplied without another call to MarketGuideV2Manager.
        if (guideConfig != null) {
            updateGuideConfig(guideConfig);
            return;
        }
        MarketGuideV2Manager.INSTANCE.requestGuide(
                getLifecycleOwner(),
                counterId,
                "",
                "",
                (Function1<MarketGuideTypeV2, Unit>) (marketGuideTypeV2) -> {
                    updateGuideConfig(marketGuideTypeV2);
                    return null;
                }
        );
    }

    /**
     * 更新盘口
     */
    private void updateOrderBook(
            String counterID, @Nullable List<StockBidAskDepths> bids, @Nullable List<StockBidAskDepths> asks,
            List<StockBrokerInfo> bidBrokers, List<StockBrokerInfo> askBrokers, String subMarket, String tickerSize) {
        if (QuoteUtils.isIndex(counterID)) {
            //指数不展示盘口
            setVisibility(GONE);
        } else {
            // Visibility uses the counter from stockDetailInterface and the stored stockDetail,
            // while binding uses counterID and the base price from getOrderBookPrice.
            updateVisibility(stockDetailInterface.getCounterId(), securityInfoProvider.getTradeStatus(), stockDetail);
            dealOrderBookView.bindData(counterID, securityInfoProvider.getTradeStatus(), getOrderBookPrice(), securityInfoProvider.getLastDone(), bids, asks, getLifecycleOwner(), subMarket,
                    amountPrecision, tickerSize);
        }
        StockDetailOrderBookHorizontalView orderBookView = this;
        // Installed on every update, indexes included, replacing the previous listener.
        dealOrderBookView.setOnOrderBookItemClickListener((adapter, view, position) -> {
            orderBookView.onDepthItemClick(adapter, view, position);
        });
    }

    private String getOrderBookPrice() {
        String orderBookPrice;
        orderBookPrice = QuoteUtils.getBasePrice(securityInfoProvider.getTradeStatus(), securityInfoProvider.getPreClose(), securityInfoProvider.getLastDone(), securityInfoProvider.getClosePrice(), securityInfoProvider.getPretradeClose());
        return orderBookPrice;
    }

    public void clearOrderBook() {
        dealOrderBookView.clearData();
    }

    /**
     * 更新盘口显示状态
     */
    public void updateVisibility(String counterId, int tradeStatus, StockDetail firstLevel) {
        // With no detail, userLevel -1 and an empty availableLevel keep the NLS branch below from
        // matching, so a US stock is shown.
        int userLevel = -1;
        String availableLevel = "";
        if (firstLevel != null) {
            userLevel = firstLevel.getUpgrade();
            if (!CollectionUtils2.isEmpty(firstLevel.getAvailable_levels())) {
                availableLevel = firstLevel.getAvailable_levels().get(0);
            }
        }
        //some special logic to hide order book view
        if (guideConfig != null && guideConfig.getOpenAccountGuideConfig() != null) {
            setVisibility(GONE);
            return;
        }

        if (firstLevel != null && TextUtils.equals(firstLevel.sub_market, "USAB")) {
            setVisibility(GONE);
            return;
        }

        QuoteUtils.getMarket(counterId);
        boolean isGemFigure = QuoteCenterRules.isGemFigure(counterId, stockDetailInterface.getStockDetail());
        if (QuoteUtils.isIndex(counterId) || isGemFigure) {
            //指数不展示盘口
            setVisibility(GONE);
        } else if (QuoteUtils.isStock(counterId) || QuoteUtils.isFund(counterId) || QuoteUtils.isOption(counterId) || QuoteUtils.isWarrant(counterId)) {
            //个股，基金，窝轮，期权显示盘口
            if (MarketSessionConfig.Companion.getInstance().isRestrictedSubMarket(securityInfoProvider.getSubMarket()) && !QuoteUtils.isRegularTradingStatus(tradeStatus)) {
                setVisibility(GONE);
                return;
            }

            dealOrderBookView.setVisibility(VISIBLE);
            if (QuoteUtils.isUsStock(counterId)) {
                // A US stock whose first level is NLS shows only at user level 3 without a signed
                // upgrade. Level 3 unsigned shows it; level 3 signed, or level 2, hides both
                // views.
                if (availableLevel.equalsIgnoreCase("NLS")) {
                    if (3 == userLevel && !MarketPreferences.isUpgradeSigned()) {
                        // The override still turns this into GONE when hideFlag is nonzero, while
                        // the inner view's visibility is set directly.
                        setVisibility(VISIBLE);
                        dealOrderBookView.setVisibility(VISIBLE);
                    } else {
                        setVisibility(GONE);
                        dealOrderBookView.setVisibility(GONE);
                    }
                } else {
                    setVisibility(VISIBLE);
                    dealOrderBookView.setVisibility(VISIBLE);
                }
            } else {
                setVisibility(VISIBLE);
                dealOrderBookView.setVisibility(VISIBLE);
            }
        }
    }

    @Override
    public void onWarrantDetailUpdated(WarrantDetail warrantDetail) {
        refreshOrderBook(getCounterId());
    }

    public void resetDealOrderBook() {
        if (dealOrderBookView != null) {
            dealOrderBookView.reset();
        }
    }

    @Override
    public void onMarketClear(MarketClearOuterClass.MarketClear marketClear) {
        // Only stocks react here, and only the base price and last done reach the inner view.
        if (stockDetailInterface != null && QuoteUtils.isStock(stockDetailInterface.getCounterId())) {
            if (dealOrderBookView != null) {
                StockDetail firstLevel = stockDetailInterface.getStockDetail();
                if (firstLevel != null) {
                    dealOrderBookView.updateLastDone(getOrderBookPrice(), firstLevel.getLast_done());
                }
            }
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Paired with unregister in onStop, so DefaultPageEvent arrives only while started.
        EventBusHelper.register(this);
    }

    @Override
    public void onStockQuoteDetail(StockDetail stockQuote, OSLQuoteDetail.QuoteDetail quoteDetail) {
        if (stockDetailInterface != null && securityInfoProvider != null) {
            super.onStockQuoteDetail(stockQuote, quoteDetail);
            // Uses the push's trade status, last done and ticker size rather than the provider's,
            // and passes no depth lists.
            dealOrderBookView.bindData(stockDetailInterface.getCounterId(), quoteDetail.getTradeStatus(), getOrderBookPrice(), stockQuote.getLast_done(), null, null,
                    getLifecycleOwner(), securityInfoProvider.getSubMarket(),
                    amountPrecision, stockQuote.getTicker_size());
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        EventBusHelper.unregister(this);
        if (dealOrderBookView != null) {
            dealOrderBookView.reset();
        }
    }

    public DealOrderBookHorizontalView getDealOrderBookView() {
        return dealOrderBookView;
    }

    @Override
    public ViewGroup.LayoutParams getLayoutParams() {
        // When the parent is a ConstraintLayout, each read sets an 8dp bottom margin on the
        // returned params object itself.
        ViewGroup.LayoutParams params = super.getLayoutParams();
        if (params instanceof ConstraintLayout.LayoutParams) {
            ((ConstraintLayout.LayoutParams) params).bottomMargin = DensityUtils.dp2px(8.0F);
        }
        return params;
    }

    public void refreshOrderBook(String counterId) {
        if (securityInfoProvider == null || stockDetailInterface == null) {
            return;
        }
        String counterID = stockDetailInterface.getCounterId();
        hideFlag = OrderBookSettingHelper.getHideFlag(counterID);
        amountPrecision = securityInfoProvider.getAmountPrecision();
        // When the indicator is not allowed for the counter, the saved flag is ignored so the
        // panel can show.
        if (!ChartSettingsStore.getInstance().isIndicatorAllowed(counterID, hideFlag)) {
            hideFlag = 0;
        }
        // Warrants take depths, brokers and ticker size from WarrantDetail; other securities use
        // StockDetail with an empty ticker size.
        if (QuoteUtils.isWarrant(counterID)) {
            WarrantDetail warrantDetail = stockDetailInterface.getWarrantDetail();
            updateOrderBook(
                    counterID, warrantDetail.getBid_depths(), warrantDetail.getAsk_depths(),
                    warrantDetail.getBid_brokers(), warrantDetail.getAsk_brokers(),
                    securityInfoProvider.getSubMarket(), warrantDetail.getTicker_size());
        } else {
            StockDetail firstLevel = stockDetailInterface.getStockDetail();
            updateOrderBook(
                    counterID, firstLevel.getBid_depths(), firstLevel.getAsk_depths(),
                    firstLevel.getBid_brokers(), firstLevel.getAsk_brokers(), securityInfoProvider.getSubMarket(), "");
        }
        // Runs after the book is updated, so a guide that arrives later can still hide the panel.
        loadGuideConfig(counterID);
    }

    @Override
    public void onStockDetailUpdated(StockDetail stock) {
        // A null update keeps the stored detail but still refreshes.
        if (stock != null) {
            this.stockDetail = stock;
        }
        refreshOrderBook(getCounterId());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUserBehaviorEvent(DefaultPageEvent event) {
        if (securityInfoProvider != null) {
            dealOrderBookView.updateSubMarket(securityInfoProvider.getSubMarket());
            // Replaces the settings-derived flag until the next refreshOrderBook; visibility is
            // then re-evaluated without rebinding data.
            hideFlag = event.getHideFlag();
            if (stockDetailInterface != null && securityInfoProvider != null) {
                updateVisibility(
                        stockDetailInterface.getCounterId(),
                        securityInfoProvider.getTradeStatus(),
                        stockDetailInterface.getStockDetail());
            }
        }
    }

    @Override
    public void refreshData() {

    }

    public void setSizeChangeCallBack(DealOrderBookHorizontalView.SizeChangeCallBack callBack) {
        dealOrderBookView.setSizeChangeCallBack(callBack);
    }

    @Override
    public void setVisibility(int visibility) {
        // Any nonzero hideFlag wins: with hideFlag 1, setVisibility(VISIBLE) still hides the view.
        // Visibility set on dealOrderBookView itself bypasses this check.
        if (hideFlag == 0) {
            super.setVisibility(visibility);
        } else {
            super.setVisibility(GONE);
        }
    }
}
