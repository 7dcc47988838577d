package com.melritec.market.mvp.ui.widget.stockDetail;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewStub;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Group;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModelProvider;

import butterknife.BindView;
import butterknife.ButterKnife;
import com.ll.chart.drawing.entity.KlineMilestoneWithTimestamp;
import com.melritec.common.global.constant.CommonConst;
import com.melritec.common.global.entity.StockDetail;
import com.melritec.common.mvvm.ModelManager;
import com.melritec.common.quoteCenter.QuoteUtils;
import com.melritec.common.router.CommonServices;
import com.melritec.common.router.ServiceRouter;
import com.melritec.common.router.service.AccountService;
import com.melritec.common.router.service.IVolcengineService;
import com.melritec.common.router.service.TradeService;
import com.melritec.common.router.service.WealthService;
import com.melritec.common.swipeback.SwipeBackLayout;
import com.melritec.common.utils.track.TrackUtils2;
import com.melritec.common.viewmodel.ShareViewModel;
import com.melritec.common.ws.base.IWSStatusChangedCallBack;
import com.melritec.core.concurrent.ThreadUtils;
import com.melritec.core.uitls.LogUtils;
import com.melritec.core.uitls.StringUtils;
import com.melritec.lib.lbcharts.ChartsManager;
import com.melritec.lib.lbcharts.configure.ChartsQuoteConfig;
import com.melritec.lib.lbcharts.configure.ChartsUIConfig;
import com.melritec.lib.lbcharts.configure.ConfigHolder;
import com.melritec.lib.lbcharts.model.HighLightInfo;
import com.melritec.lib.xgchart.XGSurfaceView;
import com.melritec.lib.xgchart.render.RenderCallback;
import com.melritec.market.R;
import com.melritec.market.config.IndicatorConfig;
import com.melritec.market.mvp.manager.ChartLoadTracker;
import com.melritec.market.mvp.model.data.IKlineDataWatcher;
import com.melritec.market.mvp.model.data.KLineDataCenter;
import com.melritec.market.mvp.model.data.bean.FinancialDataResponse;
import com.melritec.market.mvp.ui.fragment.TransactionListView;
import com.melritec.market.mvp.ui.widget.DealPointDetailView;
import com.melritec.market.mvp.ui.widget.KlineTypeSelector;
import com.melritec.market.mvp.ui.widget.MinuteTechIndicatorSelectorViewOpenGL;
import com.melritec.market.mvp.ui.widget.TechIndicatorSelectorViewOpenGL;
import com.melritec.market.mvp.ui.widget.TimeLastDoneShrinkView;
import com.melritec.market.mvp.ui.widget.stockDetail.base.BaseStockDetailConstraintView;
import com.melritec.market.mvp.ui.widget.stockDetail.draw.DrawOperationListener;
import com.melritec.market.mvp.ui.widget.stockDetail.draw.StockDetailDrawOperationBar;
import com.melritec.market.mvp.ui.widget.stockDetail.param.OverlayParam;
import com.melritec.market.mvp.ui.widget.stockDetail.popview.MilestoneHighlightView;
import com.melritec.market.mvp.ui.widget.stockDetail.popwindow.StockInfoPopupWindow;
import com.melritec.market.mvp.ui.widget.stockDetail.utils.ChartController;
import com.melritec.market.mvp.ui.widget.stockDetail.utils.ChartsUtils;
import com.melritec.market.mvp.ui.widget.stockDetail.view.CompanyActionView;
import com.melritec.market.mvvm.entity.StockIndexData;
import com.melritec.market.mvvm.viewmodel.TransactionViewModel;
import com.melritec.market.mvvm.viewmodel.UsBeforeAfterTransactionViewModel;
import com.melritec.market.util.CounterIdUtils;

import i5.AccountChangeListener;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Queue;
import java.util.concurrent.ConcurrentHashMap;

import v6.KlineListener;
import v6.MinuteListener;
import v6.SocialNoticeCenter;
import v6.SourceListener;

/**
 * Chart view for minute and K-line data drawn on an XGSurfaceView through ChartsManager. It
 * registers itself as a listener for quote, WebSocket status, drawing and trade-token events.
 */
