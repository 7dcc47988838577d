package com.melritec.market.mvp.ui.widget.stockDetail;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.PointF;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.lifecycle.MutableLiveData;

import butterknife.BindView;
import com.ll.chart.compat.ChartDensityUtils;
import com.ll.chart.enumeration.UpDownColor;
import com.melritec.android.mdmarket.export.util.ChartViewIdUtils;
import com.melritec.common.global.constant.CommonConst;
import com.melritec.common.quoteCenter.QuoteUtils;
import com.melritec.common.router.ServiceRouter;
import com.melritec.common.router.service.AccountService;
import com.melritec.common.router.service.IVolcengineService;
import com.melritec.common.router.service.TradeService;
import com.melritec.common.swipeback.SwipeBackLayout;
import com.melritec.common.utils.FeatureFlags2;
import com.melritec.common.ws.base.IWSStatusChangedCallBack;
import com.melritec.core.concurrent.ThreadUtils;
import com.melritec.core.uitls.DensityUtils;
import com.melritec.core.uitls.JsonUtils;
import com.melritec.core.uitls.LogUtils;
import com.melritec.core.uitls.NumberUtils2;
import com.melritec.lib.lbcharts.ChartsManager;
import com.melritec.lib.lbcharts.configure.ChartsQuoteConfig;
import com.melritec.lib.lbcharts.configure.ChartsUIConfig;
import com.melritec.lib.lbcharts.configure.ConfigHolder;
import com.melritec.lib.lbcharts.model.HighLightInfo;
import com.melritec.lib.xgchart.XGSurfaceView;
import com.melritec.lib.xgchart.render.RenderCallback;
import com.melritec.market.R;
import com.melritec.market.config.ChartSettingsStore;
import com.melritec.market.config.MarketPreferences;
import com.melritec.market.mvp.manager.AnalyticsManager;
import com.melritec.market.mvp.model.data.IKlineDataWatcher;
import com.melritec.market.mvp.model.data.KLineDataCenter;
import com.melritec.market.mvp.ui.fragment.TransactionListView;
import com.melritec.market.mvp.ui.widget.KlineTypeSelector;
import com.melritec.market.mvp.ui.widget.TimeLastDoneShrinkView;
import com.melritec.market.mvp.ui.widget.setting.KlineTypeSettings;
import com.melritec.market.mvp.ui.widget.stockDetail.base.BaseStockDetailConstraintView;
import com.melritec.market.mvp.ui.widget.stockDetail.draw.DrawOperationListener;
import com.melritec.market.mvp.ui.widget.stockDetail.draw.StockDetailDrawOperationBar;
import com.melritec.market.mvp.ui.widget.stockDetail.popview.MilestoneHighlightView;
import com.melritec.market.mvp.ui.widget.stockDetail.utils.ChartController;
import com.melritec.market.mvp.ui.widget.stockDetail.utils.ChartsUtils;
import com.melritec.market.mvvm.viewmodel.TransactionViewModel;
import com.melritec.market.mvvm.viewmodel.UsBeforeAfterTransactionViewModel;

import account.AccountChangeListener;
import chart.ChartActionCallback;
import chart.ChartStateCallback;
import chart.ChartViewCallback;
import chart.SocialNoticeCenter;
import java.util.HashMap;
import java.util.concurrent.ConcurrentHashMap;

import quote.detail.StockQuote;

/**
 * Chart view for stock detail, drawn through an XGSurfaceView. klineType 0 is intraday, 50 is
 * five-day, and any other value is a K-line period. isChartReady2 marks a refresh in progress: it
 * is set when a refresh starts and cleared in that refresh's completion callback.
 */
public class StockDetailLbMinuteKlineViewOpenGL extends BaseStockDetailConstraintView implements IKlineDataWatcher, AccountChangeListener, IWSStatusChangedCallBack, ChartViewCallback, ChartActionCallback, ChartStateCallback, RenderCallback, SocialNoticeCenter, DrawOperationListener, TradeService.TokenListener {
    /**
     * 日志前缀标记。
     */
    static final private String TAG = "OpenGLTag";

