package com.melritec.market.mvp.ui.widget.stockDetail;
import android.os.Vibrator;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.annotation.NonNull;

import butterknife.BindView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.ll.chart.drawing.entity.KlineMilestone;
import com.melritec.common.global.constant.CommonConst;
import com.melritec.common.global.entity.StockHold;
import com.melritec.common.quoteCenter.QuoteUtils;
import com.melritec.common.router.service.AccountService;
import com.melritec.common.router.service.IVolcengineService;
import com.melritec.common.router.service.TradeService;
import com.melritec.common.router.service.WealthService;
import com.melritec.common.router.ServiceRouter;
import com.melritec.common.swipeback.SwipeBackLayout;
import com.melritec.common.utils.FeatureFlags2;
import com.melritec.common.utils.track.TrackUtils2;
import com.melritec.common.viewmodel.ShareViewModel;
import com.melritec.common.ws.base.IWSStatusChangedCallBack;
import com.melritec.core.concurrent.ThreadUtils;
import com.melritec.core.uitls.JsonUtils;
import com.melritec.core.uitls.LogUtils;
import com.melritec.core.uitls.NumberUtils;
import com.melritec.core.uitls.ParseUtils;
import com.melritec.core.uitls.DensityUtils;
import com.melritec.lib.lbcharts.configure.ChartsUIConfig;
import com.melritec.lib.lbcharts.configure.ConfigHolder;
import com.melritec.lib.lbcharts.model.DrawConfigInfo;
import com.melritec.lib.lbcharts.model.HighLightInfo;
import com.melritec.lib.lbcharts.model.Record;
import com.melritec.lib.lbcharts.model.TradePoint;
import com.melritec.lib.xgchart.XGSurfaceView;
import com.melritec.libplayer.util.ScreenUtils;
import com.melritec.lib.lbcharts.ChartsManager;
import com.melritec.market.R;
import com.melritec.market.config.ChartSettingsStore;
import com.melritec.market.config.MarketConfig;
import com.melritec.market.mvp.manager.AnalyticsManager;
import com.melritec.market.mvp.model.data.IKlineDataWatcher;
import com.melritec.market.mvp.model.data.KLineDataCenter;
import com.melritec.market.mvp.model.data.bean.FinancialDataResponse;
import com.melritec.market.mvp.ui.fragment.TransactionListView;
import com.melritec.market.mvp.ui.widget.KlineTypeSelector;
import com.melritec.market.mvp.ui.widget.stockDetail.base.BaseStockDetailConstraintView;
import com.melritec.market.mvp.ui.widget.stockDetail.draw.DrawOperationListener;
import com.melritec.market.mvp.ui.widget.stockDetail.draw.DrawShape;
import com.melritec.market.mvp.ui.widget.stockDetail.draw.DrawShapeFactory;
import com.melritec.market.mvp.ui.widget.stockDetail.draw.StockDetailDrawOperationBar;
import com.melritec.market.mvp.ui.widget.stockDetail.popview.MilestoneHighlightView;
import com.melritec.market.mvp.ui.widget.stockDetail.popwindow.StockInfoPopupWindow;
import com.melritec.market.mvp.ui.widget.stockDetail.utils.ChartController;
import com.melritec.market.mvp.ui.widget.stockDetail.utils.ChartLogger;
import com.melritec.market.mvp.ui.widget.stockDetail.utils.ChartsUtils;
import com.melritec.market.mvp.ui.widget.stockDetail.utils.TimelineMarkers;
import com.melritec.market.mvp.ui.widget.stockDetail.view.CompanyActionView;
import com.melritec.market.mvvm.entity.StockIndexData;
import com.melritec.market.mvvm.viewmodel.TransactionViewModel;
import com.melritec.market.mvvm.viewmodel.UsBeforeAfterTransactionViewModel;

import account.AccountChangeListener;
import java.util.Date;
import java.util.List;

