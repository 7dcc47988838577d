package com.melritec.market.mvp.ui.widget.stockDetail;

import android.content.Context;
import android.content.MutableContextWrapper;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.BindView;
import com.ll.chart.drawing.entity.KlineMilestoneWithTimestamp;
import com.ll.chart.drawing.util.MilestoneDrawUtils;
import com.melritec.common.global.constant.CommonConst;
import com.melritec.common.quoteCenter.QuoteUtils;
import com.melritec.common.router.ServiceRouter;
import com.melritec.common.router.service.IVolcengineService;
import com.melritec.common.router.service.TradeService;
import com.melritec.common.swipeback.SwipeBackLayout;
import com.melritec.common.utils.FeatureFlags;
import com.melritec.common.viewmodel.ShareViewModel;
import com.melritec.common.ws.base.IWSStatusChangedCallBack;
import com.melritec.core.concurrent.ThreadUtils;
import com.melritec.core.uitls.DensityUtils;
import com.melritec.core.uitls.JsonUtils;
import com.melritec.core.uitls.LogUtils;
import com.melritec.core.uitls.ViewLayoutUtils;
import com.melritec.lib.lbcharts.ChartsManager;
import com.melritec.lib.lbcharts.configure.ChartsQuoteConfig;
import com.melritec.lib.lbcharts.configure.ChartsUIConfig;
import com.melritec.lib.lbcharts.configure.ConfigHolder;
import com.melritec.lib.xgchart.XGSurfaceView;
import com.melritec.lib.xgchart.render.OnDrawStateUpdateListener;
import com.melritec.market.R;
import com.melritec.market.R2;
import com.melritec.market.config.ChartSettingsStore;
import com.melritec.market.config.IndicatorConfig;
import com.melritec.market.mvp.manager.AnalyticsManager;
import com.melritec.market.mvp.model.data.IKlineDataWatcher;
import com.melritec.market.mvp.model.data.KLineDataCenter;
import com.melritec.market.mvp.model.data.bean.FinancialDataResponse;
import com.melritec.market.mvp.ui.fragment.TransactionListView;
import com.melritec.market.mvp.ui.utils.TransactionListPreloader;
import com.melritec.market.mvp.ui.widget.KlineTypeSelector;
import com.melritec.market.mvp.ui.widget.stockDetail.base.BaseStockDetailConstraintView;
import com.melritec.market.mvp.ui.widget.stockDetail.draw.DrawOperationListener;
import com.melritec.market.mvp.ui.widget.stockDetail.draw.StockDetailDrawOperationBar;
import com.melritec.market.mvp.ui.widget.stockDetail.utils.ChartController;
import com.melritec.market.mvp.ui.widget.stockDetail.utils.ChartsUtils;
import com.melritec.market.mvp.ui.widget.stockDetail.utils.StockTimesHelper;
import com.melritec.market.mvvm.viewmodel.UsBeforeAfterTransactionViewModel;
import com.melritec.market.util.LandscapeUtil;
import f6.AppContextHolder;
import i5.AccountChangeListener;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import t6.ConfigUpdateCallback;
import v6.OnChartClickListener;
import v6.OnHighLightCallback;
import v6.OnLoadMoreListener;
import v6.SocialNoticeCenter;