    /**
     * Analytics key for chart start timing. Stages are recorded under it and reported when
     * five-day or K-line loading completes.
     */
    static final private String CURVE_START_OPENGL = "curve_start";

    /**
     * 图表区域高度（px）
     */
    private float chartHeight;

    /**
     * 图表内容宽度（px）
     */
    private int contentWidth;

    /**
     * 右侧面板宽度（px）
     */
    private int chartTop;

    /**
     * 图表 ID
     */
    private int chartViewId;

    private XGSurfaceView surfaceView;

    /**
     * 图表缩放比例
     */
    private float scale;

    private volatile boolean hasDefaultData;

    private Runnable pendingRunnable;

    private float chartViewWidth;

    private float chartViewLeft;

    private ChartsUIConfig uiConfig;

    private int chartPeriod;

    /**
     * 正在显示的 highLightInfo
     */
    private HighLightInfo highLightInfo;

    @BindView(10490)
    FrameLayout llChartContainer;
    @BindView(10316)
    KlineTypeSelector mKlineTypeSelector;
    @BindView(11105)
    MilestoneHighlightView mMilestoneHighlightView;

    /**
     * 副图高度（px）
     */
    private float auxiliaryChartHeight;

    private SwipeBackLayout swipeBackLayout;

    TransactionListView transactionListView;

    StockDetailDrawOperationBar drawOperationBar;

    @BindView(12082)
    TimeLastDoneShrinkView timeLastDoneShrinkView;

    private String counterId;

    /**
     * K线类型（分时、五日、日K等）
     */
    private int klineType;

    /**
     * K线子类型
     */
    private int klineSubType;

    private IVolcengineService volcengineService = ServiceRouter.getVolcengineService();

    /**
     * 账户服务
     */
    private final AccountService accountService;

    /**
     * 交易服务
     */
    private final TradeService tradeService;

    /**
     * 刷新进行中（lock / unlock）
     */
    private boolean isChartReady2;

    @NonNull
    private ChartController chartController;

    /**
     * Set when the isCyqEnabled result flips in updateChartSize; cleared after the next K-line
     * load that has data.
     */
    private boolean isSettingNewConfig;

    /**
     * When set, the next K-line load with data restores scroll before rendering.
     */
    private boolean isBeforeAfterLayout;

    private boolean lazyLoadRendered;

    /**
     * 为 true 时图表刷新延迟执行
     */
    private boolean delayChartRefresh;

    private volatile boolean isChartReady;

    /**
     * 上次的 chart JSON
     */
    private volatile String lastChartJson;

    private volatile ConfigHolder currentConfig;

    /**
     * ConfigHolder 缓存
     */
    private final ConcurrentHashMap<String, ConfigHolder> configHolderCache;

    private int lastRefreshType;

    private boolean useSpecialView;

    boolean drawPending;

    /**
     * Cleared just before onKlineLoaded restarts the native width fetch.
     */
    private volatile boolean isOtherFetchPrevented;

    private TransactionViewModel transactionViewModel;

    private UsBeforeAfterTransactionViewModel usBeforeAfterViewModel;