import chartevent.ChartClickEvent;
import chartlistener.ChartGestureListener;
import chartlistener.ChartLoadListener;
import chartlistener.ChartTimelineListener;
import chartlistener.SocialNoticeCenter;
import chartutil.ChartCoordinates;
import com.melritec.lib.xgchart.render.ChartRenderListener;
import eventbus.EventBusHelper;

public class StockDetailLbMinuteKlineViewOpenGL extends BaseStockDetailConstraintView implements IKlineDataWatcher, AccountChangeListener, IWSStatusChangedCallBack, ChartGestureListener, ChartLoadListener, ChartTimelineListener, ChartRenderListener, SocialNoticeCenter, DrawOperationListener, TradeService.TokenListener {
    private int leftPadding;
    private int rightPadding;
    private int chartId;
    private XGSurfaceView surfaceView;
    private float chartScale;
    /**
     * volatile so that a value written on any thread is visible to the refresh methods without
     * locking.
     */
    private volatile boolean isSurfacePrepared;
    private boolean isDragging;
    private float chartViewWidth;
    private float chartViewHeight;
    private ChartsUIConfig uiConfig;
    private StockInfoPopupWindow stockInfoPopup;
    private CompanyActionView companyActionView;
    private HighLightInfo highLightInfo;
    @BindView(9078)
    View divider;
    private View toastView;
    private TextView priceText;
    private TextView changeText;
    @BindView(10490)
    FrameLayout llChartContainer;
    @BindView(10316)
    KlineTypeSelector mKlineTypeSelector;
    @BindView(11105)
    MilestoneHighlightView mMilestoneHighlightView;
    private SwipeBackLayout swipeBackLayout;
    TransactionListView transactionListView;
    StockDetailDrawOperationBar drawOperationBar;
    private String counterId;
    private int klineType;
    private int klineSubType;
    private IVolcengineService volcengineService = ServiceRouter.getVolcengineService();
    private final AccountService accountService;
    private final TradeService tradeService;
    /**
     * Set while a timeline refresh is in flight and cleared in finishLoadMore.
     */
    private boolean refreshLocked;
    @NonNull
    private ChartController chartController;
    private boolean isViewVisible;
    private boolean dataLoaded;
    private WealthService wealthService;
    /**
     * The last interval statistic JSON, used to detect when the selection edges change. An empty
     * string means no baseline.
     */
    private String lastChartData2;
    private ShareViewModel shareViewModel;
    private TransactionViewModel transactionViewModel;
    private UsBeforeAfterTransactionViewModel usBeforeAfterViewModel;

    private void refreshOverlayTimeline(String overlayCounterId, String overlayData) {
        // Both the surface and the security info must be ready. Otherwise the overlay is dropped
        // with an error log and is not retried here.
        if (isSurfacePrepared && securityInfoProvider != null) {
            if (surfaceView == null) {
                return;
            }
            ConfigHolder overlayConfigHolder = getDefaultOverlayConfigHolder();
            overlayConfigHolder.uiConfig = getLBChartsUiConfig();
            overlayConfigHolder.quoteConfig = ChartsUtils.buildQuoteConfig(securityInfoProvider, mKlineTypeSelector, klineType, getCost(), chartController.getChartMode());
            overlayConfigHolder.direction = 0;
            overlayConfigHolder.chartData = ChartsUtils.buildOverlayChartData(overlayData, overlayCounterId, 1);
            overlayConfigHolder.mConfigUpdateCallback = () -> onOverlayConfigUpdated();
            ChartsManager.getInstance().updateConfig(overlayConfigHolder);
            return;
        }
        ChartLogger.get("TimeLineBiz", overlayCounterId)
                .error("curveMonitor refreshOverlayTimeline isSurfacePrepared is false counterId is " + overlayCounterId);
    }