public class StockDetailLbMinuteKlineViewOpenGL extends BaseStockDetailConstraintView implements IKlineDataWatcher, AccountChangeListener,
        IWSStatusChangedCallBack, KlineListener, MinuteListener,
        SourceListener, RenderCallback, SocialNoticeCenter, DrawOperationListener, TradeService.TokenListener {

    public static final String LOG_TAG = "OpenGLTag";
    /**
     * The data type that dispatchPendingParams and the overlay-change handler treat as multi-day
     * minute data; type 0 is single-day minute data.
     */
    public static final int TYPE_CODE_50 = 50;
    public static final int DELAY_MILLIS = 50;
    public static final int PAGE_INDEX_FIRST = 1;

    private float chartHeight;
    private int chartTop;
    private int chartContentWidth;
    private int chartId;
    private XGSurfaceView surfaceView;
    private float auxiliaryChartHeight;
    /**
     * Written and read from different callbacks, so it is volatile. Overlay pushes and
     * main-counter pushes are only applied while this is true.
     */
    private volatile boolean chartReady;
    private Runnable pendingRunnable;
    private boolean highlightActive;
    private float chartViewLeft;
    private float chartViewWidth;
    private ChartsUIConfig uiConfig;
    private int chartPeriod;
    private StockInfoPopupWindow stockInfoPopup;
    private CompanyActionView companyActionView;
    private HighLightInfo highLightInfo;
    private int highlightIndex;
    private float highlightX;
    @BindView(14058)
    DealPointDetailView dealPointDetailView;
    @BindView(9078)
    View divider;
    @BindView(9524)
    Group groupOpen;
    private View tipView;
    private TextView tipTitleView;
    private TextView tipContentView;
    @BindView(10490)
    FrameLayout llChartContainer;
    @BindView(10724)
    ProgressBar loadingProgress;
    @BindView(10316)
    KlineTypeSelector mKlineTypeSelector;
    @BindView(11105)
    MilestoneHighlightView mMilestoneHighlightView;
    @BindView(11113)
    MinuteTechIndicatorSelectorViewOpenGL mMinuteTechIndicatorSelectorView;
    @BindView(12032)
    TechIndicatorSelectorViewOpenGL mTechIndicatorSelectorView;
    @BindView(9514)
    View maskView;
    private float chartScale;
    private SwipeBackLayout swipeBackLayout;
    TransactionListView transactionListView;
    StockDetailDrawOperationBar drawOperationBar;
    @BindView(12082)
    TimeLastDoneShrinkView timeLastDoneShrinkView;
    private String counterId;
    /**
     * Holds only the latest partial minute payload. A newer one replaces it, and
     * dispatchPendingParams reads and clears it.
     */
    private volatile OverlayParam pendingParams;
    @BindView(14001)
    ViewStub vsOperationBar;
    private int klineType;
    private int klineSubType;
    private IVolcengineService volcengineService = CommonServices.getVolcengineService();
    private final AccountService accountService;
    private final TradeService tradeService;
    private boolean chartReady2;
    @NonNull
    private ChartController chartController;
    private boolean needRestoreOnStart;
    private boolean inSetup;
    private boolean hasLoaded;
    private float lastScrollDistance;
    private boolean hasLoaded2;
    private float indicatorOffset;
    private Boolean cachedBoolean;
    private boolean delayLoadPending;
    private boolean dataLoaded;
    private volatile FinancialDataResponse financialData;
    private volatile List<KlineMilestoneWithTimestamp> milestones;
    private volatile boolean isDataApplied;
    private volatile boolean isDefaultDataLoaded;
    private volatile String lastPushData;
    private volatile ConfigHolder pendingConfigHolder;
    private final ConcurrentHashMap<String, ConfigHolder> overlayConfigHolders;
    private int retryCount;
    private boolean isDrawing;
    /**
     * Overlay payloads that arrive before the chart is ready are kept here in arrival order and
     * replayed by processPendingCurvePushData.
     */
    private Queue<OverlayParam> paramQueue;
    boolean scrollLocked;
    private final SwipeBackLayout.SwipeListener swipeBackListener;
    private boolean longPressActive;
    boolean clickLocked;
    Runnable resetClickLockRunnable;
    private volatile boolean pendingRefresh;
    private volatile boolean pendingRelayout;
    private WealthService wealthService;
    private String currentOverlayCounterId;
    Runnable highlightRefreshRunnable;
    private boolean firstLayout;
    private boolean firstLoad;
    private boolean isAttached;
    private ShareViewModel shareViewModel;
    private TransactionViewModel transactionViewModel;
    private UsBeforeAfterTransactionViewModel usBeforeAfterViewModel;

    public StockDetailLbMinuteKlineViewOpenGL(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        ServiceRouter router = ServiceRouter.instance;
        accountService = (AccountService) router.openAccountService().resolve().get();
        tradeService = (TradeService) router.openTradeService().resolve().get();
        chartReady2 = false;
        chartController = new ChartController();
        needRestoreOnStart = true;
        inSetup = false;
        hasLoaded = false;
        lastScrollDistance = 0.0F;
        hasLoaded2 = false;
        indicatorOffset = 0.0F;
        cachedBoolean = Boolean.FALSE;
        delayLoadPending = false;
        dataLoaded = false;
        financialData = null;
        milestones = null;
        isDataApplied = false;
        isDefaultDataLoaded = false;
        lastPushData = "";
        pendingConfigHolder = null;
        overlayConfigHolders = new ConcurrentHashMap<>();
        retryCount = 0;
        isDrawing = false;
        paramQueue = new LinkedList<>();
        scrollLocked = false;
        // 拖拽开始时强制刷新，避免未触发第一次触摸事件时不绘制画面
        swipeBackListener = new SwipeBackLayout.SwipeListener() {
            @Override
            public void onSwipe(int state, int edge, float percent) {}

            @Override
            public void onSwipeStart(int state, int edge) {
                if (getSurfaceViewOf(StockDetailLbMinuteKlineViewOpenGL.this) != null) {
                    getSurfaceViewOf(StockDetailLbMinuteKlineViewOpenGL.this).forceRender();
                }
            }

            @Override
            public void onSwipeFinish() {}

            @Override
            public void onSwipeProgress(int edge, float percent) {}
        };
        longPressActive = false;
        clickLocked = false;
        resetClickLockRunnable = new Runnable() {
            @Override
            public void run() {
                StockDetailLbMinuteKlineViewOpenGL.this.clickLocked = false;
            }
        };
        pendingRefresh = false;
        pendingRelayout = false;
        wealthService = (WealthService) router.openWealthService().resolve().get();
        currentOverlayCounterId = "";
        // The highlight is left alone while the stock info popup is showing, but the chart layout
        // is updated either way.
        highlightRefreshRunnable = new Runnable() {
            @Override
            public void run() {
                if (!getStockInfoPopup(StockDetailLbMinuteKlineViewOpenGL.this).isPopupShowing()) {
                    updateHighlightOf(StockDetailLbMinuteKlineViewOpenGL.this);
                }
                updateChartLayoutOf(StockDetailLbMinuteKlineViewOpenGL.this);
            }
        };
        firstLayout = true;
        firstLoad = true;
        // Any exception during setup is reported and swallowed, so the view can be left without
        // some of its parts bound or initialised.
        try {
            inSetup = true;
            hasLoaded = false;
            // isAttached is only read from the provider if it is already set; otherwise it keeps
            // its default of false.
            if (stockDetailProvider != null) {
                isAttached = stockDetailProvider.isPageVisible();
            }
            LayoutInflater.from(context).inflate(R.layout.market_fragment_minute_kline_lb_opengl, this, true);
            // Binding has to follow inflation, because the @BindView fields are resolved against
            // the inflated children.
            unbinder = ButterKnife.bind(this, this);

            // ViewModel初始化
            shareViewModel = ModelManager.getInstance().getProvider((Activity) getContext()).get(ShareViewModel.class);
            transactionViewModel = new ViewModelProvider((FragmentActivity) context).get(TransactionViewModel.class);

            // 初始化TransactionListView
            attachTransactionList(context);
            // 初始化chartView
            attachChartView(context);
            initChartDimensions();
            usBeforeAfterViewModel = new ViewModelProvider((FragmentActivity) context).get(UsBeforeAfterTransactionViewModel.class);
            bindCounterInfo();
            initTimeLastDoneView();
            setBackgroundResource(R.color.front_bg_color_1);
            tradeService.registerTokenListener(this);
            TrackUtils2.INSTANCE.trackKlineIndicator(counterId, IndicatorConfig.getInstance().getIndicatorSettings());
            chartController.setOverlayEnabled(false);
            chartController.setEventListener(new ChartController.ChartEventListener() {
                private void notifyOverlayModel(String counterId, ChartsQuoteConfig.OverlayStockModel model) {
                    addOverlayStockOf(StockDetailLbMinuteKlineViewOpenGL.this, counterId, model);
                }

                @Override
                public void onOverlayPushData(String counterId, int dataType, String pushData, String lastDone) {
                    forwardOverlayPushData(StockDetailLbMinuteKlineViewOpenGL.this, counterId, dataType, pushData, lastDone);
                }

                @Override
                public void requestMinuteData(String counterId) {
                    KLineDataCenter.getInstance().getSourceMinuteByTradeSession(counterId, mKlineTypeSelector.getTradeSession(), false);
                }

                @Override
                public String getMainCounterId() {
                    return stockDetailProvider != null ? stockDetailProvider.getCounterId() : "";
                }

                @Override
                public void onOverlayStockChanged(ChartsQuoteConfig.OverlayStockModel model, String counterId, int dismissChart) {
                    // Non-minute types post the overlay change after 50 ms using the base counter
                    // id. Minute types redraw with an empty "{}" payload. Only types 0 and 50 are
                    // handled; other minute types are ignored.
                    if (!CommonConst.KlineType.isMinute(getKlineTypeOf(StockDetailLbMinuteKlineViewOpenGL.this))) {
                        final String baseCounterId = CounterIdUtils.toBaseCounterId(counterId, null);
                        ThreadUtils.postDelayed(() -> notifyOverlayModel(baseCounterId, model), 50L);
                        return;
                    }
                    switch (getKlineTypeOf(StockDetailLbMinuteKlineViewOpenGL.this)) {
                        case 0:
                            refreshChartWithTimesFrom(StockDetailLbMinuteKlineViewOpenGL.this, counterId, "{}");
                            break;
                        case 50:
                            handleCounterUpdateFrom(StockDetailLbMinuteKlineViewOpenGL.this, "{}", counterId);
                            break;
                        default:
                            break;
                    }
                }
            });

        } catch (Exception e) {
            trackInitFailure(e);
            e.printStackTrace();
            volcengineService.reportCustomErr(e.getMessage(), "K线初始化失败", e);
        }
    }

    /**
     * Minute data types are ignored. The overlay series is always updated, and the payload is also
     * queued for replay if the chart is not ready yet. An empty lastDone is never queued.
     */
    private void enqueueCurveData(String counterId, int dataType, String lastDone) {
        if (CommonConst.KlineType.isMinute(dataType) || stockDetailProvider == null) {
            return;
        }

        updateOverlaySeries(counterId, lastDone);

        if (!chartReady && !StringUtils.isEmpty(lastDone)) {
            OverlayParam overlayParam = new OverlayParam(counterId, dataType, lastDone);
            paramQueue.add(overlayParam);
        }
    }

    /**
     * 切换盘别，刷新Klinedata数据
     */
    private void refreshTradeSessionData() {
        KLineDataCenter.getInstance().setCurrentTradeSession(mKlineTypeSelector.getTradeSession());
        transactionListView.setTradeSession(mKlineTypeSelector.getTradeSession());

        // The trade session is pushed to the data center and the transaction list before this
        // check, so a session switch takes effect even when no stock detail is present.
        if (stockDetailProvider == null || stockDetail == null) {
            return;
        }
        StockDetail stockDetail = stockDetailProvider.getStockDetail();

        if (transactionViewModel != null) {
            HashMap liveDataMap = transactionViewModel.tradingLiveDataMap;
            if (liveDataMap != null) {
                // Each call puts a new LiveData into the map. Observers of the previous instance
                // for this counter get no further values from it.
                liveDataMap.put(
                        counterId,
                        new MutableLiveData<>(
                                stockDetail != null && QuoteUtils.isTrading(this.stockDetail.getTradeStatus())));
            }

            transactionViewModel.requestTransactions(counterId, mKlineTypeSelector.getTradeSession(), klineType, false, getSubMarket());
        }
    }

    static void setChartReady(StockDetailLbMinuteKlineViewOpenGL view, boolean ready) {
        view.chartReady2 = ready;
    }

    /**
     * An overlay push is forwarded only if all of these hold: the counter is a registered overlay
     * stock, the provider and detail exist, source data for the current type, subtype and session
     * is present, and the chart is ready. Anything else is dropped rather than queued.
     */
    private void handleOverlayPushData(String counterId, int dataType, String overlayId, String lastDone) {
        LogUtils.debug(LOG_TAG, "handleOverlayCurvePushData counterId is " + counterId + " lastDone is " + lastDone);
        boolean shouldForward = ChartsUtils.findOverlayStock(chartController.getOverlayStocks(), counterId) != null
                && stockDetailProvider != null && stockDetail != null
                && !TextUtils.isEmpty(KLineDataCenter.getInstance().getSourceData(counterId, klineType, klineSubType, mKlineTypeSelector.getTradeSession(), false))
                && chartReady
                && KLineDataCenter.getInstance().checkSourceDataExist(counterId, klineType, klineSubType, mKlineTypeSelector.getTradeSession(), false);

        if (shouldForward) {
            ConfigHolder configHolder = new ConfigHolder();
            configHolder.lbChartViewId = chartId;
            configHolder.chartDataType = 0;
            configHolder.mainDataType = ChartsUtils.getMainDataType(klineType);
            configHolder.subDataType = ChartsUtils.getSubDataType(klineType, mKlineTypeSelector.getTradeSession());
            configHolder.quoteConfig = ChartsUtils.buildQuoteConfig(stockDetailProvider, mKlineTypeSelector, klineType, getCost(), chartController.getOverlayStocks());

            // Snapshot pushes leave pushData unset, so only the quote config is refreshed.
            if (!QuoteUtils.isSnapshotPush(dataType)) {
                configHolder.pushData = overlayId;
            }
            configHolder.mConfigUpdateCallback = () -> scheduleChartRedraw();
            ChartsManager.getInstance().updateConfig(configHolder);
        }
    }

    private void addOverlayStock(String counterId, ChartsQuoteConfig.OverlayStockModel model) {
        cacheOverlayConfig(counterId, model);
    }

    private void updateStockIndexData() {
        MutableLiveData<StockIndexData> indexData = (transactionViewModel != null && transactionViewModel.indexDataMap != null)
                ? transactionViewModel.indexDataMap.get(counterId)
                : null;
        if (indexData != null) {
            StockIndexData value = indexData.getValue();
            if (value != null) {
                // Name-only counters show just the stock name. Otherwise, if getCode returns X and
                // getMarket returns Y, the name becomes "Name(X.Y)".
                value.setName(QuoteUtils.isNameOnlyCounter(counterId)
                        ? stockDetail.getStockName()
                        : stockDetail.getStockName() + "(" + QuoteUtils.getCode(counterId) + "." + QuoteUtils.getMarket(counterId) + ")");
                value.setTradeStatus(stockDetail.getTradeStatus());
                value.setCounterId(counterId);
                // Setting the same object again makes LiveData dispatch it to observers again.
                // setValue must be called on the main thread.
                indexData.setValue(value);
            }
        }

        MutableLiveData<StockIndexData> indexDataLd = usBeforeAfterViewModel.indexDataMap.get(counterId);
        if (indexDataLd != null) {
            StockIndexData stockDetailIndex = indexDataLd.getValue();
            if (stockDetailIndex != null) {
                // This name carries only the code, "Name(X)", with no market suffix.
                stockDetailIndex.setName(stockDetail.getStockName() + "(" + QuoteUtils.getCode(counterId) + ")");
                indexDataLd.setValue(stockDetailIndex);
            }
        }
    }

    static ChartsUIConfig getChartsUiConfigOf(StockDetailLbMinuteKlineViewOpenGL view) {
        return view.getLBChartsUiConfig();
    }

    private void handlePushData(String counterId, int dataType, String overlayId, String lastDone) {
        // Null counter ids, and pushes for any counter other than this view's counter, are
        // ignored.
        if (counterId != null && counterId.equals(this.counterId)) {
            LogUtils.debug(LOG_TAG, "handlePushData counterId is " + counterId + " lastDone is " + lastDone);
            if (stockDetailProvider == null || stockDetail == null) return;
            if (!TextUtils.equals(this.counterId, counterId)
                    || TextUtils.isEmpty(KLineDataCenter.getInstance().getSourceData(this.counterId, klineType, klineSubType, mKlineTypeSelector.getTradeSession(), false))) {
                return;
            }

            // While the chart is not ready, the push is logged and dropped. The last-done layout
            // and the selector state below still refresh.
            if (chartReady) {
                if (KLineDataCenter.getInstance()
                        .checkSourceDataExist(this.counterId, klineType, klineSubType, mKlineTypeSelector.getTradeSession(), false)) {
                    // 更新数据和叠加价格线，并刷新
                    ConfigHolder configHolder = new ConfigHolder();
                    configHolder.lbChartViewId = chartId;
                    configHolder.chartDataType = 0;
                    configHolder.mainDataType = ChartsUtils.getMainDataType(klineType);
                    configHolder.subDataType = ChartsUtils.getSubDataType(klineType, mKlineTypeSelector.getTradeSession());
                    configHolder.quoteConfig = ChartsUtils.buildQuoteConfig(stockDetailProvider, mKlineTypeSelector, klineType, getCost(), chartController.getOverlayStocks());
                    if (!QuoteUtils.isSnapshotPush(dataType)) {
                        configHolder.pushData = overlayId;
                    }
                    // The K-line push is handled only after ChartsManager has applied the new
                    // config.
                    configHolder.mConfigUpdateCallback = () -> handleKlinePush(dataType, lastDone);
                    ChartsManager.getInstance().updateConfig(configHolder);
                }
            } else {
                volcengineService.logEvent(LOG_TAG, "androidPush push skip isSurfacePrepared=false counterId=" + this.counterId);
            }

            updateTimeLastDoneLayout();
            mKlineTypeSelector.refreshState();
        }
    }

    private void loadChartData(String counterId, String lastDone) {
        refreshCachedChart(counterId, lastDone);
    }

    /**
     * loadDefaultChartData 调用retry
     */
    private void scheduleDefaultDataRetries() {
        // All three attempts are posted at once, with delays measured from now rather than
        // chained, so the last one runs about 1 s after the call. The flag is reset first so the
        // attempts are not skipped.
        long[] delays = {10L, 300L, 1000L};
        isDefaultDataLoaded = false;
        for (long delay : delays) {
            ThreadUtils.postDelayed(this::loadDefaultChartData, delay);
        }
    }

    private void processPendingCurvePushData() {
        // The queue is drained oldest first. poll cannot return null here because emptiness is
        // checked on each pass. The queued dataType is not used.
        while (!paramQueue.isEmpty()) {
            OverlayParam overlayParam = paramQueue.poll();
            handleOverlayUpdate(overlayParam.counterId, overlayParam.chartData);
        }
    }

    /**
     * applyPendingKlineMilestones 调用retry
     */
    private void scheduleMilestoneRetries() {
        long[] delays = {10L, 300L, 1000L};
        // The milestone retries and the financial-data retries reset this same flag.
        isDataApplied = false;
        for (long delay : delays) {
            ThreadUtils.postDelayed(this::applyPendingKlineMilestones, delay);
        }
    }

    static StockInfoPopupWindow getStockInfoPopup(StockDetailLbMinuteKlineViewOpenGL view) {
        return view.getStockInfoPopupWindow();
    }

    /**
     * Full data is applied at once. Partial data is only stored as the latest pending param. The
     * load tracker records only non-empty payloads.
     */
    private void onMinuteDataReceived(final boolean isFullData, String counterId, int dataType, String lastDone) {
        if (!StringUtils.isEmpty(lastDone)) {
            ChartLoadTracker.INSTANCE.record("curve_start", "收到分时数据", this.counterId, klineType);
        }
        if (isFullData) {
            applyMinuteData(counterId, lastDone);
        } else if (!StringUtils.isEmpty(lastDone)) {
            pendingParams = new OverlayParam(counterId, dataType, lastDone);
        }
    }

    private void loadOverlayChartData(String counterId, String data) {
        refreshOverlayChart(counterId, data);
    }

    private void dispatchPendingParams() {
        // The field is cleared before dispatching, so each payload is applied at most once. Types
        // other than 0 and 50 are discarded.
        OverlayParam param = pendingParams;
        pendingParams = null;
        if (param != null) {
            if (param.dataType == 0) {
                applyMinuteData(param.counterId, param.chartData);
            } else if (param.dataType == TYPE_CODE_50) {
                applyMultiDayData(param.counterId, param.chartData);
            }
        }
    }

    /**
     * applyPendingFinancialData 调用retry
     */
    private void scheduleFinancialDataRetries() {
        long[] delays = {10L, 300L, 1000L};
        isDataApplied = false;
        for (long delay : delays) {
            ThreadUtils.postDelayed(this::applyPendingFinancialData, delay);
        }
    }

    static void forwardOverlayPushData(StockDetailLbMinuteKlineViewOpenGL view, String counterId, int dataType,
                                       String overlayId, String lastDone) {
        view.handleOverlayPushData(counterId, dataType, overlayId, lastDone);
    }

    /**
     * Minute types keep their chart registered with ChartsManager; only non-minute charts are
     * removed.
     */
    private void removeChartView() {
        if (!CommonConst.KlineType.isMinute(klineType)) {
            ChartsManager.getInstance().removeChart(chartId);
        }
    }
}