    /**
     * Data for the current counter always gets a second refreshCachedChart pass 50 ms later,
     * whether the first pass ran synchronously or was posted. Data for another counter gets a
     * single pass through refreshChartWithTimes. With delayChartRefresh set, both cases wait 50
     * ms, and data for another counter goes to rebindChartDelayed instead.
     */
    private void refreshChart(String targetCounterId, String chartData) {
        if (delayChartRefresh) {
            if (counterId.equals(targetCounterId)) {
                ThreadUtils.runOnUiDelayed(() -> refreshChartDelayed(targetCounterId, chartData), 50L);
                return;
            }
            ThreadUtils.runOnUiDelayed(() -> rebindChartDelayed(targetCounterId, chartData), 50L);
            return;
        }
        boolean syncRefresh = ChartsUtils.isSyncRefreshEnabled();
        if (counterId.equals(targetCounterId)) {
            if (syncRefresh) {
                refreshCachedChart(targetCounterId, chartData);
            } else {
                ThreadUtils.runOnUi(() -> runRefreshCachedChart(targetCounterId, chartData));
            }
            ThreadUtils.runOnUiDelayed(() -> runDelayedRefreshCachedChart(targetCounterId, chartData), 50L);
            return;
        }
        if (syncRefresh) {
            refreshChartWithTimes(targetCounterId, chartData);
            return;
        }
        ThreadUtils.runOnUi(() -> runRefreshChartWithTimes(targetCounterId, chartData));
    }

    /**
     * These static bridges let inner classes call the private methods, as the transaction-list
     * listener does.
     */
    static void accessDismissStockInfoPopup(StockDetailLbMinuteKlineViewOpenGL view) {
        view.dismissStockInfoPopup();
    }

    private void dismissStockInfoPopup() {
        if (getStockInfoPopupWindow() != null && getStockInfoPopupWindow().isShowing()) {
            getStockInfoPopupWindow().dismissPopup();
            highLightInfo = null;
        }
    }

    private void runRefreshCachedChart(String targetCounterId, String chartData) {
        refreshCachedChart(targetCounterId, chartData);
    }

    /**
     * Replays data already held in the KLineDataCenter caches for the current type. Intraday needs
     * a non-empty entry under the counter-plus-session key and a session of 0 or more. Other
     * K-line types replay only when an entry is cached and the type is not intraday.
     */
    private void reloadCachedSource() {
        switch (klineType) {
            case 0:
                String key = ChartsUtils.appendIndex(counterId, mKlineTypeSelector.getTradeSession());
                String data = KLineDataCenter.getInstance().sourceMinuteCache.get(key);
                if (data != null && data.length() > 0 && mKlineTypeSelector.getTradeSession() >= 0) {
                    onSourceMinuteInit(counterId, mKlineTypeSelector.getTradeSession(), KLineDataCenter.getInstance().sourceMinuteCache.get(key), false);
                }
                break;
            case 50:
                String fiveDayKey = ChartsUtils.buildKLineCacheKey(counterId, klineSubType, false);
                onSourceFiveDayInit(counterId, KLineDataCenter.getInstance().sourceFiveDayCache.get(fiveDayKey), false);
                break;
            default:
                String klineKey = ChartsUtils.buildCacheKey(counterId, klineType, klineSubType, false);
                if (KLineDataCenter.getInstance().sourceKlineCache.get(klineKey) != null && !CommonConst.KlineTypes.isIntraday(klineType)) {
                    onSourceKlineInit(counterId, "", klineType, false);
                }
                break;
        }
    }

    private void hideMilestoneView() {
        mMilestoneHighlightView.setVisibility(View.GONE);
    }

    private void runDelayedRefreshCachedChart(String targetCounterId, String chartData) {
        refreshCachedChart(targetCounterId, chartData);
    }

    /**
     * When the isCyqEnabled result flips, a new config is marked pending and any before/after
     * scroll restore is dropped; onKlineLoaded acts on these flags. In that mode the main chart's
     * right edge leaves chartTop pixels free. For example, width 1080 with chartTop 384 (128 dp at
     * density 3) gives right = 696.
     */
    private void updateChartSize(int width, int height) {
        float newWidth = chartViewWidth = width;
        chartViewLeft = height;
        boolean specialView = ChartsUtils.isCyqEnabled(counterId, klineType, stockDetail);
        if (useSpecialView != specialView) {
            isSettingNewConfig = true;
            isBeforeAfterLayout = false;
        }
        useSpecialView = specialView;
        if (specialView) {
            if (surfaceView.getMainChartRectf() != null) {
                surfaceView.getMainChartRectf().right = width - chartTop;
                return;
            }
        } else if (surfaceView.getMainChartRectf() != null) {
            surfaceView.getMainChartRectf().right = newWidth;
        }
    }