    /**
     * Returns how far to scroll so the right edge of the content lines up with the view, plus 30dp
     * of slack, minus the current offset. The content width comes in dp and is converted to px
     * first. Example at density 2: 500dp of content is 1000px; an 800px view with a 100px right
     * padding leaves 700px; an offset of 10 gives 1000 - 700 + 60 - 10 = 350.
     */
    private float calculateScrollDistance(float offset) {
        int contentWidthDp = ChartsManager.getInstance().getChartSize(chartId)[0];
        if (contentWidthDp > 0 && chartViewWidth > 0.0F) {
            int contentWidth = DensityUtils.dp2px(contentWidthDp);
            float viewWidth = chartViewWidth;
            if (ChartsUtils.needsSidePadding(counterId, klineType, securityInfoProvider)) {
                viewWidth -= (float) rightPadding;
            }
            float contentWidthPx = contentWidth;
            // When the content fits in the visible width there is nothing to reveal, so the result
            // only cancels the offset.
            if (contentWidthPx <= viewWidth) {
                return -offset;
            }
            return contentWidthPx - viewWidth + DensityUtils.dp2pxFloat(30.0F) - offset;
        }
        LogUtils.warn("OpenGLTag", "calculateScrollDistance chartViewWidth or contentWidthDP error return");
        // NaN means the chart or view size is not known yet. Every comparison with NaN is false,
        // so callers must test for it with isNaN rather than with a range check.
        return Float.NaN;
    }

    private void resetDragging() {
        isDragging = false;
    }

    /**
     * klineType is assigned first so that the session refresh and the per-type item width read the
     * new type. The chart is refreshed only once data has been loaded; before that, only the
     * settings change.
     */
    private void applyKlineType(int type, int subType) {
        klineType = type;
        refreshTradeSessionData();
        chartController.setKlineType(klineType);
        chartScale = ChartSettingsStore.getInstance().getItemWidth(klineType);
        klineSubType = subType;
        chartController.setKlineSubType(klineSubType);
        if (this.dataLoaded) {
            refreshChartData(klineType);
        }
    }

