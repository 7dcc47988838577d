package com.melritec.market.mvp.ui.widget.stockDetail;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.RectF;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.view.PixelCopy;
import android.view.View;
import android.view.ViewStub;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import butterknife.BindView;

import com.alibaba.fastjson.JSON;
import com.melritec.common.global.constant.CommonConst;
import com.melritec.common.quoteCenter.QuoteDataCenter;
import com.melritec.common.quoteCenter.entity.WarrantDetail;
import com.melritec.common.router.ServiceRouter;
import com.melritec.common.router.service.AccountService;
import com.melritec.common.router.service.IVolcengineService;
import com.melritec.common.router.service.TradeService;
import com.melritec.common.swipeback.SwipeBackLayout;
import com.melritec.common.tracker.LbTrackerManager;
import com.melritec.common.ws.base.IWSStatusChangedCallBack;
import com.melritec.core.concurrent.ThreadUtils;
import com.melritec.core.uitls.DeviceUtils;
import com.melritec.core.uitls.JsonUtils;
import com.melritec.core.uitls.LogUtils;
import com.melritec.core.uitls.StringUtils;
import com.melritec.lib.lbcharts.ChartsManager;
import com.melritec.lib.lbcharts.configure.ChartsQuoteConfig;
import com.melritec.lib.lbcharts.configure.ChartsUIConfig;
import com.melritec.lib.lbcharts.configure.ConfigHolder;
import com.melritec.lib.lbcharts.model.DrawConfigInfo;
import com.melritec.lib.lbcharts.model.HighLightInfo;
import com.melritec.lib.xgchart.XGSurfaceView;
import com.melritec.lib.xgchart.render.RenderListener;
import com.melritec.market.R;
import com.melritec.market.config.ChartSettingsStore;
import com.melritec.market.mvp.manager.AnalyticsManager;
import com.melritec.market.mvp.model.data.IKlineDataWatcher;
import com.melritec.market.mvp.model.data.KLineDataCenter;
import com.melritec.market.mvp.ui.activity.deal.DealPointOrderListActivity;
import com.melritec.market.mvp.ui.fragment.TransactionListView;
import com.melritec.market.mvp.ui.widget.DealPointDetailView;
import com.melritec.market.mvp.ui.widget.KlineTypeSelector;
import com.melritec.market.mvp.ui.widget.chart.TradeBarDrawProxy;
import com.melritec.market.mvp.ui.widget.stockDetail.base.BaseStockDetailConstraintView;
import com.melritec.market.mvp.ui.widget.stockDetail.base.StockDetailModule;
import com.melritec.market.mvp.ui.widget.stockDetail.draw.DrawOperationListener;
import com.melritec.market.mvp.ui.widget.stockDetail.draw.StockDetailDrawOperationBar;
import com.melritec.market.mvp.ui.widget.stockDetail.param.OverlayParam;
import com.melritec.market.mvp.ui.widget.stockDetail.popwindow.StockInfoPopupWindow;
import com.melritec.market.mvp.ui.widget.stockDetail.utils.ChartController;
import com.melritec.market.mvp.ui.widget.stockDetail.utils.ChartTrackUtils;
import com.melritec.market.mvp.ui.widget.stockDetail.utils.ChartsUtils;
import com.melritec.market.mvvm.viewmodel.TransactionViewModel;
import com.melritec.market.mvvm.viewmodel.UsBeforeAfterTransactionViewModel;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import accountlistener.AccountChangeListener;
import chartevent.ChartStateEvent;
import chartevent.DefaultPageEvent;
import eventbus.EventBusHelper;
import java.util.Calendar;
import java.util.Date;
import java.util.concurrent.ConcurrentHashMap;

import lb.push.quote.gateway.OSLQuoteDetail;
import lb.push.quote.gateway.QuoteOptionPriceOuterClass;
import lb.quote.gateway.MarketClearOuterClass;
import lb.quote.gateway.OptionDetailResponseOuterClass;

import quotelistener.QuoteDetailListener;
import quotelistener.QuoteOptionListener;
import quotelistener.SocialNoticeCenter;
import quotelistener.WarrantDetailListener;
import tradeevent.ChartClickEvent;