    static void accessHideMilestoneView(StockDetailLbMinuteKlineViewOpenGL view) {
        view.hideMilestoneView();
    }

    /**
     * Returns before changing any state when stockDetail is null. The start event is recorded with
     * the counterId and klineType held before this call. A stored type the counter does not
     * support falls back to 0, and the scale is read after that fallback so it matches the type in
     * use. The watcher is registered last, once the counter and types are set.
     */
    private void bindCounterInfo() {
        if (stockDetail == null) {
            return;
        }
        AnalyticsManager.INSTANCE.record(CURVE_START_OPENGL, "图表组件初始化", counterId, klineType);
        counterId = stockDetail.getCounterId();
        chartController.setCounterId(counterId);
        timeLastDoneShrinkView.setLargeChart(stockDetail.isLargeChart());
        klineType = KlineTypeSettings.getKlineType(counterId);
        if (!ChartSettingsStore.getInstance().isKlineTypeSupported(counterId, klineType)) {
            klineType = 0;
        }
        chartController.setKlineType(klineType);
        scale = ChartSettingsStore.getInstance().getScale(klineType);
        klineSubType = ChartSettingsStore.getInstance().getKlineSubType();
        chartController.setKlineSubType(klineSubType);
        KLineDataCenter.getInstance().registerIKlineDataWatcher(this);
    }

    static void accessUpdateChartLayout(StockDetailLbMinuteKlineViewOpenGL view) {
        view.updateChartLayout();
    }

    /**
     * Content width is the screen width minus 32 dp; at density 3 that is 1080 − 96 = 984 px.
     * chartTop is fixed at 128 dp.
     */
    private void initChartDimensions() {
        auxiliaryChartHeight = getResources().getDimension(R.dimen.auxiliary_chart_height);
        chartViewWidth = contentWidth = (int) (DensityUtils.getScreenWidth(getContext()) - ChartDensityUtils.dp2px(getContext(), 32.0F));
        chartTop = DensityUtils.dp2px(128.0F);
    }

    private void runRefreshChartWithTimes(String targetCounterId, String chartData) {
        refreshChartWithTimes(targetCounterId, chartData);
    }

    static void accessUpdateChartConfig(StockDetailLbMinuteKlineViewOpenGL view) {
        view.updateChartConfig();
    }

    private void refreshKlineAfterDelay() {
        updateChartLayoutWidth();
    }