    private void showHighLightInfo(HighLightInfo highLightInfo, float x) {
        if (surfaceView.isLongPressing()) {
            EventBusHelper.post(new HighLightIndexEvent(highLightInfo.index));
        }

        //分时直接在详细页的主布局里弹窗显示
        if (CommonConst.KlineType.isTimeSharing(klineType)) {
            getStockInfoPopupWindow().showMinute(highLightInfo, mKlineTypeSelector.getView(), stockQuote.getAmountPrecision());
            if (highLightInfo != null && highLightInfo.minute != null) {
                showDealPointDetail(highLightInfo, 1);
            }
        } else {
            if (highLightInfo != null && highLightInfo.kline != null) {
                //兼容昨收为 0 的情况
                if (highLightInfo.kline.prev_close == 0 && highLightInfo.pre_kline != null) {
                    highLightInfo.kline.prev_close = highLightInfo.pre_kline.close;
                }
                TradePoint tradePoint = highLightInfo.trade_point;
                // 这里开始处理提示框里提示点数据
                if (FeatureFlags2.newAction.isEnabled()) {
                    // 新的点查询的逻辑
                    FinancialDataResponse.ActivityGroup activityGroup = KLineDataCenter.getInstance().getNodeAllMilestone(counterId, klineType, highLightInfo.kline.timestamp, false);
                    // Kline timestamps are in seconds, e.g. 1700000000 becomes 1700000000000 ms.
                    // The three formatted times feed only the debug logs.
                    long millis = highLightInfo.kline.timestamp * 1000L;
                    String time = createTimeZoneDateFormat("yyyy-MM-dd HH:mm:ss", "Asia/Hong_Kong").format(new Date(millis));
                    String time2 = createTimeZoneDateFormat("yyyy-MM-dd HH:mm:ss", "America/New_York").format(new Date(millis));
                    String time3 = createTimeZoneDateFormat("yyyy-MM-dd HH:mm:ss", "UTC").format(new Date(millis));
                    LogUtils.debug("OpenGLTag", "newAction showHightLightInfo hongKongTime is " + time);
                    LogUtils.debug("OpenGLTag", "newAction showHightLightInfo newYorkTime is " + time2);
                    LogUtils.debug("OpenGLTag", "newAction showHightLightInfo utcTime is " + time3);
                    // A trade point takes precedence: whenever one is present, the milestone view
                    // is hidden even if activities exist.
                    if (tradePoint == null) {
                        if (activityGroup != null && activityGroup.getActivities() != null && activityGroup.getActivities().size() != 0) {
                            mMilestoneHighlightView.setVisibility(View.VISIBLE);
                            mMilestoneHighlightView.setActivityGroup(activityGroup);
                        } else {
                            mMilestoneHighlightView.setVisibility(View.GONE);
                        }
                    } else {
                        mMilestoneHighlightView.setVisibility(View.GONE);
                    }
                } else {
                    List<List<KlineMilestone>> highLightInfoList = KLineDataCenter.getInstance().getKlineMilestoneGroup(counterId, klineType, highLightInfo.kline.timestamp, false);
                    // An x of -1 forces the company action popup even when there are no
                    // milestones. Its left margin then comes out negative and is clamped to 0
                    // below.
                    if ((highLightInfoList != null && highLightInfoList.size() > 0 || x == -1)
                            && ChartSettingsStore.getInstance().isCompanyAction()) {
                        if (companyActionView == null) {
                            companyActionView = new CompanyActionView(getContext());
                        }
                        // Popup width in px, e.g. a 1080px screen gives (1050 / 3) + 40 = 390. The
                        // centre offset actionPopupWidth / 2 uses integer division.
                        int actionPopupWidth = ((ScreenUtils.getScreenWidth(getContext()) - 30) / 3) + 40;
                        companyActionView.setWidgetWidth(actionPopupWidth);
                        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(actionPopupWidth, (int) (companyActionView.measureHeight(highLightInfoList)));
                        // 弹窗以按压点为中心，并限制在图表容器内
                        float leftMargin = x - actionPopupWidth / 2;
                        // Clamp example: with a 390px popup and x = 100, the margin is 100 - 195 =
                        // -95, which becomes 0. Near the right edge the popup is pinned to the
                        // container width minus 390.
                        if (leftMargin < 0)
                            leftMargin = 0;
                        else if (leftMargin + actionPopupWidth > llChartContainer.getWidth()) {
                            leftMargin = llChartContainer.getWidth() - actionPopupWidth;
                        }
                        layoutParams.leftMargin = (int) leftMargin;
                        layoutParams.topMargin = DensityUtils.dp2px(20.0F);
                        companyActionView.setKlineMilestones(highLightInfoList);
                        if (companyActionView.getParent() == null)
                            llChartContainer.addView(companyActionView, layoutParams);
                    } else {
                        llChartContainer.removeView(companyActionView);
                    }
                }
                // Vibration only fires when the highlight moves to a different candle. The first
                // highlight after this field is null never vibrates, because the previous value is
                // only stored at the end of this branch.
                if (this.highLightInfo != null
                        && this.highLightInfo.kline != null
                        && highLightInfo.kline.timestamp != this.highLightInfo.kline.timestamp
                        && ChartSettingsStore.getInstance().isChartPressVibrate()) {
                    getVibrator().vibrate(2);
                }
                showDealPointDetail(highLightInfo, this.klineType);
                String stockPrice = stockQuote.getLastDone();
                getStockInfoPopupWindow().showKline(this.klineType, highLightInfo, mKlineTypeSelector.getView(), ChartsUtils.getPriceDecimals(securityInfoProvider), stockPrice);
                this.highLightInfo = highLightInfo;
            }
        }
    }