/**
 * Minute and K-line chart view drawn by an XGSurfaceView. Chart work is queued onto the render
 * thread with queueEvent, and view work is posted to the UI thread. Callbacks from quotes, the
 * account, the socket, the renderer and the drawing tools all meet here.
 */
public class StockDetailLbMinuteKlineViewOpenGL extends BaseStockDetailConstraintView implements IKlineDataWatcher, AccountChangeListener,
        IWSStatusChangedCallBack, QuoteDetailListener, QuoteOptionListener, WarrantDetailListener, RenderListener, SocialNoticeCenter, DrawOperationListener, TradeService.TokenListener {
    @BindView(14001)
    ViewStub vsOperationBar;
    @BindView(10490)
    FrameLayout llChartContainer;
    // OpenGL 渲染线程控件
    private XGSurfaceView surfaceView;
    private String counterId;
    private int klineType, klineSubType;

    private int highlightIndex;
    private float highlightX;

    /**
     * 当前窗口在窗口管理器中的id
     */
    private int chartId;
    private int chartContentWidth;
    private float chartHeight;
    private int chartTop;

    private float chartScale;

    private float chartX;

    /**
     * Set to true by onRenderReady and read from other threads, so it is volatile. Until it is
     * set, onChartEvent ignores chart clicks.
     */
    private volatile boolean chartReady;

    private boolean isVisibilityChanged;

    @BindView(10316)
    KlineTypeSelector mKlineTypeSelector;
    StockDetailDrawOperationBar drawOperationBar;
    @BindView(14058)
    DealPointDetailView dealPointDetailView;
    private View toastView;
    private boolean klineLoaded;
    boolean marketClearHandled;
    private boolean isAttached;
    private boolean needRestoreOnStart;
    private Boolean cachedBoolean;

    private IVolcengineService volcengineService = ServiceRouter.getVolcengineService();
    private final AccountService accountService;
    private boolean hasLoaded;
    Runnable refreshRunnable;
    Runnable refreshRunnable2;
    private Runnable pendingRunnable;
    private final TradeService tradeService;
    @NonNull
    private ChartController chartController;
    // 延迟加载标志
    private boolean delayLoadPending;
    // 待处理的叠加图表参数
    private volatile OverlayParam pendingParams;
    // 当前主图的 ConfigHolder
    private volatile ConfigHolder currentConfigHolder;
    // counterId -> ConfigHolder 缓存
    private final ConcurrentHashMap<String, ConfigHolder> configHolderCache;
    private String lastChartData;
    private ChartsUIConfig uiConfig;
    private TransactionListView transactionListView;
    private TransactionViewModel transactionViewModel;
    private UsBeforeAfterTransactionViewModel usBeforeAfterViewModel;

    private SwipeBackLayout swipeBackLayout;

    /**
     * True only when the device reports a limited GL snapshot and the SDK is at most 33
     * (TIRAMISU). On those devices onRenderReady refreshes the five-day view instead of draining
     * the pending curve queue.
     */
    private boolean isLegacyPixelCopy() {
        return DeviceUtils.isGlSnapshotLimited() && Build.VERSION.SDK_INT <= Build.VERSION_CODES.TIRAMISU;
    }

    /**
     * Applies the Y range once, then schedules three separate refreshSubCharts calls at 10, 200
     * and 500 ms. Every delay fires, so refreshSubCharts runs three times, not once.
     */
    private void scheduleDelayedRefresh() {
        applyVisibleRange();
        final long[] delays = {10L, 200L, 500L};
        for (long delay : delays) {
            ThreadUtils.runOnUiThreadDelayed(() -> {
                refreshSubCharts();
            }, delay);
        }
    }


    /**
     * Loads overlay data into the main chart. The counterId parameter is injected into the chart
     * JSON, but the extra K-line data is fetched for this.counterId. chartData falls back to ""
     * when injection returns null, so the holder never carries null data.
     */
    private void lockAndLoadOverlay(String chartData, String counterId) {
        klineLoaded = true;
        volcengineService.log("OpenGLTag", "androidPush onOverlayLoadMoreKlineFinish lock counterId=" + this.counterId + " klineType=" + klineType);
        hideLoading();
        surfaceView.setDragEnabled(shouldEnableGesture());
        surfaceView.setScaleEnabled(shouldEnableGesture());

        ConfigHolder configHolder = getDefaultOverlayConfigHolder();
        configHolder.direction = 1;
        configHolder.quoteConfig = ChartsUtils.buildQuoteConfigWithSession(mStock, mKlineTypeSelector
                , klineType, getCost(), chartController.getOverlayStocks());
        configHolder.uiConfig = getLBChartsUiConfig();
        String paddedChartData = ChartsUtils.injectCounterIdJson(chartData, counterId);
        configHolder.chartData = paddedChartData != null ? paddedChartData : "";
        configHolder.klineExtraData = KLineDataCenter.getInstance().getSourceKlineExtra(this.counterId, klineType, klineSubType, false);

        configHolder.mConfigUpdateCallback = () -> {
            onOverlayConfigUpdated();
        };

        ChartsManager.getInstance().updateConfig(configHolder);
    }

    private void updateOverlayConfig(String counterId, String chartData) {
        ChartsQuoteConfig.OverlayStockModel model = ChartsUtils.findOverlayStock(chartController.getOverlayStocks(), counterId);
        cacheOverlayConfig(chartData, model);
    }

    /**
     * While a delayed load is pending, every update is retried after 50 ms instead of applied.
     * Otherwise the main counter refreshes the five-day chart and any other counter refreshes its
     * overlay. Calls made off the main thread are moved onto the UI thread first.
     */
    private void handleOverlayUpdate(String counterId, String chartData) {
        if (delayLoadPending) {
            if (this.counterId.equals(counterId)) {
                ThreadUtils.runOnUiThreadDelayed(() -> retryFiveDayRefresh(chartData), 50L);
            } else {
                ThreadUtils.runOnUiThreadDelayed(() -> retryOverlayRefresh(chartData, counterId), 50L);
            }
            return;
        }
        boolean mainThread = ChartsUtils.isMainThread();
        if (this.counterId.equals(counterId)) {
            if (mainThread) {
                refreshFiveDayChart(chartData);
            } else {
                ThreadUtils.runOnUiThread(() -> refreshFiveDayOnMain(chartData));
            }
        } else {
            if (mainThread) {
                showOverlayChart(chartData, counterId);
            } else {
                ThreadUtils.runOnUiThread(() -> showOverlayOnMain(chartData, counterId));
            }
        }
    }

    /**
     * Runs the chart update on the GL render thread, where the chart native state is touched.
     */
    private void refreshOnRenderThread() {
        surfaceView.queueEvent(() -> updateChartOnGlThread());
    }

    private ConfigHolder getOverlayConfigHolder(String counterId) {
        return configHolderCache.get(counterId);
    }

    private void applyChartData(String chartData) {
        refreshKlineChartData(chartData);
    }

    /**
     * Same deferral rule as handleOverlayUpdate. Here the main counter refreshes its K-line data,
     * and other counters only update the cached overlay config.
     */
    private void updateOverlaySeries(String counterId, String chartData) {
        if (delayLoadPending) {
            if (this.counterId.equals(counterId)) {
                ThreadUtils.runOnUiThreadDelayed(() -> {
                    retryKlineRefresh(chartData);
                }, 50L);
            } else {
                ThreadUtils.runOnUiThreadDelayed(() -> {
                    updateOverlayConfig(counterId, chartData);
                }, 50L);
            }
            return;
        }
        if (this.counterId.equals(counterId)) {
            refreshKlineChartData(chartData);
        } else {
            ChartsQuoteConfig.OverlayStockModel model = ChartsUtils.findOverlayStock(chartController.getOverlayStocks(), counterId);
            cacheOverlayConfig(chartData, model);
        }
    }

    /**
     * range[0] is the lower bound and range[1] the upper bound. The listener captures this array,
     * so it keeps returning these values until this method runs again. Nothing changes when there
     * is no list view or the range cannot be parsed.
     */
    private void applyVisibleRange() {
        String visibleRange = ChartsManager.getInstance().getChartsNative().getChartVisibleRange(chartId);
        if (transactionListView != null) {
            Double[] range = ChartsUtils.parseYRange(visibleRange);
            if (range != null) {
                transactionListView.setBarListener(new TradeBarDrawProxy.TradeBarListener() {
                    @Override
                    public float getLowerBound() {
                        return range[0].floatValue();
                    }

                    @Override
                    public float getUpperBound() {
                        return range[1].floatValue();
                    }
                });
            }
        }
    }

    /**
     * K-line data is routed at once. Other data is only parked in pendingParams, and empty
     * payloads are dropped.
     */
    private void handleIncomingData(boolean isKline, String counterId, int tradeStatus, String chartData) {
        if (isKline) {
            handleOverlayUpdate(counterId, chartData);
        } else if (!StringUtils.isEmpty(chartData)) {
            pendingParams = new OverlayParam(counterId, tradeStatus, chartData);
        }
    }

    /**
     * For the main counter, an existing config holder takes priority over the raw data. For other
     * counters, a cached holder is reused. Without one, a config is built from the matching
     * overlay stock model, on the UI thread.
     */
    private void onQuoteUpdate(String counterId, String chartData) {
        boolean mainThread = ChartsUtils.isMainThread();
        if (this.counterId.equals(counterId)) {
            if (currentConfigHolder != null) {
                applyPendingConfig();
            } else if (mainThread) {
                refreshKlineChartData(chartData);
            } else {
                ThreadUtils.runOnUiThread(() -> applyChartData(chartData));
            }
        } else {
            ConfigHolder overlayHolder = getOverlayConfigHolder(counterId);
            if (overlayHolder != null) {
                applyOverlayConfig(counterId);
            } else {
                ChartsQuoteConfig.OverlayStockModel model = ChartsUtils.findOverlayStock(chartController.getOverlayStocks(), counterId);
                if (mainThread) {
                    cacheOverlayConfig(chartData, model);
                } else {
                    ThreadUtils.runOnUiThread(() -> addOverlayStock(chartData, model));
                }
            }
        }
    }

    private void updateTradeViewMode() {
        if (CommonConst.LineType.isMinuteType(klineType)) {
            updateChartLayout();
        } else {
            adjustChartHeight();
        }
    }

    @Override
    public void onVibrate() {
        // A 2 ms pulse, a short haptic tick.
        getVibrator().vibrate(2L);
    }

    /**
     * Ignored while a highlight is shown, so the indicator cannot change under the highlight info.
     * The refresh is posted, not run directly, so onHighLight can still remove it before it runs.
     */
    @Override
    public void onSwitchMainIndicator() {
        if (!ChartSettingsStore.getInstance().isClickChangeMainIndicator()) {
            return;
        }
        if (surfaceView.isHighlighting()) {
            return;
        }
        ChartsUtils.advanceSelectedIndicator();

        ThreadUtils.runOnUiThreadDelayed(refreshRunnable2, 0L);
        DefaultPageEvent event = new DefaultPageEvent();
        event.setType("main_ti_type");
        EventBusHelper.post(event);

    }

    public void onChartEvent(ChartClickEvent event) {
        if (!chartReady) {
            return;
        }
        if (uiConfig != null && uiConfig.isNeedTransaction) {
            EventBusHelper.post(new NativeTradeOpenEvent(true));
        }
    }

    @Override
    public void onOptionDetail(OptionDetailResponseOuterClass.OptionDetailResponse resp) {
        refreshDerivativeInfo();
    }

    /**
     * chartReady is set first, so that clicks and events from here on see a ready chart. Chart
     * initialisation is queued on the render thread. The UI-thread steps are posted, so their
     * order relative to that initialisation is not fixed.
     */
    @Override
    public void onRenderReady(int index) {
        chartReady = true;
        AnalyticsManager.INSTANCE.record("curve_start", "图表渲染线程就绪", counterId, klineType);
        if (isLegacyPixelCopy()) {
            ThreadUtils.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    refreshFiveDayFrom(StockDetailLbMinuteKlineViewOpenGL.this);
                }
            });
        } else {
            drainPendingCurveQueue();
        }
        ThreadUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                endFiveDayLoadFrom(StockDetailLbMinuteKlineViewOpenGL.this);
            }
        });

        surfaceView.queueEvent(() -> {
            initChartOnGlThread();
        });
        ChartStateEvent event = new ChartStateEvent();
        event.state = 1;
        EventBusHelper.post(event);
    }

    @Override
    public void initPageName() {
        pageName = "K线";
    }

    @Override
    public void onDrawLockChanged(boolean locked) {
        ChartsManager.getInstance().getChartsNative().lockedDrawShape(chartId, locked);
        ChartsManager.getInstance().redraw(chartId);

        ChartTrackUtils.reportDrawState(chartId, counterId);
    }

    /**
     * A position of -1 means there is nothing to highlight. The highlight info is read and parsed
     * on the calling thread and shown on the UI thread. Removing refreshRunnable2 cancels an
     * indicator refresh that is still waiting.
     */
    @Override
    public void onHighLight(int position, float highLightX) {
        if (position == -1) {
            return;
        }
        LogUtils.d("OpenGLTag", "newActionXs showHighLightInfo index is " + position + " highLightX is " + highLightX);
        highlightIndex = position;
        highlightX = highLightX;
        if (getStockInfoPopupWindow() != null) {
            ThreadUtils.removeCallbacks(refreshRunnable2);
            String result = ChartsManager.getInstance().getChartsNative().getCurrentHighlightedInfo(chartId);
            LogUtils.d("OpenGLTag", "getCurrentHighlightedInfo jsonObject is " + result);
            HighLightInfo mHighLightInfo = JSON.parseObject(result, HighLightInfo.class);
            ThreadUtils.runOnUiThread(() -> {
                showHighlightInfo(mHighLightInfo, highLightX);
            });
        }
    }

    @Override
    public void onQuoteDetail(OSLQuoteDetail.QuoteDetail resp) {
        super.onQuoteDetail(resp);
        handlePushData(resp.getCounterId(), resp.getTradeStatus(), ChartsUtils.quoteDetailToJson(resp), resp.getLastDone());
    }

    public void restartOverlayLoad() {
        refreshTransactionList();
    }

    @Override
    public void onPageShow() {
        StockDetailModule.super.onPageShow();
        cachedBoolean = Boolean.TRUE;
    }

    /**
     * The callback is kept in pendingRunnable. The render thread hides hold cost and order points
     * before re-rendering. The copy goes into an RGB_565 bitmap the size of the surface, and its
     * result is delivered on the main looper. A surface of zero width or height skips the copy and
     * runs the pending action directly.
     */
    @Override
    public void takeSnapshot(Runnable callback) {
        pendingRunnable = callback;
        surfaceView.queueEvent(new Runnable() {
            @Override
            public void run() {
                ChartsUIConfig uiConfig = getChartsUiConfigOf(StockDetailLbMinuteKlineViewOpenGL.this);
                uiConfig.isNeedOpenHoldCost = false;
                uiConfig.isNeedOpenOrderPoint = false;
                ChartsManager.getInstance().getChartsNative().setChartsUIConfigData(getChartIdOf(StockDetailLbMinuteKlineViewOpenGL.this), JsonUtils.toJson(uiConfig));
                ChartsManager.getInstance().refreshChart(getChartIdOf(StockDetailLbMinuteKlineViewOpenGL.this));

                getSurfaceViewOf(StockDetailLbMinuteKlineViewOpenGL.this).requestRender();
            }
        });
        XGSurfaceView view = ChartsManager.getInstance().getSurfaceView(getContext(), chartId);
        Bitmap.Config config = Bitmap.Config.RGB_565;
        int w = view.getWidth();
        int h = view.getHeight();
        if (w > 0 && h > 0) {
            Bitmap snapshot = Bitmap.createBitmap(getResources().getDisplayMetrics(), w, h, config);
            Handler handler = new Handler(Looper.getMainLooper());
            // 调用PixelCopy截屏
            PixelCopy.request(view, snapshot, copyResult -> addChartSnapshot(snapshot, w, h, copyResult), handler);
        } else {
            runPendingAction();
        }
    }

    @Override
    public void onStartDraw() {
        startDrawing();

        ChartTrackUtils.reportDrawState(chartId, counterId);
    }

    /**
     * The click handler is attached only when a trade point exists. It passes the point's begin
     * and end timestamps as strings, opens the order list and dismisses the stock info popup.
     */
    public void showDealPointDetail(final HighLightInfo HighLightInfo, final int lineType) {
        if (dealPointDetailView != null) {
            dealPointDetailView.bindData(counterId, HighLightInfo, lineType);
            if (HighLightInfo != null && HighLightInfo.trade_point != null) {
                dealPointDetailView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    @SensorsDataInstrumented
                    public void onClick(View view) {
                        Intent intent = new Intent(getContext(), DealPointOrderListActivity.class);
                        intent.putExtra("counterId", getCounterIdOf(StockDetailLbMinuteKlineViewOpenGL.this));
                        intent.putExtra("deal_point_start_at", String.valueOf(HighLightInfo.trade_point.begin_timestamp));
                        intent.putExtra("deal_point_end_at", String.valueOf(HighLightInfo.trade_point.end_timestamp));
                        Date date = new Date(HighLightInfo.trade_point.timestamp);
                        Calendar instance = Calendar.getInstance();
                        instance.setTime(date);
                        getContext().startActivity(intent);
                        LbTrackerManager.trackClick("80000", 78, CommonConst.LineType.isMinuteType(lineType) ? "分时" : "K线");
                        StockInfoPopupWindow popupWindow = getStockInfoPopup(StockDetailLbMinuteKlineViewOpenGL.this);
                        popupWindow.dismissPopup();
                        SensorsDataAutoTrackHelper.trackViewOnClick(view);
                    }
                });
            }
        }
    }

    @Override
    public void onOptionPrice(QuoteOptionPriceOuterClass.QuoteOptionPrice resp) {
        handlePushData(resp.getCounterId(), resp.getTradeStatus(), ChartsUtils.quoteOptionPriceToJson(resp), resp.getLastDone());
    }

    @Override
    public void onWarrantDetail(WarrantDetail resp) {
        refreshDerivativeInfo();
    }

    /**
     * && binds tighter than ||. Drawing counts as active when the editing record has at least one
     * control point, or when continue_draw is set. Minute-type charts stop here.
     */
    @Override
    public void onDrawConfigChanged(DrawConfigInfo mDrawConfig) {
        if (mDrawConfig.editing_record != null && mDrawConfig.editing_record.control_points != null && mDrawConfig.editing_record.control_points.size() != 0 || mDrawConfig.continue_draw) {
            //正在画线或画线完成
            if (CommonConst.LineType.isMinuteType(klineType)) {
                return;
            }
            if (drawOperationBar != null) {
                drawOperationBar.bindDrawConfig(mDrawConfig);
                syncDrawTools(mDrawConfig);
                //打点
                ChartTrackUtils.reportDrawRecord(chartId, counterId, klineType);
                //打点
                ChartTrackUtils.reportDrawState(chartId, counterId);
            }
        } else {
            //取消绘制，先隐藏自己
            if (drawOperationBar != null) {
                drawOperationBar.setVisibility(View.GONE);
            }
            surfaceView.setDrawMode(false);
            return;
        }
        // The ViewStub can be inflated only once. Later calls reuse drawOperationBar, which is
        // non-null after the first inflate.
        if (mDrawConfig.is_editing_mode || mDrawConfig.is_creating_mode) {
            //初始化画线
            if (drawOperationBar == null) {
                ViewStub stub = vsOperationBar;
                drawOperationBar = (StockDetailDrawOperationBar) stub.inflate();
                drawOperationBar.setOperationBarCallback(this);
                drawOperationBar.setLandScape(false);

            }

            drawOperationBar.setVisibility(View.VISIBLE);
            //切换配置信息
            drawOperationBar.bindDrawConfig(mDrawConfig);

            surfaceView.setDrawMode(true);
        }
    }

    @Override
    public void onDrawAreaChanged(RectF rectF) {
    }

    /**
     * The clearing runs once per instance, because marketClearHandled is set after the work and
     * checked first. Type 50 reloads five-day minutes and type 0 reloads minutes for the current
     * trade session. refreshRunnable is posted after 900000 ms, which is 15 minutes.
     */
    @Override
    public void onMarketClear(MarketClearOuterClass.MarketClear data) {
        super.onMarketClear(data);
        if (marketClearHandled) {
            return;
        }
        clearMinuteCaches();
        if (klineType == 50) {
            int restoration = ChartSettingsStore.getInstance().getRestorationType();
            KLineDataCenter.getInstance().getSourceFiveDayMinute(counterId, restoration, false);
        } else if (klineType == 0) {
            KLineDataCenter.getInstance().getSourceMinuteByTradeSession(counterId, mKlineTypeSelector.getTradeSession(), false);
        }
        ThreadUtils.runOnUiThreadDelayed(refreshRunnable, 900000L);
        marketClearHandled = true;
        // Transactions are reset only for trade session 0.
        if (transactionViewModel != null
                && mKlineTypeSelector.getTradeSession() == 0) {
            transactionViewModel.resetTransactions(counterId);
            transactionListView.clearBarData();
        }
    }

    @Override
    public void bindWs() {
        super.bindWs();
        QuoteDataCenter.getInstance().registerQuoteWatcher(this);
        accountService.addAccountListener(this);
        EventBusHelper.register(this);
    }

    @Override
    public void applySkin() {
        super.applySkin();
        setBackgroundResource(R.color.front_bg_color_1);
    }

    /**
     * drawOperationBar is used without a null check. This callback comes from the bar itself, and
     * the bar is registered with setOperationBarCallback only after it is inflated.
     */
    @Override
    public void onCloseDraw() {
        ChartsManager.getInstance().getChartsNative().drawClearCompleteCreateRecord(chartId);
        ChartsManager.getInstance().getChartsNative().endDrawShape(chartId);
        surfaceView.setDrawMode(false);
        // 关闭编辑模式
        if (drawOperationBar.getMDrawConfig() != null) {
            drawOperationBar.getMDrawConfig().is_creating_mode = false;
            drawOperationBar.getMDrawConfig().is_editing_mode = false;
        }
        onDrawEnded();
        ChartsManager.getInstance().redraw(chartId);
    }

    /**
     * Undoes the registrations made in bindWs. It also unregisters the K-line watcher and
     * unsubscribes both transaction view models for this counterId.
     */
    @Override
    public void unbindWs() {
        super.unbindWs();
        QuoteDataCenter.getInstance().unregisterQuoteWatcher(this);
        accountService.removeAccountListener(this);
        KLineDataCenter.getInstance().unregisterIKlineDataWatcher(this);
        EventBusHelper.unregister(this);
        volcengineService.log("QuoteScribeLog", "StockDetailLbMinuteKlineViewOpenGL unbindWs");
        if (transactionViewModel != null) {
            transactionViewModel.unsubscribe(counterId);
        }
        if (usBeforeAfterViewModel != null) {
            usBeforeAfterViewModel.unsubscribe(counterId);
        }
    }

    /**
     * The toast bottom margin is updated before release().
     */
    @Override
    public void onLayoutModeChanged() {
        super.onLayoutModeChanged();
        if (toastView != null) {
            FrameLayout.LayoutParams laylutParams = (FrameLayout.LayoutParams) toastView.getLayoutParams();
            laylutParams.setMargins(0, 0, 0, (int) getToastBottomMargin());
            toastView.setLayoutParams(laylutParams);
        }
        release();
    }

    /**
     * The UI config is reapplied on the render thread. Only the first ImageView child is removed.
     * The method returns right after that removal, so shifting indices in the loop cannot skip a
     * child.
     */
    @Override
    public void onPageResume() {
        super.onPageResume();
        surfaceView.queueEvent(() -> applyUiConfig());

        // 移除截图占位图
        for (int i = 0; i < llChartContainer.getChildCount(); i++) {
            if (llChartContainer.getChildAt(i) instanceof ImageView) {
                llChartContainer.removeViewAt(i);
                return;
            }
        }
    }
}