    /**
     * Type 0 is keyed by trade session; a negative session is logged but still requested. Any type
     * other than 0 or 50 also fetches milestones (the V3 call when the flag is on) and the K-line
     * source. Width layout runs again 500 ms later for every type.
     */
    private void refreshKlineData(int type) {
        if (stockDetail != null) {
            setLvTransactionVisibility(isCompanyActionVisible() ? View.VISIBLE : View.GONE);
        }
        updateTradeViewMode();
        int subType = ChartSettingsStore.getInstance().getKlineSubType();
        AnalyticsManager.INSTANCE.record(CURVE_START_OPENGL, "请求图表数据", counterId, type);
        if (type == 0) {
            setMinuteTechIndicatorSelectorViewVisibility(View.VISIBLE);
            setTechIndicatorSelectorViewVisibility(View.GONE);
            KLineDataCenter.getInstance().getKlineDealPointFromNetOpenGL(counterId, klineType, false);
            if (mKlineTypeSelector.getTradeSession() < 0) {
                LogUtils.info(TAG, "curveMonitor refreshDataAndDisplay invalid tradeSession " + mKlineTypeSelector.getTradeSession());
                volcengineService.logEvent(TAG, "androidPush curveMonitor refreshDataAndDisplay invalid tradeSession " + mKlineTypeSelector.getTradeSession());
            }
            chartPeriod = mKlineTypeSelector.getTradeSession();
            KLineDataCenter.getInstance().getSourceMinuteByTradeSession(counterId, mKlineTypeSelector.getTradeSession(), false);
            chartController.onMinuteSelected();
        } else if (type == 50) {
            setTechIndicatorSelectorViewVisibility(View.GONE);
            setMinuteTechIndicatorSelectorViewVisibility(View.VISIBLE);
            KLineDataCenter.getInstance().getSourceFiveDayMinute(counterId, subType, false);
            KLineDataCenter.getInstance().getKlineDealPointFromNetOpenGL(counterId, klineType, false);
            chartController.onFiveDaySelected();
        } else {
            setTechIndicatorSelectorViewVisibility(View.VISIBLE);
            setMinuteTechIndicatorSelectorViewVisibility(View.GONE);
            KLineDataCenter.getInstance().getKlineDealPointFromNetOpenGL(counterId, klineType, false);
            if (FeatureFlags2.INSTANCE.isMilestoneV3Enabled()) {
                KLineDataCenter.getInstance().getMilestoneV3(type, counterId, false);
            } else {
                KLineDataCenter.getInstance().getStockActivityKlines(type, counterId, false);
            }
            KLineDataCenter.getInstance().getSourceKline(counterId, type, subType, false);
            chartController.onKlineSelected();
        }
        ThreadUtils.runOnUiDelayed(() -> refreshKlineAfterDelay(), 500L);
    }

    static void accessReloadCachedSource(StockDetailLbMinuteKlineViewOpenGL view) {
        view.reloadCachedSource();
    }

    /**
     * A large chart uses a fixed 386 dp height; otherwise the container's layout height is used.
     * Trade-ready accounts get green-up colors, all others red-up.
     */
    private void updateTimeLastDoneLayout() {
        if (stockDetail != null && llChartContainer != null) {
            if (stockDetail.isLargeChart()) {
                chartHeight = DensityUtils.dp2px(386.0F);
            } else {
                chartHeight = llChartContainer.getLayoutParams().height;
            }
            UpDownColor upDown = accountService.isTradeReady() ? UpDownColor.GREEN_UP : UpDownColor.RED_UP;
            timeLastDoneShrinkView.setUpDown(upDown);
        }
    }

    private void applyDrawShapes() {
        // 隐藏画线时传空数据
        if (MarketPreferences.isDrawHide()) {
            ChartsManager.getInstance().getChartViewSetting()
                    .setDrawShapeData(chartViewId,
                            ChartsUtils.mapPeriodToType(klineType, mKlineTypeSelector.getTradeSession()),
                            0, "{}");
        } else {
            ChartsManager.getInstance().getChartViewSetting()
                    .setDrawShapeData(chartViewId,
                            ChartsUtils.mapPeriodToType(klineType, mKlineTypeSelector.getTradeSession()),
                            0, KLineDataCenter.getInstance().getSourceDrawData(counterId, klineType));
        }
        ChartsManager.getInstance().refresh(chartViewId);
        ChartsManager.getInstance().render(chartViewId);
    }

    static void accessUpdateChartSize(StockDetailLbMinuteKlineViewOpenGL view, int width, int height) {
        view.updateChartSize(width, height);
    }

    private void createChartView(Context context) {
        ChartsManager.getInstance().setChartStyle(accountService.isChartStyleEnabled() ? 1 : 0);
        chartViewId = ChartViewIdUtils.getChartViewId(stockDetail.getChartKey());
        surfaceView = ChartsManager.getInstance().createSurfaceView(context, chartViewId);
        ChartsManager.getInstance().registerCallback(chartViewId, this);
    }