    private void refreshTimeline(String timelineCounterId, String chartData) {
        ChartLogger.get("TimeLineBiz", timelineCounterId)
                .mark(TimelineMarkers.Stage.START_REFRESH_CURVE);
        if (isSurfacePrepared && securityInfoProvider != null) {
            if (surfaceView == null) {
                ChartLogger.get("TimeLineBiz", timelineCounterId)
                        .error("curveLog refreshTimeline chartView null error");
                return;
            }
            AnalyticsManager.INSTANCE.report("curve_start", "\u5206\u65f6\u5f00\u59cb\u52a0\u8f7d", counterId, klineType);
            // 刷新期间加锁，加载更多结束时解锁
            refreshLocked = true;
            volcengineService.log("OpenGLTag", "androidPush refreshTimeline lock counterId=" + counterId + " klineType=" + klineType);
            surfaceView.setScaleEnabled(isChartGestureEnabled());
            surfaceView.setScrollEnabled(isChartGestureEnabled());
            surfaceView.setEnableLeftRefresh(false);
            ConfigHolder defaultConfigHolder = getDefaultConfigHolder();
            defaultConfigHolder.uiConfig = getLBChartsUiConfig();
            defaultConfigHolder.quoteConfig = ChartsUtils.buildQuoteConfig(securityInfoProvider, mKlineTypeSelector, klineType, getCost(), chartController.getChartMode());
            defaultConfigHolder.direction = 0;
            defaultConfigHolder.chartData = chartData;
            setOrderData(defaultConfigHolder);
            // Keeps the UI config that was actually sent with this refresh.
            uiConfig = defaultConfigHolder.uiConfig;
            // The callback is attached before updateConfig so that it is already in place when the
            // config is applied.
            defaultConfigHolder.mConfigUpdateCallback = () -> onConfigUpdated();
            // The update-curve stage is marked only when there is chart data to draw.
            if (chartData != null && chartData.length() > 0) {
                ChartLogger.get("TimeLineBiz", timelineCounterId)
                        .mark(TimelineMarkers.Stage.DO_UPDATE_CURVE);
            }
            ChartsManager.getInstance().updateConfig(defaultConfigHolder);
            return;
        }
        ChartLogger.get("TimeLineBiz", timelineCounterId)
                .error("curveMonitor refreshTimeline isSurfacePrepared is false counterId is " + timelineCounterId);
    }

    /**
     * A result of 0 means no cost line: either the cost line is off or there is no holding for
     * this counter.
     */
    private float getCost() {
        if (!isShowCostLine()) {
            return 0.0F;
        }
        StockHold hold = wealthService.getStockHold(counterId);
        if (hold == null) {
            return 0.0F;
        }
        return ParseUtils.parseFloat(hold.getCost());
    }

    private ConfigHolder getDefaultConfigHolder() {
        return ChartsUtils.createConfigHolder(klineType, mKlineTypeSelector.getTradeSession(), chartId);
    }

    private ConfigHolder getDefaultOverlayConfigHolder() {
        return ChartsUtils.createOverlayConfigHolder(klineType, mKlineTypeSelector.getTradeSession(), chartId);
    }

    private ChartsUIConfig getLBChartsUiConfig() {
        return ChartsUtils.createUiConfig(DensityUtils.px2dp(chartViewWidth), DensityUtils.px2dp(chartViewHeight),
                getContext().getResources().getDisplayMetrics().density, counterId, chartScale, accountService, false,
                klineSubType, isShowCostLine(), klineType, securityInfoProvider,
                ChartSettingsStore.getInstance().getChartStyle(), true, shareViewModel.getShareMode());
    }

