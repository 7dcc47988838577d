package com.melritec.market.mvp.ui.widget.stockDetail;
import android.graphics.RectF;
import android.text.TextUtils;
import android.view.ViewStub;

import androidx.annotation.NonNull;

import butterknife.BindView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.ll.chart.drawing.entity.KlineMilestoneWithTimestamp;
import com.melritec.common.global.constant.CommonConst;
import com.melritec.common.global.entity.OrderPointsOpenGL;
import com.melritec.common.quoteCenter.QuoteUtils;
import com.melritec.common.router.service.TradeService;
import com.melritec.common.swipeback.SwipeBackLayout;
import com.melritec.common.tracker.LbTrackerManager;
import com.melritec.common.ws.base.IWSStatusChangedCallBack;
import com.melritec.core.concurrent.ThreadUtils;
import com.melritec.core.uitls.LogUtils;
import com.melritec.core.uitls.StringUtils;
import com.melritec.lib.lbcharts.ChartsManager;
import com.melritec.lib.lbcharts.configure.ConfigHolder;
import com.melritec.lib.lbcharts.model.DrawConfigInfo;
import com.melritec.lib.xgchart.XGSurfaceView;
import com.melritec.lib.xgchart.render.RenderCallback;
import com.melritec.market.R2;
import com.melritec.market.config.ChartSettingsStore;
import com.melritec.market.config.MarketPreferences;
import com.melritec.market.mvp.manager.AnalyticsManager;
import com.melritec.market.mvp.model.data.IKlineDataWatcher;
import com.melritec.market.mvp.model.data.KLineDataCenter;
import com.melritec.market.mvp.ui.utils.FeatureSwitches;
import com.melritec.market.mvp.ui.widget.KlineTypeSelector;
import com.melritec.market.mvp.ui.widget.TimeLastDoneShrinkView;
import com.melritec.market.mvp.ui.widget.stockDetail.base.BaseStockDetailConstraintView;
import com.melritec.market.mvp.ui.widget.stockDetail.draw.StockDetailDrawOperationBar;
import com.melritec.market.mvp.ui.widget.stockDetail.draw.DrawOperationListener;
import com.melritec.market.mvp.ui.widget.stockDetail.param.OverlayParam;
import com.melritec.market.mvp.ui.widget.stockDetail.utils.ChartController;
import com.melritec.market.mvp.ui.widget.stockDetail.utils.ChartsUtils;
import com.melritec.market.mvp.ui.widget.stockDetail.utils.CurveMonitor;
import com.melritec.market.mvp.ui.widget.stockDetail.utils.MonitorStep;
import com.melritec.market.mvvm.entity.KlineMilestoneInfo;
import com.melritec.market.mvvm.viewmodel.TransactionViewModel;

import d5.AwakeEvent;
import d5.EventBusHelper;
import i5.AccountChangeListener;
import java.util.List;
import java.util.Queue;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import k9.DrawTypeEvent;
import o5.AuthSuccessEvent;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import t8.DefaultPageEvent;
import t8.PopupWindowEvent;
import t8.ScaleChangeEvent;
import t8.StockDetailRefreshEvent;
import v6.OverlaySourceListener;
import v6.SocialNoticeCenter;
import v6.SourceDataListener;
import v6.StockActivityListener;
import z4.ShowPopupEvent;