    /**
     * Completion callback for refreshFiveDayChart. It pushes the new config, renders, releases the
     * isChartReady2 lock, and reports the timing collected under CURVE_START_OPENGL.
     */
    private void onFiveDayRefreshed() {
        ChartsManager.getInstance().getChartViewSetting().updateConfig(chartViewId);
        ChartsManager.getInstance().refresh(chartViewId);
        ChartsManager.getInstance().render(chartViewId);
        StockDetailDrawOperationBar bar = drawOperationBar;
        if (bar != null) {
            bar.setKlineType(klineType);
        }
        isChartReady2 = false;
        volcengineService.logEvent(TAG, "androidPush refreshFiveDay unlock counterId=" + counterId + " klineType=" + klineType);
        AnalyticsManager tracker = AnalyticsManager.INSTANCE;
        tracker.record(CURVE_START_OPENGL, "五日完成加载", counterId, klineType);
        tracker.report(CURVE_START_OPENGL);
    }

    static void accessRefreshOverlayData(StockDetailLbMinuteKlineViewOpenGL view, String targetCounterId, String chartData) {
        view.refreshOverlayData(targetCounterId, chartData);
    }

    /**
     * Any state change of the transaction list re-runs the chart width layout.
     */
    private void registerTransactionListListener() {
        transactionListView.registerListener(1001, new TransactionListView.OnStateChangeListener() {
            @Override
            public void onStateChanged(int state) {
                StockDetailLbMinuteKlineViewOpenGL.accessUpdateChartLayoutWidth(StockDetailLbMinuteKlineViewOpenGL.this);
            }
        });
    }

    /**
     * Config update and refresh run on the calling thread. The render is queued through the
     * surface's event queue and is dropped when no surface exists.
     */
    private void queueChartUpdate() {
        ChartsManager.getInstance().getChartViewSetting().updateConfig(chartViewId);
        ChartsManager.getInstance().refresh(chartViewId);
        XGSurfaceView view = surfaceView;
        if (view != null) {
            view.queueEvent(() -> renderChart());
        }
    }

    static void accessApplyOverlayStock(StockDetailLbMinuteKlineViewOpenGL view, String targetCounterId, ChartsQuoteConfig.OverlayStockModel model) {
        view.applyOverlayStock(targetCounterId, model);
    }

    /**
     * transactionViewModel may be null and is then skipped; usBeforeAfterViewModel is used
     * unconditionally. The pre-close LiveData is created once per counter and reused, so its
     * existing observers see each new value. setValue must run on the main thread.
     */
    private void initTransactionViewModels() {
        TransactionViewModel viewModel = transactionViewModel;
        if (viewModel != null) {
            HashMap statusMap = viewModel.tradingStatusMap;
            if (statusMap != null) {
                statusMap.put(counterId,
                        new MutableLiveData<>(Boolean.valueOf(QuoteUtils.isInTradingSession(stockQuote.getTradeStatus()))));
            }
            transactionViewModel.loadTransactions(counterId, mKlineTypeSelector.getTradeSession(), klineType, false, getSubMarket());
        }
        usBeforeAfterViewModel.tradingStatusMap.put(counterId,
                new MutableLiveData<>(Boolean.valueOf(QuoteUtils.isInTradingSession(stockQuote.getTradeStatus()))));
        if (usBeforeAfterViewModel.preCloseMap.get(counterId) == null) {
            usBeforeAfterViewModel.preCloseMap.put(counterId, new MutableLiveData<>());
        }
        usBeforeAfterViewModel.preCloseMap.get(counterId).setValue(stockQuote.getPreClose());
        observeTransactionData();
    }

    private void renderChart() {
        ChartsManager.getInstance().render(chartViewId);
    }

    static void accessRefreshChartWithTimes(StockDetailLbMinuteKlineViewOpenGL view, String targetCounterId, String chartData) {
        view.refreshChartWithTimes(targetCounterId, chartData);
    }

