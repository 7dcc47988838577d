package com.melritec.market.mvp.ui.widget.stockDetail;

import android.app.Activity;
import android.content.Context;
import android.graphics.PointF;
import android.graphics.RectF;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

import butterknife.BindView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.melritec.common.global.constant.CommonConst;
import com.melritec.common.global.entity.CapitalAccountItem;
import com.melritec.common.global.entity.StockDetail;
import com.melritec.common.manager.TenantConfigManager;
import com.melritec.common.quoteCenter.QuoteUtils;
import com.melritec.common.router.AppRoutes;
import com.melritec.common.router.service.IVolcengineService;
import com.melritec.common.router.service.TradeService;
import com.melritec.common.router.ServiceRouter;
import com.melritec.common.swipeback.SwipeBackActivity;
import com.melritec.common.swipeback.SwipeBackLayout;
import com.melritec.common.utils.ActivityUtils;
import com.melritec.common.utils.FeatureFlags2;
import com.melritec.common.utils.track.TrackUtils2;
import com.melritec.common.utils.FastClickUtils;
import com.melritec.common.viewmodel.ShareViewModel;
import com.melritec.common.webview.LBJsApi;
import com.melritec.common.ws.base.IWSStatusChangedCallBack;
import com.melritec.core.concurrent.ThreadUtils;
import com.melritec.core.uitls.JsonUtils;
import com.melritec.core.uitls.LogUtils;
import com.melritec.core.uitls.DensityUtils;
import com.melritec.core.uitls.StringUtils;
import com.melritec.lib.lbcharts.ChartsManager;
import com.melritec.lib.lbcharts.configure.ConfigHolder;
import com.melritec.lib.xgchart.XGSurfaceView;
import com.melritec.lib.xgchart.render.RenderSizeCallback;
import com.melritec.market.R;
import com.melritec.market.config.ChartSettingsStore;
import com.melritec.market.mvp.model.data.IKlineDataWatcher;
import com.melritec.market.mvp.model.data.KLineCacheCenter;
import com.melritec.market.mvp.model.data.KLineDataCenter;
import com.melritec.market.mvp.model.data.bean.FinancialDataResponse;
import com.melritec.market.mvp.ui.fragment.KlineHighlightDetailView;
import com.melritec.market.mvp.ui.fragment.TransactionListView;
import com.melritec.market.mvp.ui.widget.KlineTypeSelector;
import com.melritec.market.mvp.ui.widget.TimeLastDoneShrinkView;
import com.melritec.market.mvp.ui.widget.stockDetail.base.BaseStockDetailConstraintView;
import com.melritec.market.mvp.ui.widget.stockDetail.draw.DrawOperationListener;
import com.melritec.market.mvp.ui.widget.stockDetail.utils.ChartController;
import com.melritec.market.mvp.ui.widget.stockDetail.utils.ChartTrackUtils;
import com.melritec.market.mvp.ui.widget.stockDetail.utils.ChartUtils;
import com.melritec.market.mvvm.entity.KlineMilestoneInfo;
import com.melritec.market.mvvm.viewmodel.TransactionViewModel;
import com.melritec.watchlist.export.manager.OrientationManager;

import account.AccountChangeListener;

import chartevent.ChartClickEvent;

import chartlistener.OnChartClickListener;
import chartlistener.OnChartHighlightListener;
import chartlistener.OnChartLoadMoreListener;
import chartlistener.OnDrawStateUpdateListener;

import chartunit.ChartUnitUtils;

import detailevent.ConfigureChangeEvent;
import detailevent.DetailCreateEvent;

import eventbus.EventBusHelper;

import extraevent.ExtraInitEvent;