public class StockDetailLbMinuteKlineViewOpenGL extends BaseStockDetailConstraintView implements IKlineDataWatcher,
        AccountChangeListener, IWSStatusChangedCallBack, SourceDataListener, StockActivityListener,
        OverlaySourceListener, RenderCallback, SocialNoticeCenter, DrawOperationListener, TradeService.TokenListener {
    @BindView(R2.id.vs_operation_bar)
    ViewStub vsOperationBar;
    @BindView(R2.id.klineTypeSelector)
    KlineTypeSelector mKlineTypeSelector;
    @BindView(R2.id.type_time_shrink_view)
    TimeLastDoneShrinkView timeLastDoneShrinkView;
    /**
     * Holds milestones only while the chart is not ready, and is null once they have been applied.
     */
    private volatile List<KlineMilestoneWithTimestamp> milestones;
    private XGSurfaceView surfaceView;
    StockDetailDrawOperationBar drawOperationBar;
    private Queue<OverlayParam> paramQueue;
    @NonNull
    private ChartController chartController;
    Runnable refreshRunnable2;
    private int chartId;
    private float chartScale;
    private String counterId;
    private int klineSubType;
    private Boolean cachedBoolean;
    private boolean fingerDown;
    private boolean inSetup;
    private float chartViewWidth;
    private float chartViewLeft;
    private int klineType;
    private volatile ConfigHolder currentConfigHolder;
    private volatile boolean chartReady;
    private boolean chartReady2;
    private boolean hasLoaded;
    private boolean hasLoaded2;
    private volatile String lastChartData;
    private boolean dataLoaded;
    private Runnable pendingRunnable;
    private volatile OverlayParam pendingParams;
    private boolean needRestoreOnStart;
    private final TradeService tradeService;
    private final ConcurrentHashMap<String, ConfigHolder> configHolderCache;
    private SwipeBackLayout swipeBackLayout;

    private TransactionViewModel transactionViewModel;
    boolean drawPending;
    private int lastRefreshType;


    @Override
    public void onOverlaySourceKlineInit(String counterId, String sourceData) {
        // Data for a stock that is no longer in the overlay list is dropped.
        if (ChartsUtils.findOverlayStock(chartController.getOverlayStocks(), counterId) == null) {
            return;
        }
        enqueueCurveData(counterId, klineType, sourceData);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Native charts are paused and resumed only when the feature switch is on.
        if (FeatureSwitches.Companion.isEnabled()) {
            chartController.pauseCharts();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPopupwindowEvent(PopupWindowEvent event) {
        // A zero delay still posts the refresh to a later loop pass instead of running it inline.
        ThreadUtils.postDelayed(refreshRunnable2, 0L);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPullRefresh(StockDetailRefreshEvent event) {
        // Clears the finger-down flag before reloading the security info.
        fingerDown = false;
        onSecurityInfoLoaded(counterId);
    }

    @Override
    public void onResume() {
        super.onResume();
        if (FeatureSwitches.Companion.isEnabled()) {
            chartController.resumeCharts();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onScaleChange(ScaleChangeEvent event) {
        if (surfaceView == null) {
            return;
        }
        // Minute-like types keep their scale. Only other types take the new value, which onStop
        // stores per kline type.
        if (CommonConst.KlineTypes.isMinuteLike(klineType)) {
            return;
        }
        chartScale = event.scale;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSelectDrawTypeEvent(DrawTypeEvent event) {
        if (drawOperationBar == null) {
            // A ViewStub can be inflated only once, so the bar is inflated on the first draw
            // event, kept in the field and reused for every later event.
            drawOperationBar = (StockDetailDrawOperationBar) vsOperationBar.inflate();
            drawOperationBar.setOperationBarCallback(this);
            drawOperationBar.setMCounterId(counterId);
        }
        surfaceView.setDrawMode(true);
        drawOperationBar.resetState();
        drawOperationBar.setVisibility(VISIBLE);
        ChartsManager.getInstance().getDrawManager().drawStart(chartId);
        if (event.getDrawType() != null) {
            drawOperationBar.setDrawType(event.getDrawType());
            boolean b = MarketPreferences.isMagnetEnabled();
            // The magnet ratio is 0 when the magnet is disabled.
            int magnetRatio = b ? MarketPreferences.getMagnetRatio() : 0;
            ChartsManager.getInstance().getDrawManager().drawStartWithConfig(chartId, drawOperationBar.getDrawType(), drawOperationBar.getDrawColor(), drawOperationBar.getDrawThick(), drawOperationBar.getDrawStyle(), magnetRatio);
            showDrawToast();
            // The config is read back from the native draw manager after the draw starts, so the
            // bar and applyDrawConfig use the values the chart actually took.
            String returnStr = ChartsManager.getInstance().getDrawManager().getCurrentDrawShapeConfig(chartId);
            JSONObject configObj = JSON.parseObject(returnStr);
            DrawConfigInfo drawConfigInfo = JSON.toJavaObject(configObj, DrawConfigInfo.class);
            drawOperationBar.setDrawConfigInfo(drawConfigInfo);
            applyDrawConfig(drawConfigInfo);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onShowPopupWindow(ShowPopupEvent event) {
    }

    @Override
    public void onSourceBuySellInit(String counterId, OrderPointsOpenGL orderPointsOpenGL, int klineType, boolean empty) {
        if (!empty) {
            if (chartReady) {
                // The reload runs only when order points are cached for this view's own counterId
                // and klineType. The callback's own arguments are not used for this check.
                if (KLineDataCenter.getInstance().getOrderPoints(this.counterId, this.klineType) != null) {
                    reloadCachedSource();
                }
            } else {
                // If the chart is not ready yet, retries are scheduled instead of a reload. Empty
                // results do nothing.
                scheduleRetriesM5();
            }

        }
    }

    @Override
    public void onSourceDrawShapeInit(String counterId, int klineType, String source) {
        // Shapes for any kline type other than the current one are ignored.
        if (klineType != this.klineType) {
            return;
        }
        scheduleDrawShapes();
    }

    @Override
    public void onSourceFiveDayInit(String counterId, String sourceData, boolean empty) {
        if (!StringUtils.isEmpty(sourceData)) {
            // This is recorded before the empty and type checks, so it also fires for data that is
            // later discarded.
            AnalyticsManager.INSTANCE.record("curve_start", "收到五日数据", this.counterId, this.klineType);
        }
        if (empty) {
            return;
        }
        if (TextUtils.isEmpty(sourceData)) {
            return;
        }
        // Five-day data is handled only for klineType 50. Anything else is dropped after the
        // analytics record above.
        if (klineType != 50) {
            return;
        }
        handleIncomingData(chartReady, counterId, klineType, sourceData);
    }

    @Override
    public void onSourceKlineExtraInit(String counterId, String sourceData) {
        reloadCachedSource();
    }

    @Override
    public void onSourceKlineExtraLoadMoreInit(String counterId, String sourceData) {
        // The cache is re-read instead of using sourceData, and it is always applied as non-empty.
        String klineCache = KLineDataCenter.getInstance().getSourceKlineCache(counterId, klineType, klineSubType, false);
        applyLoadMoreChartData(klineCache, false);
    }

    @Override
    public void onSourceKlineInit(String counterId, String sourceData, int klineType, boolean empty) {
        if (!StringUtils.isEmpty(sourceData)) {
            AnalyticsManager.INSTANCE.record("curve_start", "收到K线数据", counterId, klineType);
        }
        if (empty) {
            return;
        }
        // Both the counter id and the kline type must match the current ones, so late data for a
        // previous stock or type is ignored.
        if (!TextUtils.equals(counterId, this.counterId)) {
            return;
        }
        if (!(klineType == this.klineType)) {
            return;
        }
        enqueueCurveData(counterId, klineType, sourceData);
    }

    @Override
    public void onSourceKlineLoadMoreInit(String counterId, String sourceData, boolean empty) {
        applyLoadMoreChartData(sourceData, empty);
    }

    @Override
    public void onSourceMinuteInit(String counterId, int pTradeSession, String sourceData, boolean isPageRun) {
        StringBuilder logBuilder;
        CurveMonitor.getLogger("TimeLineBiz", counterId)
                .logStep(MonitorStep.StepType.SOURCE_CURVE_DATA_INIT);

        // Data delivered while the page is running is logged and dropped here.
        if (isPageRun) {
            CurveMonitor.getLogger("TimeLineBiz", counterId)
                    .logMessage("curveMonitor onSourceMinuteInit portrait page run landscape data return");
            return;
        }

        logBuilder = new StringBuilder();
        if (TextUtils.isEmpty(sourceData)) {
            logBuilder.append("sourceData empty");
        }

        if (stockDetailInterface == null) {
            if (logBuilder.length() > 0) logBuilder.append("; ");
            logBuilder.append("iStockDetailInterface null");
        }

        if (stockDetailInterface != null && stockDetailInterface.getSecurityInfoProvider() == null) {
            if (logBuilder.length() > 0) logBuilder.append("; ");
            logBuilder.append("IBaseSecurityInfoProvide null");
        }

        if (pTradeSession != mKlineTypeSelector.getTradeSession()) {
            if (logBuilder.length() > 0) logBuilder.append("; ");
            logBuilder.append("pTradeSession mismatch ").append(pTradeSession)
                    .append(" != ").append(mKlineTypeSelector.getTradeSession());
        }

        // The minute path only proceeds when the current klineType is 0. Every failed check adds
        // its reason, so one log line lists them all. Any reason aborts the load.
        if (klineType != 0) {
            if (logBuilder.length() > 0) logBuilder.append("; ");
            logBuilder.append("mKLineType not minute: ").append(klineType);
        }


        if (logBuilder.length() > 0) {
            String reason = logBuilder.toString();
            LogUtils.log("OpenGLTag", "curveMonitor onSourceMinuteInit abort: " + reason);
            CurveMonitor.getLogger("TimeLineBiz", counterId)
                    .logMessage("curveMonitor onSourceMinuteInit abort: " + reason);
            return;
        }

        onMinuteDataReceived(chartReady, counterId, 0, sourceData);
    }

    @Override
    public void onSourceOverlayKlineLoadMoreInit(String mCounterId, String sourceData, boolean empty, int klineType) {
        lockAndLoadOverlay(sourceData, mCounterId);
    }

    @Override
    public void onStart() {
        // Notifies pending data changes first, then clears the flag. needRestoreOnStart is
        // single-use: it skips one refresh and is then cleared.
        dataLoaded = true;
        if (cachedBoolean) {
            notifyChartDataChanged();
        }
        cachedBoolean = false;
        if (surfaceView != null) {
            surfaceView.setVisibility(VISIBLE);
            surfaceView.onResume();
        }
        if (!needRestoreOnStart) {
            refreshChartData(klineType);
        }
        needRestoreOnStart = false;
    }

    @Override
    public void onStockActivityKlinesInit(List<KlineMilestoneWithTimestamp> timestamps, KlineMilestoneInfo milestoneInfo, boolean empty) {
        if (empty) {
            return;
        }
        // When the chart is ready, the milestones are applied at once and the stored copy is
        // cleared. Otherwise they are kept in the field until the chart is ready.
        if (chartReady) {
            reloadCachedSource();
            asyncApplyMilestones(timestamps);
            milestones = null;
        } else {
            milestones = timestamps;
            resetDrawShapesAndType();
        }
    }

    @Override
    public void onStop() {
        dataLoaded = false;
        lastChartData = "";
        scheduleChartRefresh();
        if (surfaceView != null) {
            // chartReady is cleared only when a surface exists. Until it is set again, incoming
            // data takes the not-ready paths.
            chartReady = false;
            surfaceView.setVisibility(INVISIBLE);
            surfaceView.onPause();
        }

        if (!cachedBoolean) {
            pauseChartState();
        } else {
            resumeChartState();
        }

        // The current scale is saved for this kline type.
        ChartSettingsStore.getInstance().setItemWidth(klineType, chartScale);

        needRestoreOnStart = false;
        // Queued overlay params, the current config holder and all cached config holders are
        // dropped, so nothing from the stopped session carries into the next start.
        pendingParams = null;
        paramQueue.clear();
        currentConfigHolder = null;
        configHolderCache.clear();
        drawPending = false;
    }

    @Override
    public void onTradeTokenAvailable(boolean isFresh) {
        TradeService.TokenListener.super.onTradeTokenAvailable(isFresh);
        refreshData();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUserBehaviorEvent(DefaultPageEvent event) {
        LogUtils.log("OpenGLTag", "onUserBehaviorEvent(UserBehaviorEvent event)");
        ThreadUtils.postDelayed(refreshRunnable2, 0L);
        Set<String> set = event.getChangedKeys();
        int curKlineType = event.getKlineType();
        // When the event switches to another kline type, the native chart gets a mouse-up at (-1,
        // -1) and then a mouse-leave. This ends any press or crosshair left over from the old
        // type. It is sent only while dataLoaded is true, which means between onStart and onStop.
        if (curKlineType != klineType) {
            if (dataLoaded) {
                ChartsManager.getInstance().getChart(chartId).native_handleMouseUp(chartId, -1.0F, -1.0F);
                ChartsManager.getInstance().getChart(chartId).native_handleMouseLeave(chartId);
            }
            // Type 0 marks the chart stale and other non-minute-like types request a refresh.
            // Minute-like types other than 0 get neither.
            if (curKlineType == 0) {
                markStale();
            } else if (!CommonConst.KlineTypes.isMinuteLike(curKlineType)) {
                markRefreshRequested();
            }
        }
        if (set.contains("kline_type") || set.contains("restoration_type")) {
            int countType = event.getRestorationType();
            // The load flags and cached chart data are reset only when the type really changed. A
            // restoration-only change keeps them.
            if (set.contains("kline_type") && curKlineType != klineType) {
                hasLoaded = false;
                inSetup = true;
                hasLoaded2 = false;
                lastChartData = "";
                drawPending = false;
            }
            chartReady2 = true;
            // Refreshing is cleared after one second whether or not loading has finished.
            postDelayed(new Runnable() {
                @Override
                public void run() {
                    StockDetailLbMinuteKlineViewOpenGL.setRefreshing(StockDetailLbMinuteKlineViewOpenGL.this, false);
                }
            }, 1000L);
            if (set.contains("kline_type")) {
                getStockInfoPopupWindow().dismiss();
                surfaceView.setIntervalStatic(false);
                // onKlineTypeApplied is held until the chart for chartId reports ready.
                ChartsManager.getInstance().runAfterReady(chartId,
                        this::onKlineTypeApplied
                );
            }

            applyKlineTypeChange(curKlineType, countType);
            timeLastDoneShrinkView.setVisibility(GONE);
            if (set.contains("restoration_type")) {
                // Only restoration values 1 and 0 are tracked, and each market has its own event
                // id. Other values send nothing.
                if (countType == 1) {
                    if (QuoteUtils.isHkMarket(this.counterId)) {
                        LbTrackerManager.trackEvent("80005", 4, "前复权");
                    } else if (QuoteUtils.isUsMarket(this.counterId)) {
                        LbTrackerManager.trackEvent("80006", 4, "前复权");
                    } else {
                        LbTrackerManager.trackEvent("80000", 5, "前复权");
                    }
                } else if (countType == 0) {
                    if (QuoteUtils.isHkMarket(this.counterId)) {
                        LbTrackerManager.trackEvent("80005", 4, "不复权");
                    } else if (QuoteUtils.isUsMarket(this.counterId)) {
                        LbTrackerManager.trackEvent("80006", 4, "不复权");
                    } else {
                        LbTrackerManager.trackEvent("80000", 5, "不复权");
                    }
                }
            } else if (set.contains("kline_type")) {
                updateChartSize((int) chartViewWidth, (int) chartViewLeft);
                hideDrawToast();
            }
        }
        if (set.contains("main_ti_type")) {
            // A scale at or below 2.0 is raised to 2.1. For example, 1.5 becomes 2.1, while 2.5 is
            // left unchanged.
            if (set.contains("main_ti_type") && chartScale <= 2.0f) {
                chartScale = 2.1f;
            }

            ConfigHolder config = getDefaultConfigHolder();
            config.uiConfig = getLBChartsUiConfig();

            config.mConfigUpdateCallback = this::refreshChartConfig;
            ChartsManager.getInstance().applyConfigHolder(config);
        } else if (set.contains("auxiliary_change")) {
            // For type 1000 with the cyq panel expanded, the load flags are reset so the chart
            // loads again.
            if (klineType == 1000
                    && ChartSettingsStore.getInstance().isCyqExpand()) {
                hasLoaded = false;
                inSetup = true;
                hasLoaded2 = false;
            }
            updateTradeViewMode();
        }
    }

    @Override
    public void onWSConnect(boolean isPush) {
    }


    /**
     * After authentication, the chart data and transactions for the current session and type are
     * loaded again.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onWSConnected(AuthSuccessEvent event) {
        refreshChartData(klineType);
        transactionViewModel.loadTransactions(counterId, mKlineTypeSelector.getTradeSession(), klineType, false, getSubMarket());
    }

    @Override
    public void onWSUpdate(int type) {
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void receiveEvent(AwakeEvent event) {
        // Only the surface wake-up action resumes the surface. A null event is ignored.
        if (event != null && "code_awake_xgsurfaceview".equals(event.getAction())) {
            surfaceView.onResume();
        }
    }

    @Override
    public void refreshData() {
        reloadCachedSource();
    }

    @Override
    public boolean isActive() {
        return true;
    }

    /**
     * toDeleteIndex is a position, and List.remove(int) throws if it is out of range. Minute-like
     * types edit the auxiliary minute list and other types edit the sub-indicator list. The posted
     * auxiliary_change event is handled by onUserBehaviorEvent.
     */
    public void removeIndicator(RectF rect, int toDeleteIndex) {
        if (CommonConst.KlineTypes.isMinuteLike(klineType)) {
            ThreadUtils.postDelayed(refreshRunnable2, 0L);
            List<String> indicators = ChartSettingsStore.getInstance().getAuxiliaryMinuteIndicators();
            indicators.remove(toDeleteIndex);
            ChartSettingsStore.getInstance().setAuxiliaryMinuteIndicators(indicators);
            DefaultPageEvent event = new DefaultPageEvent();
            event.addKey("auxiliary_change");
            EventBusHelper.post(event);
        } else {
            ThreadUtils.postDelayed(refreshRunnable2, 0L);
            List<String> indicators = ChartSettingsStore.getInstance().getSubIndicators();
            indicators.remove(toDeleteIndex);
            ChartSettingsStore.getInstance().setSubIndicators(indicators);
            DefaultPageEvent event = new DefaultPageEvent();
            event.addKey("auxiliary_change");
            EventBusHelper.post(event);
        }
    }

    @Override
    public void onDrawBarPositionChanged(int y, boolean show) {
    }

    @Override
    public void onRefreshRequested() {
        ThreadUtils.postDelayed(refreshRunnable2, 0L);
    }

    /**
     * The shape is cleared on the chart first and the config is read back for the bar. The stored
     * record is deleted only when an edit record id is 0 or more.
     */
    @Override
    public void onDeleteDrawShape() {
        ChartsManager.getInstance().getDrawManager().drawClearShape(chartId);
        ChartsManager.getInstance().removeChart(chartId);
        String returnStr = ChartsManager.getInstance().getDrawManager().getCurrentDrawShapeConfig(chartId);
        JSONObject configObj = JSON.parseObject(returnStr);
        DrawConfigInfo drawConfigInfo = JSON.toJavaObject(configObj, DrawConfigInfo.class);
        drawOperationBar.setDrawConfigInfo(drawConfigInfo);

        if (drawOperationBar.getEditRecordInfo() > -1) {
            KLineDataCenter.getInstance().deleteDrawShape(drawOperationBar.getEditRecordInfo(), new KLineDataCenter.OperateDrawShapeCallback() {
                // On failure, the bar is reset and shapes are fetched again for the current
                // timestamp range.
                @Override
                public void onFail() {
                    drawOperationBar.refreshState();
                    KLineDataCenter.OperateDrawShapeCallback.super.onFail();
                    KLineDataCenter.getInstance().getDrawShape(StockDetailLbMinuteKlineViewOpenGL.getCounterIdOf(StockDetailLbMinuteKlineViewOpenGL.this), StockDetailLbMinuteKlineViewOpenGL.getKlineType(StockDetailLbMinuteKlineViewOpenGL.this),
                            KLineDataCenter.getInstance().minTimestamp, KLineDataCenter.getInstance().maxTimestamp);
                }

                @Override
                public void onSuccess() {
                    // On success, the native records are cleared on the surface's GL thread, and
                    // then the shapes are fetched again.
                    StockDetailLbMinuteKlineViewOpenGL.getChartView(StockDetailLbMinuteKlineViewOpenGL.this).queueEvent(new Runnable() {
                        @Override
                        public void run() {
                            ChartsManager.getInstance().getDrawManager().drawClearCompleteCreateRecord(StockDetailLbMinuteKlineViewOpenGL.getChartId(StockDetailLbMinuteKlineViewOpenGL.this));
                            ChartsManager.getInstance().getDrawManager().drawClearCompleteEditRecord(StockDetailLbMinuteKlineViewOpenGL.getChartId(StockDetailLbMinuteKlineViewOpenGL.this));
                            ChartsManager.getInstance().removeChart(StockDetailLbMinuteKlineViewOpenGL.getChartId(StockDetailLbMinuteKlineViewOpenGL.this));
                            drawOperationBar.refreshState();
                            KLineDataCenter.getInstance().getDrawShape(StockDetailLbMinuteKlineViewOpenGL.getCounterIdOf(StockDetailLbMinuteKlineViewOpenGL.this), StockDetailLbMinuteKlineViewOpenGL.getKlineType(StockDetailLbMinuteKlineViewOpenGL.this),
                                    KLineDataCenter.getInstance().minTimestamp, KLineDataCenter.getInstance().maxTimestamp);
                        }
                    });
                }
            });
        }
        hideDrawToast();
    }

    /**
     * The change is applied on the GL thread and does nothing when no UI config is set. Fields are
     * written only when the flag differs from its target, and the chart is updated and refreshed
     * afterwards.
     */
    public void setNeedTransaction(boolean needTransaction) {
        surfaceView.queueEvent(new Runnable() {
            @Override
            public void run() {
                if (StockDetailLbMinuteKlineViewOpenGL.getUiConfigField(StockDetailLbMinuteKlineViewOpenGL.this) == null) {
                    return;
                }

                if (needTransaction) {
                    if (StockDetailLbMinuteKlineViewOpenGL.getUiConfigField(StockDetailLbMinuteKlineViewOpenGL.this).isNeedTransaction) {
                        StockDetailLbMinuteKlineViewOpenGL.getUiConfigField(StockDetailLbMinuteKlineViewOpenGL.this).isNeedTransaction = false;
                        StockDetailLbMinuteKlineViewOpenGL.getUiConfigField(StockDetailLbMinuteKlineViewOpenGL.this).transactionState = 0;
                    }
                } else {
                    if (!StockDetailLbMinuteKlineViewOpenGL.getUiConfigField(StockDetailLbMinuteKlineViewOpenGL.this).isNeedTransaction) {
                        StockDetailLbMinuteKlineViewOpenGL.getUiConfigField(StockDetailLbMinuteKlineViewOpenGL.this).isNeedTransaction = true;
                        StockDetailLbMinuteKlineViewOpenGL.getUiConfigField(StockDetailLbMinuteKlineViewOpenGL.this).transactionState = 1;
                    }
                }

                ChartsManager.getInstance().updateConfig(StockDetailLbMinuteKlineViewOpenGL.getChartId(StockDetailLbMinuteKlineViewOpenGL.this), StockDetailLbMinuteKlineViewOpenGL.getUiConfigField(StockDetailLbMinuteKlineViewOpenGL.this));
                ChartsManager.getInstance().refreshChart(StockDetailLbMinuteKlineViewOpenGL.getChartId(StockDetailLbMinuteKlineViewOpenGL.this));
            }
        });
    }

    @Override
    public void onSurfaceReady() {
        if (surfaceView != null) {
            // The refresh runs on the surface's GL thread.
            surfaceView.queueEvent(this::refreshChartSurface);
        }
    }

}