    /**
     * The UI config reaches the chart as JSON, and a render is requested after the refresh.
     */
    private void applyChartsUiConfig() {
        ChartsUIConfig lbChartsUiConfig = getLBChartsUiConfig();
        ChartsManager.getInstance().getChartViewSetting()
                .setChartsUIConfigData(chartViewId, JsonUtils.toJson(lbChartsUiConfig));
        ChartsManager.getInstance().refresh(chartViewId);
        surfaceView.requestRender();
    }

    /**
     * The isChartReady2 lock is cleared only when a surface exists; with no surface the whole
     * block is skipped and the lock stays set. With data, a pending before/after layout restores
     * scroll and then renders. A pending new config instead clears isOtherFetchPrevented and
     * restarts the native width fetch, without rendering here. Both flags are cleared after either
     * path.
     */
    private void onKlineLoaded() {
        ChartsManager.getInstance().getChartViewSetting().updateConfig(chartViewId);
        ChartsManager.getInstance().refresh(chartViewId);
        if (surfaceView != null) {
            boolean hasKlineData = ChartsUtils.hasKlineData(lastChartJson);
            if (hasKlineData) {
                AnalyticsManager tracker = AnalyticsManager.INSTANCE;
                tracker.record(CURVE_START_OPENGL, "k线完成加载", counterId, klineType);
                tracker.report(CURVE_START_OPENGL);
            }
            if (hasKlineData) {
                if (isBeforeAfterLayout) {
                    restoreScrollAfterLayout();
                    isBeforeAfterLayout = false;
                    isSettingNewConfig = false;
                    ChartsManager.getInstance().render(chartViewId);
                } else if (isSettingNewConfig) {
                    isOtherFetchPrevented = false;
                    restartNativeWidthFetch();
                    isBeforeAfterLayout = false;
                    isSettingNewConfig = false;
                } else {
                    ChartsManager.getInstance().render(chartViewId);
                }
            } else {
                ChartsManager.getInstance().render(chartViewId);
            }
            StockDetailDrawOperationBar bar = drawOperationBar;
            if (bar != null) {
                bar.setKlineType(klineType);
            }
            isChartReady2 = false;
            volcengineService.logEvent(TAG, "androidPush refreshKlinePerf unlock counterId=" + counterId + " klineType=" + klineType);
            drawPending = true;
        }
    }

    /**
     * Only result 0 with a live context and container adds the bitmap as a width × height
     * ImageView over the chart. Every other case recycles the bitmap. The finally block runs the
     * pending action every time, even if addView throws.
     */
    private void addChartSnapshot(Bitmap bitmap, int width, int height, int result) {
        try {
            if (result == 0 && getContext() != null && llChartContainer != null) {
                ImageView imageView = new ImageView(getContext());
                imageView.setImageBitmap(bitmap);
                llChartContainer.addView(imageView, new FrameLayout.LayoutParams(width, height));
                return;
            }
            bitmap.recycle();
        } finally {
            runPendingAction();
        }
    }

    private void hideTimeLastDone() {
        View shrinkView = this.timeLastDoneShrinkView;
        if (shrinkView != null) {
            shrinkView.setVisibility(View.GONE);
        }
    }

    /**
     * When no draw option is stored, 0 is passed.
     */
    private void startDrawing() {
        drawOperationBar.prepareDrawing();
        boolean hasOption = MarketPreferences.hasDrawOption();
        ChartsManager.getInstance().getChartViewSetting()
                .drawStartWithConfig(chartViewId, drawOperationBar.getDrawType(), drawOperationBar.getDrawColor(),
                        drawOperationBar.getDrawThick(), drawOperationBar.getLineStyle(),
                        hasOption ? MarketPreferences.getDrawOption() : 0);
        ChartsManager.getInstance().render(chartViewId);
    }

    private void updateSurfaceRenderMode() {
        XGSurfaceView view = surfaceView;
        if (view != null) {
            view.setScrollEnabled(isScrollEnabled());
            surfaceView.setIntervalStatic(false);
        }
    }