    /**
     * Created lazily and reused. Dismissing it undoes the long-press state: the transaction list
     * is re-enabled, the deal point and company action view are cleared, and lastChartData2 is
     * reset.
     */
    private StockInfoPopupWindow getStockInfoPopupWindow() {
        if (stockInfoPopup == null) {
            (stockInfoPopup = new StockInfoPopupWindow(getContext(), securityInfoProvider))
                    .setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    View listView = transactionListView;
                    if (listView != null) {
                        listView.setEnabled(true);
                    }
                    showDealPointDetail(null, klineType);
                    if (companyActionView != null) {
                        llChartContainer.removeView(companyActionView);
                    }
                    // After this reset, the next interval statistic is taken as the new baseline
                    // and is not tracked as a change.
                    lastChartData2 = "";
                }
            });
        }
        return stockInfoPopup;
    }

    /**
     * The distance from the divider's top to the screen bottom, plus 37dp. Example at density 2: a
     * 2000px screen with the divider at y = 1500 gives 500 + 74 = 574.
     */
    private float getToastBottomMargin() {
        int[] location = new int[2];
        divider.getLocationOnScreen(location);
        return ScreenUtils.getScreenHeight(getContext()) - location[1] + DensityUtils.dp2px(37.0F);
    }

    private Vibrator getVibrator() {
        return (Vibrator) getContext().getSystemService("vibrator");
    }

    private void showHistoryTimeline(ChartClickEvent chartClickEvent) {
        surfaceView.setShowHistoryTimeline(true);
        JSONObject object = JSON.parseObject(chartClickEvent.data);
        // The x in the click payload is converted to chart coordinates before scrolling. The
        // render request then redraws the history timeline.
        surfaceView.scrollToX(ChartCoordinates.toChartX(getContext(), object.getFloat("x")), 0.0F);
        surfaceView.requestRender();
    }

    private void updateDrawTip(DrawConfigInfo configInfo) {
        if (toastView == null || drawOperationBar == null || configInfo == null) {
            return;
        }
        Record creatingInfo = configInfo.creating_record;
        // No record, a control-point count of -1, or a hidden operation bar all hide the tip.
        if (creatingInfo == null || creatingInfo.total_control_points == -1 || drawOperationBar.getVisibility() == View.GONE) {
            toastView.setVisibility(View.GONE);
            return;
        }
        toastView.setVisibility(View.VISIBLE);
        // A finished shape shows the finish text, hides the tip after 1500 ms and clears the
        // completed record from the chart.
        if (creatingInfo.finished) {
            changeText.setVisibility(View.GONE);
            priceText.setText(R.string.stock_detail_draw_finish);
            ThreadUtils.postDelayed(this::hideHiddenView, 1500);
            ChartsManager.getInstance().getChartView().drawClearCompleteCreateRecord(chartId);
        } else {
            if (configInfo.is_creating_mode) {
                DrawShape shape = DrawShapeFactory.create(creatingInfo.shape_type);
                changeText.setVisibility(View.VISIBLE);
                priceText.setText(getContext().getString(R.string.stock_detail_draw, getContext().getString(shape.getTitleResID())));
                // The arguments are total, current step, total, in the order the string resource
                // expects. Keep the two in step.
                changeText.setText(getContext().getString(
                        R.string.stock_detail_draw_step_info,
                        creatingInfo.total_control_points,
                        creatingInfo.current_step,
                        creatingInfo.total_control_points
                ));
            } else {
                toastView.setVisibility(View.GONE);
            }
        }
    }

    private void postShowHistoryTimeline(ChartClickEvent chartClickEvent) {
        EventBusHelper.post(new ShowHistoryTimelineEvent(true, counterId, JsonUtils.parseObject(chartClickEvent.data, HistoryTimelineInfo.class)));
    }

    //统计功能
    private void updateIntervalStatistic() {
        String jsonData = ChartsManager.getInstance().getChartView().getIntervalStatisticInfo(chartId);

        // Tracking fires only when an earlier value exists and the new JSON differs, so the first
        // selection is never counted.
        if (!TextUtils.isEmpty(lastChartData2) && !TextUtils.equals(jsonData, lastChartData2))
            TrackUtils2.selection.track(counterId, "选择框左右边线");
        lastChartData2 = jsonData;
        ThreadUtils.post(new IntervalStatisticTask(this, jsonData));
    }

    /**
     * 手动更新StockIndex数据
     */
    private void refreshStockIndexData() {
        if (securityInfoProvider != null && this.stockQuote != null) {
            String lastDone = this.stockQuote.getLastDone();
            String preClose = stockQuote.getPreClose();
            String counterId = securityInfoProvider.getCounterId();
            String extendLastDone = "";
            String extendPreClose = "";
            if (securityInfoProvider.getOptionDetail() != null && securityInfoProvider.getOptionDetail().getExtendQuote() != null) {
                extendLastDone = securityInfoProvider.getOptionDetail().getExtendQuote().getLastDone();
            }
            if (securityInfoProvider.getOptionDetail() != null && securityInfoProvider.getOptionDetail().getExtendQuote() != null) {
                extendPreClose = securityInfoProvider.getOptionDetail().getExtendQuote().getPrevClose();
            }
            // The change amount is lastDone minus preClose, e.g. 10.5 - 10 = 0.5.
            double changeAmount = NumberUtils.subtract(lastDone, preClose);
            // When the view model holds no entry for this counter, a fresh object is filled in. It
            // is only stored further down if an entry exists for the counter.
            StockIndexData value = (transactionViewModel != null && transactionViewModel.stockIndexes != null && transactionViewModel.stockIndexes.get(counterId) != null) ?
                    transactionViewModel.stockIndexes.get(counterId).getValue() :
                    new StockIndexData();
            if (value != null) {
                value.setExtendQuoteLastdone(extendLastDone);
                value.setExtendQuotePreclose(extendPreClose);
                value.setLastDone(lastDone);
                value.setTradeStatus(stockQuote.getTradeStatus());
                value.setCounterId(this.counterId);
                value.setPreClose(stockQuote.getPreClose());
                if (securityInfoProvider.getTradeInfo() != null) {
                    value.setPretrade_close(securityInfoProvider.getTradeInfo().getPretrade_close());
                    value.setMarketLastDone(securityInfoProvider.getTradeInfo().getMarket_price());
                    if (securityInfoProvider.getTradeInfo().overnight_price != null) {
                        value.setOvernightLastDone(securityInfoProvider.getTradeInfo().overnight_price.last_done, securityInfoProvider.getTradeInfo().overnight_price.prev_close);
                    }
                }
            }
            // A pre-close is written only when the stored one is empty, so an existing value is
            // never overwritten.
            if (transactionViewModel.preCloses != null && transactionViewModel.preCloses.get(counterId) != null && TextUtils.isEmpty(transactionViewModel.preCloses.get(counterId).getValue())) {
                transactionViewModel.preCloses.get(counterId).setValue(preClose);
            }
            if (usBeforeAfterViewModel.preCloses != null && usBeforeAfterViewModel.preCloses.get(counterId) != null && TextUtils.isEmpty(usBeforeAfterViewModel.preCloses.get(counterId).getValue())) {
                usBeforeAfterViewModel.preCloses.get(counterId).setValue(preClose);
            }
            if (value != null) {
                value.setChangeAmount(changeAmount);
                value.setChangeRate(QuoteUtils.formatPercent(NumberUtils.percentage(String.valueOf(changeAmount), preClose)));
            }
            if (transactionViewModel.stockIndexes.get(counterId) != null) {
                transactionViewModel.stockIndexes.get(counterId).setValue(value);
            }
        }
    }

    private boolean isSubMarketEnabled() {
        // Without a quote, or for a kline type without trading sessions, sub-markets are treated
        // as disabled.
        if(this.stockQuote == null || !CommonConst.isSupportTradeSession(klineType))
            return false;
        return MarketConfig.holder.get().isSubMarketEnabled(this.stockQuote.getSubMarket());
    }

    /**
     * onLoadMoreFinished runs before getChartSize, so the size read here already includes the
     * newly loaded data.
     */
    private void finishLoadMore(boolean expand, int count) {
        ChartsManager.getInstance().onLoadMoreFinished(chartId);
        int[] chartSize = ChartsManager.getInstance().getChartSize(chartId);
        surfaceView.setHasMoreData(expand);
        if (expand) {
            surfaceView.scrollToOffset(DensityUtils.toPixel(getContext(), chartSize[0] - count));
        } else {
            // With no more data, this scrolls back by the whole accumulated distance, which
            // returns the scroll offset to zero.
            surfaceView.scrollByX(-surfaceView.getSumDistanceX());
        }
        // This is the only place shown that clears the lock set in refreshTimeline. If load-more
        // never finishes, refreshLocked stays true.
        refreshLocked = false;
        volcengineService.log("OpenGLTag", "androidPush onLoadMoreFinish unlock counterId=" + counterId + " klineType=" + klineType);
    }

}