import highlightevent.HighlightCancelEvent;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class StockDetailLbMinuteKlineViewOpenGL extends BaseStockDetailConstraintView
        implements IKlineDataWatcher, AccountChangeListener, IWSStatusChangedCallBack,
        OnChartHighlightListener, OnChartClickListener, OnChartLoadMoreListener, RenderSizeCallback,
        OnDrawStateUpdateListener, DrawOperationListener, TradeService.TokenListener {

    private float chartHeight;
    private int chartWidth;
    /**
     * 图表的ID
     */
    private int chartId;
    private XGSurfaceView surfaceView;
    /**
     * Read across threads, so kept volatile along with the milestone data and block flags.
     */
    private volatile boolean chartReady;
    private Runnable pendingRunnable;
    private boolean tradeOpenChanged;
    private float chartViewWidth;
    private float chartViewLeft;
    @BindView(R.id.ll_chart_container)
    FrameLayout llChartContainer;
    @BindView(R.id.kline_type_selector)
    KlineTypeSelector mKlineTypeSelector;
    private float auxiliaryChartHeight;
    private SwipeBackLayout swipeBackLayout;
    /**
     * 交易观察列表
     */
    TransactionListView transactionListView;
    @BindView(R.id.timelast_done_view)
    TimeLastDoneShrinkView timeLastDoneShrinkView;
    private String counterId;
    //用于K线类型的布局数据传递
    private int klineType;
    private int klineSubType;
    private IVolcengineService volcengineService = ServiceRouter.getVolcengineService();
    private final TradeService tradeService;
    private boolean isPaused;
    @NonNull
    private ChartController chartController;
    private boolean dataLoaded;
    private volatile FinancialDataResponse financialData;
    private volatile ConfigHolder currentConfigHolder;
    private int lastRefreshType;
    private final SwipeBackLayout.SwipeListener swipeBackListener;
    private boolean fingerDown;
    Runnable refreshRunnable;
    private volatile boolean isMinuteFetchBlocked;
    private volatile boolean isOtherFetchBlocked;
    Runnable refreshRunnable2;
    private boolean historyPending;
    private boolean chartLayoutReady;
    private ShareViewModel shareViewModel;
    private TransactionViewModel transactionViewModel;

    @Override
    public void onVisibilityChanged(boolean visible) {
        super.onVisibilityChanged(visible);
    }

    @Override
    public String getCounterId() {
        return this.counterId;
    }

    public String getSubMarket() {
        // Returns an empty string when no quote is loaded.
        if (stockQuote != null)
            return stockQuote.getSubMarket();
        else
            return "";
    }

    @Override
    public void onSecurityInfoLoaded(final String loadedCounterId) {
        if (!fingerDown && securityInfoProvider != null && stockQuote != null) {
            //getSubMarket()为空的情况
            if (StringUtils.isEmpty(stockQuote.getSubMarket()) || TextUtils.isEmpty(this.counterId)) {
                LogUtils.log("OpenGLTag", "iBaseSecurityInfoProvide.getSubMarket() is empty " + stockQuote.getSubMarket() + " " + this.counterId);
                return;
            }
            // The periods are set up before the trade session is read from the selector, and the
            // chart data is refreshed before the selection is applied.
            updateMaskVisibility();
            // 设置K线周期列表（根据交易时间）
            mKlineTypeSelector.setupPeriods(this.counterId, stockQuote.getTradeStatus(), stockQuote.getSubMarket(), securityInfoProvider);
            KLineDataCenter.getInstance().setCurrentTradeSession(mKlineTypeSelector.getTradeSession());
            transactionListView.setiBaseSecurityInfoProvide(securityInfoProvider.getBaseSecurityInfo());
            refreshTransactionViewModels();
            initTradeSettings();
            restartOverlayLoad();
            showMergeGuideIfNeeded();
            refreshChartData(klineType);
            mKlineTypeSelector.applySelection();
            fingerDown = true;
        }
    }

    @Override
    public void onViewportResized(final int newWidth, final int newHeight) {
        // Viewport widths under 100 px are ignored.
        if (newWidth < 100) {
            return;
        }
        // Size handling is posted to the main thread.
        ThreadUtils.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                prepareForResize(StockDetailLbMinuteKlineViewOpenGL.this);
                // Taken before updateChartSizeFrom applies the new size, so the comparison is
                // against the previous height.
                boolean heightChanged = newHeight != getChartViewHeight(StockDetailLbMinuteKlineViewOpenGL.this);
                updateChartSizeFrom(StockDetailLbMinuteKlineViewOpenGL.this, newWidth, newHeight);
                // 高度未变且无需重新加载的类型不刷新
                if (!heightChanged
                        && !ChartUtils.isCyqEnabled(getCounterIdOf(StockDetailLbMinuteKlineViewOpenGL.this),
                        getKlineType(StockDetailLbMinuteKlineViewOpenGL.this),
                        StockDetailLbMinuteKlineViewOpenGL.this.securityInfoProvider)
                        && !CommonConst.isMultiDayMinute(getKlineType(StockDetailLbMinuteKlineViewOpenGL.this))) {
                    return;
                }
                reloadCachedSourceFrom(StockDetailLbMinuteKlineViewOpenGL.this);
            }
        });
    }

    @Override
    public void onItemWidthChanged(final float itemWidth) {
        // Runs on the surface view's event queue. Only the five-day display saves the item width,
        // keyed by kline type, and re-renders.
        surfaceView.queueEvent(new Runnable() {
            @Override
            public void run() {
                if (!isFiveDayDisplayFrom(StockDetailLbMinuteKlineViewOpenGL.this)) {
                    return;
                }
                float currentItemWidth = ChartsManager.getInstance().getChartApi()
                        .getItemWidth(getChartId(StockDetailLbMinuteKlineViewOpenGL.this));
                setChartX(StockDetailLbMinuteKlineViewOpenGL.this, currentItemWidth);
                ChartSettingsStore.getInstance()
                        .setItemWidth(getKlineType(StockDetailLbMinuteKlineViewOpenGL.this), currentItemWidth);
                ChartsManager.getInstance().requestRender(getChartId(StockDetailLbMinuteKlineViewOpenGL.this));
            }
        });
    }

    @Override
    public void onLoadMoreData() {
        showLoading();
        // A false return means no load was started, so the loading indicator is hidden again here.
        // The controller is notified either way.
        if (!KLineDataCenter.getInstance().getLeftMoreSourceKline(klineType, counterId, klineSubType, false)) {
            hideLoading();
        }
        chartController.notifyLoadMore();
    }

    @Override
    public void release() {
        pendingRunnable = null;
        if (transactionListView != null) {
            transactionListView.release();
        }
        hideDrawToast();
        ThreadUtils.removeCallbacks(refreshRunnable);
        KLineDataCenter.getInstance().clearSourceMinuteCache();
        super.release();
    }

    @Override
    public void onStockDetailChanged(final StockDetail stockDetail) {
        refreshStockDetail();
    }

    public void markStale() {
        isMinuteFetchBlocked = true;
    }

    @Override
    public void onHighlightEnded() {
        startDrawing();
        ChartTrackUtils.trackHighlight(chartId, counterId);
    }

    public void markRefreshRequested() {
        isOtherFetchBlocked = true;
    }

    @Override
    public void onTypeSelectorReset() {
        // The selector is reset only for non-minute kline types.
        if (!CommonConst.KlineTypes.isMinute(klineType)) {
            mKlineTypeSelector.resetSelection();
        }
    }

    @Override
    public void onChartLongPress(final PointF location) {
        if (surfaceView.isIntervalStatisticMode()) {
            scheduleChartRefresh();
        }
        float y = location.y;
        // 点击区域不在上下边缘时进入横屏详情
        if (!(y < DensityUtils.dp2px(20.0F)) && !(y > chartHeight - DensityUtils.dp2px(20.0F))) {
            dismissStockInfoPopup();
            // The source cache is cleared and the surface paused before the landscape page opens.
            KLineDataCenter.getInstance().sourceKlineCache.clear();
            OrientationManager.INSTANCE.setLandscapeLaunched(true);
            if (surfaceView != null) {
                surfaceView.onPause();
            }
            // The cast needs the view's context to be an Activity; any other context throws
            // ClassCastException.
            AppRoutes.INSTANCE.openHorizontalStockDetail(counterId, 0)
                    .startWithAnim((Activity) getContext(), R.anim.rotate_in_open, R.anim.rotate_in_close);
        }
    }

    public void clearMinuteCaches() {
        // Clears the minute caches for this counter, the five-day minute cache, the market-wide
        // minute cache and then the in-memory source minute cache.
        KLineCacheCenter.getInstance().deleteMinuteCacheExceptBefore(counterId);
        KLineCacheCenter.getInstance().deleteFiveDayMinuteCacheByCounterId(counterId);
        KLineCacheCenter.getInstance().deleteMinuteCacheByMarket(QuoteUtils.getMarket(counterId));
        KLineDataCenter.getInstance().clearSourceMinuteCache();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Registration here is paired with the unregister in onDetachedFromWindow.
        EventBusHelper.register(this);
        // The swipe-back layout is looked up once and kept. The listener is added on each attach
        // and removed on detach.
        if (swipeBackLayout == null) {
            Context context = getContext();
            if (context instanceof SwipeBackActivity) {
                swipeBackLayout = ((SwipeBackActivity) context).getSwipeBackLayout();
            }
        }
        if (swipeBackLayout != null) {
            swipeBackLayout.addSwipeListener(swipeBackListener);
        }
    }

    @Override
    public void onCYQDataInit(String cyqCounterId, int size, long step, String data) {
        // CYQ data is applied only when CYQ is enabled for the current counter and kline type.
        if (!ChartUtils.isCyqEnabled(this.counterId, this.klineType, securityInfoProvider)) return;
        reloadCachedSource();
    }

    @Override
    public void onCapitalAccountSwitch(final CapitalAccountItem accountItem) {
        // Cached klines for this counter are removed before the refresh, so data from the previous
        // account is not reused.
        KLineCacheCenter.getInstance().deleteMinuteCacheExceptBefore(this.counterId);
        KLineCacheCenter.getInstance().deleteAllKlineCacheByCounterId(counterId);
        refreshChartData(this.klineType);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        EventBusHelper.unregister(this);
        // Chart callbacks are cleared on detach, so the surface view no longer calls back into a
        // detached view.
        tradeService.removeTokenListener(this);
        if (surfaceView != null) {
            surfaceView.setOnHighLightCallback(null);
            surfaceView.setOnChartClickListener(null);
            surfaceView.setOnLoadMoreListener(null);
            surfaceView.setOnDrawStateUpdate(null);
        }
        if (swipeBackLayout != null) {
            swipeBackLayout.removeSwipeListener(swipeBackListener);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDetailCreateEvent(DetailCreateEvent event) {
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventCYQOpen(CyqOpenEvent event) {
        if (event.isOpen()) {
            TrackUtils2.trackElementClick(counterId, "筹码分布", "筹码分布", "");
        }
        // The chart size is reapplied before the cached source is reloaded.
        updateChartSize((int) chartViewWidth, (int) chartViewLeft);
        reloadCachedSource();
    }

    /**
     * 取消高亮的事件
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventCancelHighLight(HighlightCancelEvent event) {
        if (surfaceView != null) {
            surfaceView.cancelHighlight();
        }
        ThreadUtils.removeCallbacks(refreshRunnable2);
        // With the stock info popup showing, a chart refresh is scheduled; otherwise the popup is
        // dismissed.
        if (getStockInfoPopupWindow().isShowing())
            scheduleChartRefresh();
        else
            dismissStockInfoPopup();
        hideMilestoneView();
    }

    /**
     * 布局配置变化事件处理
     *
     * @param event
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventConfigureChange(ConfigureChangeEvent event) {
        // The chart state is reset 100 ms after a layout configuration change.
        ThreadUtils.runOnMainThreadDelayed(() -> resetChartState(), 100L);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventContinueDraw(ContinueDrawEvent event) {
        startDrawing();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventDeleteDrawShapeData(DeleteDrawShapeEvent event) {
        KLineDataCenter.getInstance().deleteDrawShapes(counterId, String.valueOf(klineType));
        scheduleDrawShapes();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventExtraInitSuccess(ExtraInitEvent event) {
        KLineDataCenter.getInstance().requestKlineExtra(counterId, klineType, klineSubType, false);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventPauseChart(StockDetailExposureEvent event) {
        // Every chart view receives this event, so those for another chart id are skipped.
        if (event.getChartId() != chartId) {
            return;
        }
        if (surfaceView == null) {
            return;
        }
        // On resume, milestones are rebuilt from cache, from the V3 source or the older one
        // depending on the feature flag. Nothing is drawn when that cache is empty.
        if (event.isPause()) {
            surfaceView.onPause();
        } else {
            surfaceView.setVisibility(View.VISIBLE);
            surfaceView.onResume();
            if (FeatureFlags2.INSTANCE.isMilestoneV3Enabled()) {
                FinancialDataResponse milestoneInfoV3 = KLineDataCenter.getInstance().getMilestoneInfoV3(counterId, klineType, false);
                if (milestoneInfoV3 != null) {
                    asyncBuildMilestones(milestoneInfoV3);
                }
            } else {
                KlineMilestoneInfo stockActivityKlinesCache = KLineDataCenter.getInstance().getStockActivityKlinesCache(klineType, counterId, false);
                if (stockActivityKlinesCache != null) {
                    asyncApplyMilestones(stockActivityKlinesCache.mines);
                }
            }
        }
    }

    /**
     * 给图表设置绘图数据
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventShowHideDrawData(ShowDrawDataEvent event) {
        scheduleDrawShapes();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventShowHistoryTimeLine(ShowHistoryTimelineEvent event) {
        // Only the hide case is handled here: the refresh is scheduled 100 ms later and the
        // history timeline is hidden.
        if (!event.isShow()) {
            ThreadUtils.runOnMainThreadDelayed(refreshRunnable2, 100L);
            surfaceView.setShowHistoryTimeline(false);
        }
    }

    /**
     * 开始区间统计
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventStartStatistic(KlineHighlightDetailView.HighlightStatisticEvent event) {
        if (surfaceView != null) {
            surfaceView.queueEvent(new Runnable() {

                private void removeStatisticView() {
                    if (getCompanyActionView(StockDetailLbMinuteKlineViewOpenGL.this) != null) {
                        StockDetailLbMinuteKlineViewOpenGL view = StockDetailLbMinuteKlineViewOpenGL.this;
                        view.llChartContainer.removeView(getCompanyActionView(view));
                    }
                    StockDetailLbMinuteKlineViewOpenGL.this.resetStatisticView();
                }

                @Override
                public void run() {
                    TrackUtils2.INSTANCE.trackChartAction(getCounterIdOf(StockDetailLbMinuteKlineViewOpenGL.this), "区间统计");
                    // Ending before starting restarts a statistic that is already running instead
                    // of stacking a second one.
                    ChartsManager.getInstance().getChartApi()
                            .endIntervalStatistic(getChartId(StockDetailLbMinuteKlineViewOpenGL.this));
                    ChartsManager.getInstance().getChartApi()
                            .startIntervalStatistic(getChartId(StockDetailLbMinuteKlineViewOpenGL.this));
                    ChartsManager.getInstance().getChartApi()
                            .reloadData(getChartId(StockDetailLbMinuteKlineViewOpenGL.this));
                    getChartView(StockDetailLbMinuteKlineViewOpenGL.this).setIntervalStatic(true);
                    ChartsManager.getInstance().requestRender(getChartId(StockDetailLbMinuteKlineViewOpenGL.this));
                    // View removal is posted to the main thread 100 ms after the statistic starts.
                    ThreadUtils.runOnMainThreadDelayed(() -> removeStatisticView(), 100L);
                }
            });
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventTradeOpenChanged(TradeOpenChangedEvent event) {
        // The last-done view is hidden at once, and the post-open refresh runs 500 ms later.
        tradeOpenChanged = true;
        timeLastDoneShrinkView.setVisibility(View.GONE);
        postDelayed(() -> refreshAfterTradeOpen(), 500L);
        updateTradeOpen(event.isOpen());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onHistoryTimelineMoveEvent(HistoryTimelineMoveEvent event) {
        float moveHighlightedIndex = ChartsManager.getInstance().getChartApi().moveHighlightedIndex(chartId, event.getOffset());
        // This already holds half an item's width in px, and the scroll adds half of it again as a
        // margin. An item that converts to 20 px gives 10 here and a 5 px margin.
        float itemWidthPx = ChartUnitUtils.toPx(getContext(),
                ChartsManager.getInstance().getChartInfo(chartId).native_getCurrentItemWidth(chartId) / 2.0F);
        float sumDistanceX = surfaceView.getSumDistanceX();
        float highlightX = ChartUnitUtils.toPx(getContext(), moveHighlightedIndex);
        // 高亮点移出可视区域时滚动图表
        if (highlightX < sumDistanceX) {
            surfaceView.scrollChartBy(highlightX - sumDistanceX - itemWidthPx / 2.0F);
        } else if (highlightX > surfaceView.getWidth() + sumDistanceX) {
            surfaceView.scrollChartBy(highlightX - (sumDistanceX + surfaceView.getWidth()) + itemWidthPx / 2.0F);
        }
        onHighlight(event.getIndex(), -1.0F);
        ChartsManager.getInstance().requestRender(chartId);
    }

    @Override
    public void onKlineMileStoneV3Init(FinancialDataResponse result, boolean cache) {
        // Cached milestone results are ignored; only fresh results are applied.
        if (cache) {
            return;
        }
        // When the chart is ready, milestones are built at once and any held data is dropped.
        // Otherwise the result is held in financialData and a retry is scheduled.
        if (chartReady) {
            reloadCachedSource();
            asyncBuildMilestones(result);
            this.financialData = null;
        } else {
            // 图表未就绪时暂存数据
            this.financialData = result;
            scheduleMilestoneRetry();
        }
    }

    /**
     * lb_chart点击事件处理
     *
     * @param event
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLbChartClickEvent(ChartClickEvent event) {

        // Chart clicks are dropped until the chart is ready.
        if (!chartReady) {
            return;
        }

        if (TextUtils.equals(event.action, "statistic_close")) {
            //关闭统计功能
            scheduleChartRefresh();

        } else if (TextUtils.equals(event.action, "cyq info")) {
            TrackUtils2.INSTANCE.trackChartClick(this.counterId, "筹码分布注释");
            AppRoutes.INSTANCE.openWebView(TenantConfigManager.getInstance().getCachedValue("cost_distribution"), LBJsApi.class)
                    .start();

        } else if (TextUtils.equals(event.action, "cyq percent switch")) {
            TrackUtils2.INSTANCE.trackChartClick(counterId, "筹码分布开关");
            // Toggles between 1 and 0; any stored value other than 1 becomes 1.
            ChartSettingsStore.getInstance().setCyqType(ChartSettingsStore.getInstance().getCyqType() == 1 ? 0 : 1);
            reloadCachedSource();

        } else if (TextUtils.equals(event.action, "menu switch")) {
            ChartSettingsStore.getInstance().setCyqExpand(!ChartSettingsStore.getInstance().isCyqExpand());
            // Reuses the CYQ-open handler so resizing, reloading and the open tracking match a
            // direct CYQ toggle.
            onEventCYQOpen(new CyqOpenEvent(ChartSettingsStore.getInstance().isCyqExpand()));

        } else if (TextUtils.equals(event.action, "indicator close")) {
            // Indicator removal is ignored until data has loaded. Unparseable event data is logged
            // and dropped.
            if (!dataLoaded) {
                return;
            }

            try {
                JSONObject jsonObject = JSON.parseObject(event.data);
                removeAuxiliaryIndicator(new RectF(), jsonObject.getInteger("index"));
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (TextUtils.equals(event.action, "show_history_timeline")) {
            // The click is handled on the surface view's event queue. When historyPending is set,
            // the chart is expanded first and navigation follows 100 ms later, once only, since
            // the flag is cleared. Otherwise a show event is posted.
            surfaceView.queueEvent(() -> handleHistoryTimelineClick(event));
            if (historyPending) {
                if (securityInfoProvider.getStockDetailPage() != null) {
                    securityInfoProvider.getStockDetailPage().expandChart();
                }
                historyPending = false;
                postDelayed(() -> navigateToHistoryTimeline(event), 100L);
            } else {
                EventBusHelper.post(new ShowHistoryTimelineEvent(true, counterId,
                        JsonUtils.parseObject(event.data, HistoryTimelineData.class)));
            }
        } else if (TextUtils.equals(event.action, "indicator_title")) {
            // Minute types open no indicator dialog or settings from the chart.
            if (CommonConst.KlineTypes.isMinute(klineType)) {
                return;
            }
            JSONObject jsonObject = JSON.parseObject(event.data);
            String type = jsonObject.getString("type");
            TrackUtils2.trackElementClick("", "指标入口", "副图指标", "");
            // The type "main" opens the dialog with 0 and any other type opens it with 1. Fast
            // repeat clicks and a missing, finishing or destroyed activity are skipped.
            if (TextUtils.equals(type, "main")) {
                if (FastClickUtils.isFastClick()) {
                    return;
                }
                Activity activity = ActivityUtils.findActivity(getContext());
                if (activity == null || activity.isDestroyed() || activity.isFinishing()) {
                    return;
                }
                securityInfoProvider.getHostFragmentManager()
                        .beginTransaction()
                        .add(StockDetailIndicatorDialog.newInstance(0), StockDetailIndicatorDialog.class.getSimpleName())
                        .commitAllowingStateLoss();
                return;
            }
            if (FastClickUtils.isFastClick()) {
                return;
            }
            Activity activity = ActivityUtils.findActivity(getContext());
            if (activity != null && !activity.isDestroyed() && !activity.isFinishing()) {
                securityInfoProvider.getHostFragmentManager()
                        .beginTransaction()
                        .add(StockDetailIndicatorDialog.newInstance(1), StockDetailIndicatorDialog.class.getSimpleName())
                        .commitAllowingStateLoss();
            }
        } else if (TextUtils.equals(event.action, "indicator_value")) {
            if (CommonConst.KlineTypes.isMinute(klineType)) {
                return;
            }
            try {
                JSONObject jsonObject = JSON.parseObject(event.data);
                // Settings open only for a present, non-empty id.
                if (jsonObject.containsKey("id")) {
                    String id = jsonObject.getString("id");
                    if (!TextUtils.isEmpty(id)) {
                        AppRoutes.INSTANCE.openOpenGlSetting(id).start();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (TextUtils.equals(event.action, "overlay_item")) {
            handleFrameDataMessage(event);
        } else if (TextUtils.equals(event.action, "transaction_event")) {
            onChartEvent(event);
        }
    }
}