    /**
     * Both coordinates must be positive; a zero or negative point leaves the marker unchanged. The
     * point arrives in dp and is converted to px, so (100, 50) at density 3 becomes (300, 150).
     */
    private void updateLastDonePoint(float[] lastPoint, String lastDone) {
        if (lastPoint[0] > 0.0F && lastPoint[1] > 0.0F && timeLastDoneShrinkView != null && stockDetail != null && stockQuote != null) {
            timeLastDoneShrinkView.setVisibility(View.VISIBLE);
            timeLastDoneShrinkView.setPrices(NumberUtils2.toDouble(lastDone), NumberUtils2.toDouble(stockQuote.getPreClose()));
            timeLastDoneShrinkView.setLastDonePoint(new PointF(DensityUtils.dp2px(lastPoint[0]), DensityUtils.dp2px(lastPoint[1])));
        }
    }

    private void scheduleDrawShapes() {
        surfaceView.queueRenderEvent(() -> applyDrawShapes());
    }

    static void accessUpdateChartLayoutWidth(StockDetailLbMinuteKlineViewOpenGL view) {
        view.updateChartLayoutWidth();
    }

    /**
     * The last point is read on the calling thread; only the view changes are posted to the UI
     * thread. The marker is shown only for intraday types on a quote that is not halted. The
     * five-day type (50) hides the marker whenever the quote is not in open status.
     */
    private void updateLastDoneMarker(String lastDone) {
        float[] currentLastPoint = ChartsManager.getInstance().getChartViewSetting().getCurrentLastPoint(chartViewId);
        StockQuote quote = this.stockQuote;
        if (quote != null && !QuoteUtils.isHaltedStatus(quote.getTradeStatus()) && CommonConst.KlineTypes.isIntraday(klineType)) {
            if (klineType == 50 && !QuoteUtils.isOpenStatus(this.stockQuote.getTradeStatus())) {
                ThreadUtils.runOnUi(() -> hideTimeLastDone());
                return;
            }
            ThreadUtils.runOnUi(() -> updateLastDonePoint(currentLastPoint, lastDone));
        }
    }

    /**
     * Requires hasDefaultData and stockDetail; otherwise it only logs. It sets the isChartReady2
     * lock, and onFiveDayRefreshed clears it once the config holder reports the update. Scaling
     * follows the same flag as scrolling.
     */
    private void refreshFiveDayChart(String chartData) {
        if (hasDefaultData && stockDetail != null) {
            AnalyticsManager.INSTANCE.record(CURVE_START_OPENGL, "五日开始加载", counterId, klineType);
            isChartReady2 = true;
            volcengineService.logEvent(TAG, "androidPush refreshFiveDay lock counterId=" + counterId + " klineType=" + klineType);
            surfaceView.setScrollEnabled(isScrollEnabled());
            surfaceView.setScaleEnabled(isScrollEnabled());
            ConfigHolder defaultConfigHolder = getDefaultConfigHolder();
            defaultConfigHolder.uiConfig = getLBChartsUiConfig();
            defaultConfigHolder.quoteConfig = ChartsUtils.buildQuoteConfigWithSession(stockDetail, mKlineTypeSelector,
                    klineType, getCost(), chartController.isCostPriceEnabled());
            defaultConfigHolder.direction = 0;
            defaultConfigHolder.chartData = chartData;
            setOrderData(defaultConfigHolder);
            uiConfig = defaultConfigHolder.uiConfig;
            defaultConfigHolder.mConfigUpdateCallback = () -> onFiveDayRefreshed();
            ChartsManager.getInstance().setConfigHolder(defaultConfigHolder);
            return;
        }
        LogUtils.info(TAG, "curveMonitor refreshFiveDay isSurfacePrepared false return mCounterId is " + counterId);
    }

    static boolean accessIsScrollEnabled(StockDetailLbMinuteKlineViewOpenGL view) {
        return view.isScrollEnabled();
    }
}