public class StockDetailLbMinuteKlineViewOpenGL extends BaseStockDetailConstraintView implements IKlineDataWatcher,
        AccountChangeListener, IWSStatusChangedCallBack, OnChartClickListener, OnHighLightCallback, OnLoadMoreListener, OnDrawStateUpdateListener,
        SocialNoticeCenter, DrawOperationListener, TradeService.TokenListener {

    @BindView(R2.id.kline_type_selector)
    KlineTypeSelector mKlineTypeSelector;
    @BindView(R2.id.ll_chart_container)
    FrameLayout llChartContainer;
    @BindView(R2.id.mask_view)
    View maskView;
    TransactionListView transactionListView;
    private int chartId;
    private String counterId;
    private int klineType;
    private int klineSubType;
    private ChartsUIConfig uiConfig;
    private float chartHeight;
    private volatile ConfigHolder currentConfigHolder;
    private float auxiliaryChartHeight;
    private volatile boolean isOtherFetchBlocked;
    private volatile boolean isMinuteFetchBlocked;
    private float indicatorOffset;
    private float chartViewWidth;
    @NonNull
    private ChartController chartController;
    private int highlightIndex;
    private float highlightX;
    private int nativeWidthRetryCount;
    private SwipeBackLayout swipeBackLayout;
    private View toastView;
    private boolean isPaused;
    private XGSurfaceView surfaceView;
    private boolean hasLoaded;
    boolean drawPending;
    private UsBeforeAfterTransactionViewModel usBeforeAfterViewModel;
    private ShareViewModel shareViewModel;
    /**
     * Overlay config holders keyed by overlay counter id, filled by cacheOverlayConfig and read
     * when the chart becomes ready.
     */
    private final ConcurrentHashMap<String, ConfigHolder> configHolderCache;
    StockDetailDrawOperationBar drawOperationBar;
    private volatile boolean chartReady;
    /**
     * True from lockAndRefreshKline until finishTimelineLoad; while set, push-driven redraws are
     * suppressed.
     */
    private boolean isUpdateAllConfig;
    private int chartContentWidth;
    private volatile String lastChartData;
    private final TradeService tradeService;
    private IVolcengineService volcengineService = ServiceRouter.getVolcengineService();

    /**
     * Runs on the surface's GL queue. Each known key is stored under its icon id at 13x13, and
     * keys not listed are skipped. Exceptions are printed and swallowed so one bad bitmap does not
     * escape onto the render thread.
     */
    private void drawCompanyActionIcons(Map<String, Bitmap> bitmaps) {
        try {
            boolean isRefresh = false;
            Iterator<Map.Entry<String, Bitmap>> it = bitmaps.entrySet().iterator();
            while (it.hasNext()) {
                Map.Entry<String, Bitmap> e = it.next();
                if (e.getKey().equals("Split")) {
                    ChartsManager.getInstance().putIcon(chartId, 10042, e.getValue(), 13, 13);
                } else if (e.getKey().equals("Report")) {
                    ChartsManager.getInstance().putIcon(chartId, 10041, e.getValue(), 13, 13);
                } else if (e.getKey().equals("Dividend")) {
                    ChartsManager.getInstance().putIcon(chartId, 10040, e.getValue(), 13, 13);
                } else if (e.getKey().equals("ReverseSplit")) {
                    ChartsManager.getInstance().putIcon(chartId, 10043, e.getValue(), 13, 13);
                }
                // A render is requested per entry, even for keys that matched no icon.
                ChartsManager.getInstance().requestRender(chartId);
                isRefresh = true;
            }
            // For an empty map the loop never runs, so this is the only render request.
            if (!isRefresh) {
                ChartsManager.getInstance().requestRender(chartId);
            }
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    /**
     * With kline data, the full locked refresh runs. Without it, config is only re-applied when a
     * draw is pending; otherwise the call does nothing.
     */
    private void refreshKlineChartData(String data) {
        if (ChartsUtils.hasKlineData(data)) {
            lockAndRefreshKline(data);
        } else if (drawPending) {
            applyChartConfig(data);
        }
    }

    private void fetchCharts() {
        // Non-time-share types are gated by isOtherFetchBlocked, and type 0 by
        // isMinuteFetchBlocked; a blocked type returns without fetching.
        if ((!CommonConst.klineTypeChecker.isTimeShareType(klineType) && isOtherFetchBlocked) || (klineType == 0 && isMinuteFetchBlocked)) {
            return;
        }
        int[] size = ChartsManager.getInstance().getContentSize(chartId);
        int retryContentSize = size[0];
        LogUtils.info("OpenGLTag", "fetchCharts retryContentSize is " + retryContentSize + " mObtainNativeWidthRetryCount is " + nativeWidthRetryCount);
        // When the engine already reports a positive content width and the view has been laid out,
        // only the scroll position is restored. Only size[0], the width, is checked.
        if (retryContentSize > 0 && chartViewWidth > 0 && surfaceView.getWidth() >= 1) {
            restoreScrollPosition();
            return;
        }
        fetchChartData();
    }

    /**
     * Called on the background executor. Bitmaps are built here, and only the icon upload is
     * queued onto the GL thread. If interrupted, the icons are skipped.
     */
    private void applyKlineMilestones(List<KlineMilestoneWithTimestamp> milestones) {
        try {
            Map<String, Bitmap> iconMap = MilestoneDrawUtils.createIconBitmaps(milestones, getContext());
            surfaceView.queueEvent(() -> drawCompanyActionIcons(iconMap));
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }

    /**
     * Lighter variant of lockAndRefreshKline used when there is no kline data. It sets neither
     * isUpdateAllConfig nor currentConfigHolder nor lastChartData, and its callback queues a chart
     * update instead of onKlineLoaded. It returns silently until the chart is ready.
     */
    private void applyChartConfig(String data) {
        if (!chartReady) {
            return;
        }
        surfaceView.setEnableScroll(isScrollEnabled());
        surfaceView.setEnableScale(isScrollEnabled());
        surfaceView.setEnableLeftRefresh(true);
        ConfigHolder configHolder = getDefaultConfigHolder();
        configHolder.uiConfig = getLBChartsUiConfig();
        configHolder.quoteConfig = ChartsUtils.buildQuoteConfigWithSession(stockDetailInterface, mKlineTypeSelector, klineType, getCost(), chartController.getDisplayOption());
        configHolder.direction = 0;
        configHolder.chartData = data;
        configHolder.klineExtraData = KLineDataCenter.getInstance().getSourceKlineExtra(counterId, klineType, klineSubType, false);
        int tradeStatus = stockDetailInterface.getStockInfo().getTradeStatus();
        configHolder.cyqData = KLineDataCenter.getInstance().getCYQSourceData(counterId, klineType, tradeStatus);
        if (FeatureFlags.INSTANCE.isMilestoneV3Enabled()) {
            configHolder.companyActivityData = JsonUtils.toJson(KLineDataCenter.getInstance().getMilestoneInfoV3(counterId, klineType, false));
        } else {
            configHolder.companyActivityData = JsonUtils.toJson(KLineDataCenter.getInstance().getKlineMilestoneInfo(counterId, klineType, false));
        }
        setOrderData(configHolder);
        configHolder.mConfigUpdateCallback = () -> {
            queueChartUpdate();
        };
        ChartsManager.getInstance().updateAllConfig(configHolder);
    }

    /**
     * Same pattern as drawCompanyActionIcons, with the financial milestone keys and their own icon
     * ids.
     */
    private void applyFinancialMilestoneIcons(Map<String, Bitmap> bitmaps) {
        try {
            boolean isRefresh = false;
            Iterator<Map.Entry<String, Bitmap>> it = bitmaps.entrySet().iterator();
            while (it.hasNext()) {
                Map.Entry<String, Bitmap> e = it.next();
                if (e.getKey().equals("FinancialReport")) {
                    LogUtils.debug("OpenGLTag", "newAction refreshMineIcon MILESTONE_REPORT");
                    ChartsManager.getInstance().putIcon(chartId, 10045, e.getValue(), 13, 13);
                } else if (e.getKey().equals("DividendExDate")) {
                    LogUtils.debug("OpenGLTag", "newAction refreshMineIcon MILESTONE_SHARE");
                    ChartsManager.getInstance().putIcon(chartId, 10044, e.getValue(), 13, 13);
                } else if (e.getKey().equals("StockSplit")) {
                    LogUtils.debug("OpenGLTag", "newAction refreshMineIcon MILESTONE_SPLIT");
                    ChartsManager.getInstance().putIcon(chartId, 10046, e.getValue(), 13, 13);
                } else if (e.getKey().equals("ReverseStockSplit")) {
                    LogUtils.debug("OpenGLTag", "newAction refreshMineIcon MILESTONE_REVERSE");
                    ChartsManager.getInstance().putIcon(chartId, 10047, e.getValue(), 13, 13);
                } else if (e.getKey().equals("V3Total")) {
                    LogUtils.debug("OpenGLTag", "newAction refreshMineIcon MILESTONE_TOTAL");
                    ChartsManager.getInstance().putIcon(chartId, 10048, e.getValue(), 13, 13);
                }
                ChartsManager.getInstance().requestRender(chartId);
                isRefresh = true;
            }
            if (!isRefresh) {
                ChartsManager.getInstance().requestRender(chartId);
            }
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    private void lockAndRefreshKline(String data) {
        if (stockDetailInterface == null) {
            LogUtils.info("OpenGLTag", "iStockDetailInterface null return mCounterId:" + counterId);
            return;
        }
        //组装K线
        AnalyticsManager.INSTANCE.traceStage("curve_start", "k线开始加载", counterId, klineType);
        // Set before the holder is built. From here until finishTimelineLoad clears it,
        // handleKlinePush drops pushes and scheduleChartRedraw does nothing.
        isUpdateAllConfig = true;
        volcengineService.logEvent("OpenGLTag", "androidPush refreshKlinePerf lock counterId=" + counterId + " klineType=" + klineType);
        surfaceView.setEnableScroll(isScrollEnabled());
        surfaceView.setEnableScale(isScrollEnabled());
        surfaceView.setEnableLeftRefresh(true);
        ConfigHolder configHolder = getDefaultConfigHolder();
        configHolder.uiConfig = getLBChartsUiConfig();
        configHolder.quoteConfig = ChartsUtils.buildQuoteConfigWithSession(stockDetailInterface, mKlineTypeSelector, klineType, getCost(), chartController.getDisplayOption());
        configHolder.direction = 0;
        configHolder.chartData = data;
        lastChartData = data;
        configHolder.klineExtraData = KLineDataCenter.getInstance().getSourceKlineExtra(counterId, klineType, klineSubType, false);
        int tradeStatus = stockDetailInterface.getStockInfo().getTradeStatus();
        configHolder.cyqData = KLineDataCenter.getInstance().getCYQSourceData(counterId, klineType, tradeStatus);
        if (FeatureFlags.INSTANCE.isMilestoneV3Enabled()) {
            configHolder.companyActivityData = JsonUtils.toJson(KLineDataCenter.getInstance().getMilestoneInfoV3(counterId, klineType, false));
        } else {
            configHolder.companyActivityData = JsonUtils.toJson(KLineDataCenter.getInstance().getKlineMilestoneInfo(counterId, klineType, false));
        }
        setOrderData(configHolder);
        // Published only after every field is filled. Because the field is volatile, a thread that
        // reads it sees the populated holder.
        currentConfigHolder = configHolder;
        // If the chart is not ready yet, the holder waits in currentConfigHolder until
        // applyPendingConfig runs.
        if (this.chartReady) {
            applyPendingConfig();
        }
    }

    private void clearChartRender() {
        ChartsManager.getInstance().refreshData(chartId);
        ChartsManager.getInstance().requestRender(chartId);
    }

    private void buildMilestoneIcons(FinancialDataResponse financialData) {
        try {
            Map<String, Bitmap> bitmaps = ChartsUtils.loadActivityIcons(financialData, getContext());
            if (bitmaps != null) {
                surfaceView.queueEvent(() -> applyFinancialMilestoneIcons(bitmaps));
            }
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }

    /**
     * No-op when nothing is pending. It replaces any earlier callback so that completion goes to
     * onKlineLoaded, and it keeps the holder's uiConfig as the current one.
     */
    private void applyPendingConfig() {
        if (currentConfigHolder != null) {
            uiConfig = currentConfigHolder.uiConfig;
            currentConfigHolder.mConfigUpdateCallback = () -> {
                onKlineLoaded();
            };
            ChartsManager.getInstance().updateAllConfig(currentConfigHolder);
        }
    }

    private void updateChartConfig() {
        ChartsManager.getInstance().getEngine().updateConfig(chartId);
        ChartsManager.getInstance().refreshData(chartId);
        ChartsManager.getInstance().requestRender(chartId);
    }

    private void queueChartData(String data) {
        // Without a surface the data is dropped.
        if (surfaceView == null) {
            return;
        }
        surfaceView.queueEvent(() -> refreshLastDoneOverlay(data));
    }

    private void resetChartViewport() {
        ChartsManager.getInstance().resetState(chartId);
        ChartsManager.getInstance().refreshData(chartId);
        ChartsManager.getInstance().requestRender(chartId);
    }

    private void updateMaskVisibility() {
        int tradeStatus = tradeStatusSource.getTradeStatus();
        // The mask shows only for US-market counters with trade status 1005; any other combination
        // hides it.
        if (QuoteUtils.getMarket(counterId).equals("US") && tradeStatus == 1005) {
            maskView.setVisibility(VISIBLE);
        } else {
            maskView.setVisibility(GONE);
        }
    }

    private void scheduleChartRedraw() {
        // Skipped during a full config update, during touch interaction, or while paused.
        // Otherwise the redraw is posted rather than run inline.
        if (isUpdateAllConfig || surfaceView.isInteracting() || isPaused) {
            return;
        }
        ThreadUtils.post(this::clearChartRender);
    }

    private void asyncApplyMilestones(List<KlineMilestoneWithTimestamp> milestones) {
        ThreadUtils.BACKGROUND_EXECUTOR.execute(() -> applyKlineMilestones(milestones));
    }

    private void adjustChartHeight() {
        int indicatorCount = 0;
        for (String key : ChartSettingsStore.getInstance().getSelectedIndicators()) {
            if (IndicatorConfig.getInstance().getSupportedIndicators(false).contains(key)) {
                indicatorCount++;
            }
        }
        // Only selected indicators that are also in the supported list count. For example,
        // chartHeight 300, two supported indicators and auxiliaryChartHeight 80 give 300 + 2 * 80
        // = 460.
        float totalHeight = chartHeight + indicatorCount * auxiliaryChartHeight;
        ViewLayoutUtils.INSTANCE.setHeight(llChartContainer, totalHeight);
        // The expand state is applied only for kline types that have a transaction list.
        if (transactionListView != null && CommonConst.hasTransactionList(klineType)) {
            transactionListView.applyExpandState(shareViewModel.getExpandState());
        }
    }

    private void refreshChartRender() {
        ChartsManager.getInstance().refreshData(chartId);
        ChartsManager.getInstance().requestRender(chartId);
    }

    private void refreshTimelineRender() {
        restartNativeWidthFetch();
    }

    private void asyncBuildMilestones(FinancialDataResponse financialData) {
        ThreadUtils.BACKGROUND_EXECUTOR.execute(() -> buildMilestoneIcons(financialData));
    }

    private void updateChartLayout() {
        // Unlike adjustChartHeight, the extra height comes from StockTimesHelper, and the
        // transaction list is updated for any kline type.
        float indicatorExtraHeight = StockTimesHelper.scaleByIndicatorCount(auxiliaryChartHeight);
        float totalHeight = chartHeight + indicatorExtraHeight;
        ViewLayoutUtils.INSTANCE.setHeight(llChartContainer, totalHeight);
        if (transactionListView != null) {
            transactionListView.applyExpandState(shareViewModel.getExpandState());
        }
    }

    private void onKlineDataReady(int delayType, String data) {
        if (surfaceView.isHighlightDismissed()) {
            dismissHighlight();
        }
        // Data whose delayType does not match the selector's trade session is dropped.
        if (LandscapeUtil.matchesTradeSession(delayType, mKlineTypeSelector.getTradeSession())) {
            queueChartData(data);
        }
    }

    /**
     * Proceeds when either the chart is ready or the detail interface is set; the data is tagged
     * with flag 1.
     */
    private void showOverlayChart(String rawData, String dataType) {
        if ((this.chartReady || stockDetailInterface != null)) {
            ConfigHolder configHolder = getDefaultOverlayConfigHolder();
            configHolder.uiConfig = getLBChartsUiConfig();
            configHolder.quoteConfig = ChartsUtils.buildQuoteConfigWithSession(stockDetailInterface, mKlineTypeSelector, klineType, getCost(), chartController.getDisplayOption());
            configHolder.direction = 0;
            configHolder.chartData = ChartsUtils.injectCounterIdJsonWithFlag(rawData, dataType, 1);
            configHolder.mConfigUpdateCallback = () -> {
                updateChartConfig();
            };
            ChartsManager.getInstance().updateOverlayConfig(configHolder);
        }
    }

    /**
     * Engine state is reset and re-rendered before the fetch block and isUpdateAllConfig are
     * cleared, so pushes resume only against the reset state.
     */
    private void finishTimelineLoad() {
        ChartsManager.getInstance().resetState(chartId);
        ChartsManager.getInstance().refreshData(chartId);
        ChartsManager.getInstance().requestRender(chartId);
        isMinuteFetchBlocked = false;
        surfaceView.queueEvent(this::refreshTimelineRender);
        isUpdateAllConfig = false;
        volcengineService.logEvent("OpenGLTag", "androidPush refreshTimeline unlock counterId=" + counterId + " klineType=" + klineType);
        if (drawOperationBar != null) {
            drawOperationBar.setKlineType(klineType);
        }
        scheduleDelayedRefresh();
        AnalyticsManager.INSTANCE.traceStage("curve_start", "分时完成加载", counterId, klineType);
        // Closes the "curve_start" trace opened in lockAndRefreshKline.
        AnalyticsManager.INSTANCE.finishTrace("curve_start");
    }

    private void cacheOverlayConfig(String rawData, @NonNull ChartsQuoteConfig.OverlayStockModel overlayStock) {
        if (stockDetailInterface != null && overlayStock != null) {
            String overlayCounterId = overlayStock.counter_id;
            ConfigHolder configHolder = getDefaultOverlayConfigHolder();
            configHolder.uiConfig = getLBChartsUiConfig();
            configHolder.quoteConfig = ChartsUtils.buildQuoteConfigWithSession(stockDetailInterface, mKlineTypeSelector, klineType, getCost(), chartController.getDisplayOption());
            configHolder.direction = 0;
            String chartData = ChartsUtils.injectCounterIdJson(rawData, overlayStock.counter_id);
            // A null result is turned into "" so the single isEmpty check covers both cases; empty
            // data is never cached.
            if (chartData == null) {
                chartData = "";
            }
            if (!TextUtils.isEmpty(chartData)) {
                configHolder.chartData = chartData;
                // Keyed by overlay counter id, so a later call for the same overlay replaces the
                // earlier holder.
                configHolderCache.put(overlayCounterId, configHolder);
                // Before the chart is ready, the holder only waits in the cache.
                if (chartReady) {
                    applyOverlayConfig(overlayCounterId);
                }
            }
        }
    }

    private void attachChartView(Context context) {
        createChartView(context);
        surfaceView.setOnHighLightCallback(this);
        surfaceView.setOnChartClickListener(this);
        surfaceView.setOnLoadMoreListener(this);
        surfaceView.setOnDrawStateUpdate(this);
        FrameLayout.LayoutParams chartLayout = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // A view that still has a parent cannot be added again; Android's addView throws in that
        // case.
        if (surfaceView.getParent() != null) {
            ((ViewGroup) surfaceView.getParent()).removeView(surfaceView);
        }
        // Index 0 places the surface beneath any other children of the container.
        llChartContainer.addView(surfaceView, 0, chartLayout);
    }

    /**
     * Pushes are dropped while the surface is busy rendering.
     */
    private void handleKlinePush(int delayType, String data) {
        if (surfaceView.isRenderBusy()) {
            return;
        }
        // While a full config update is in flight the push is only logged and dropped, not
        // replayed later; the chart picks up the data from the next full load instead.
        if (!isUpdateAllConfig) {
            // The redraw is skipped while the user is touching the chart or the view is paused,
            // but the data is still queued after a 100 ms delay.
            if (!surfaceView.isInteracting() && !isPaused) {
                ThreadUtils.post(this::refreshChartRender);
                // Re-shows the highlight at the saved index and x so the open info popup stays on
                // the same point after the refresh.
                if (getStockInfoPopupWindow().isShowing() && !surfaceView.isHighlightDismissed()) {
                    showHighlight(highlightIndex, highlightX);
                }
            }
            ThreadUtils.postDelayed(() -> onKlineDataReady(delayType, data), 100L);
        } else {
            volcengineService.logEvent("OpenGLTag", "androidPush push callback blocked by isUpdateAllConfig=true counterId=" + counterId + " klineType=" + klineType);
        }
    }

    /**
     * A missing cache entry makes this a no-op. Its callback rebuilds the XG charts, not just
     * refreshing data.
     */
    private void applyOverlayConfig(String overlayCounterId) {
        if (this.configHolderCache != null) {
            ConfigHolder configHolder = getOverlayConfigHolder(overlayCounterId);
            if (configHolder != null) {
                configHolder.mConfigUpdateCallback = new ConfigUpdateCallback() {
                    @Override
                    public void onConfigUpdate() {
                        ChartsManager.getInstance().getEngine().updateConfig(getChartId(StockDetailLbMinuteKlineViewOpenGL.this));
                        ChartsManager.getInstance().getEngine().buildAndUpdateXGCharts(getChartId(StockDetailLbMinuteKlineViewOpenGL.this));
                        ChartsManager.getInstance().requestRender(getChartId(StockDetailLbMinuteKlineViewOpenGL.this));
                    }
                };
                ChartsManager.getInstance().updateAllConfig(configHolder);
            }
        }
    }

    private void attachTransactionList(Context context) {
        // Runs only once per view. A preloaded list is reused when available; otherwise a new one
        // is created.
        if (transactionListView == null) {
            transactionListView = TransactionListPreloader.obtain(context);
            if (transactionListView == null) {
                transactionListView = new TransactionListView(context);
            }
            // 128 dp wide, pinned to the parent's end and placed below the kline type selector.
            ConstraintLayout.LayoutParams layoutListParam = new ConstraintLayout.LayoutParams(DensityUtils.dp2px(128.0F), ViewGroup.LayoutParams.WRAP_CONTENT);
            layoutListParam.leftMargin = DensityUtils.dp2px(10.0F);
            layoutListParam.rightMargin = DensityUtils.dp2px(16.0F);
            layoutListParam.endToEnd = ConstraintLayout.LayoutParams.PARENT_ID;
            layoutListParam.topToBottom = R.id.kline_type_selector;
            if (transactionListView.getParent() != null) {
                ((ViewGroup) transactionListView.getParent()).removeView(transactionListView);
            }
            addView(transactionListView, layoutListParam);
            transactionListView.initView(context);
            shareViewModel.getExpandState();
            // Warms up the next instance on the application context, wrapped so its base context
            // can be swapped later.
            TransactionListPreloader.preload(new MutableContextWrapper(AppContextHolder.getAppContext()));
        }
    }

    private void resetChartState() {
        updateChartLayoutWidth();
        reloadCachedSource();
    }

    private void hideHiddenView() {
        if (this.toastView != null) {
            toastView.setVisibility(GONE);
        }
    }
}
