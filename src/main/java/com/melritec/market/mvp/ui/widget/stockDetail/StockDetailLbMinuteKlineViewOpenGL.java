/*
 * Shows a counter's intraday, five-day and K-line charts on a stock detail page, drawn by the
 * ChartsManager engine on an XGSurfaceView inside llChartContainer, next to a side list of trades
 * and the indicator selectors. Data comes from KLineDataCenter source callbacks and quote pushes.
 * The main paths build a ConfigHolder (types, session, UI and quote config, data, order points)
 * and hand it to ChartsManager, whose mConfigUpdateCallback refreshes, renders and releases the
 * refresh flags. Until onRenderReady sets chartReady, data waits in pendingParams, paramQueue,
 * currentConfigHolder, financialData or milestones, and onRenderReady or delayed retries replay
 * it. onStop drops everything still waiting.
 */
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
import butterknife.Unbinder;
import com.melritec.common.utils.NumericViewIds;
import com.ll.chart.drawing.entity.KlineMilestoneWithTimestamp;
import com.melritec.common.global.constant.CommonConst;
import com.melritec.common.global.entity.StockDetail;
import com.melritec.common.mvvm.ModelManager;
import com.melritec.common.quoteCenter.QuoteUtils;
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
import com.melritec.market.mvp.ui.widget.stockDetail.dialog.StockDetailIndicatorDialog;
import com.melritec.market.mvp.ui.widget.stockDetail.utils.ChartsUtils;
import com.melritec.market.mvp.ui.widget.stockDetail.view.CompanyActionView;
import com.melritec.market.mvvm.entity.StockIndexData;
import com.melritec.market.mvvm.viewmodel.TransactionViewModel;
import com.melritec.market.mvvm.viewmodel.UsBeforeAfterTransactionViewModel;
import com.melritec.market.util.CounterIdUtils;

import listener.AccountChangeListener;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Queue;
import java.util.concurrent.ConcurrentHashMap;

import v6.KlineListener;
import v6.MinuteListener;
import v6.SocialNoticeCenter;
import v6.SourceListener;
import android.graphics.Bitmap;
import android.graphics.PointF;
import android.widget.ImageView;
import com.ll.chart.compat.ChartDensityUtils;
import com.ll.chart.enumeration.UpDownColor;
import com.melritec.android.mdmarket.export.util.ChartViewIdUtils;
import com.melritec.common.utils.FeatureFlags2;
import com.melritec.core.uitls.DensityUtils;
import com.melritec.core.uitls.JsonUtils;
import com.melritec.core.uitls.NumberUtils2;
import com.melritec.market.config.ChartSettingsStore;
import com.melritec.market.config.MarketPreferences;
import com.melritec.market.mvp.manager.AnalyticsManager;
import com.melritec.market.mvp.ui.widget.setting.PeriodSettings;
import chart.ChartActionCallback;
import chart.ContinueDrawEvent;
import chart.CyqOpenEvent;
import chart.DeleteDrawShapeEvent;
import chart.HighLightIndexEvent;
import chart.HistoryTimelineMoveEvent;
import chart.NativeTradeOpenEvent;
import chart.ShowDrawDataEvent;
import chart.TradeOpenChangedEvent;
import chart.ChartStateCallback;
import chart.ChartViewCallback;
import quote.detail.StockQuote;
import android.content.MutableContextWrapper;
import android.view.ViewGroup;
import androidx.constraintlayout.widget.ConstraintLayout;
import com.ll.chart.drawing.util.MilestoneDrawUtils;
import com.melritec.core.uitls.ViewLayoutUtils;
import com.melritec.lib.xgchart.render.OnDrawStateUpdateListener;
import com.melritec.market.R2;
import com.melritec.market.mvp.ui.utils.TransactionListPreloader;
import com.melritec.market.mvp.ui.widget.stockDetail.utils.StockTimesHelper;
import com.melritec.market.util.LandscapeUtil;
import appcontext.AppContextHolder;
import java.util.Iterator;
import java.util.Map;
import t6.ConfigUpdateCallback;
import v6.OnChartClickListener;
import v6.OnHighLightCallback;
import v6.OnLoadMoreListener;
import android.os.Vibrator;
import android.widget.PopupWindow;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.ll.chart.drawing.entity.KlineMilestone;
import com.melritec.common.global.entity.StockHold;
import com.melritec.core.uitls.NumberUtils;
import com.melritec.lib.lbcharts.model.DrawConfigInfo;
import com.melritec.lib.lbcharts.model.Record;
import com.melritec.lib.lbcharts.model.TradePoint;
import com.melritec.libplayer.util.ScreenUtils;
import com.melritec.market.config.MarketConfig;
import com.melritec.market.mvp.ui.widget.stockDetail.draw.DrawShape;
import com.melritec.market.mvp.ui.widget.stockDetail.draw.DrawShapeFactory;
import com.melritec.market.mvp.ui.widget.stockDetail.utils.ChartLogger;
import com.melritec.market.mvp.ui.widget.stockDetail.utils.TimelineMarkers;
import java.util.Date;
import stats.ChartClickEvent;
import chartlistener.ChartGestureListener;
import chartlistener.ChartLoadListener;
import chartlistener.ChartTimelineListener;
import chartutil.ChartCoordinates;
import com.melritec.lib.xgchart.render.ChartRenderListener;
import eventbus.EventBusHelper;
import android.view.Gravity;
import com.alibaba.fastjson.JSONArray;
import com.melritec.android.libui.guideview.GuideViewHelper;
import com.melritec.common.manager.dialog.DialogManager;
import com.melritec.common.manager.dialog.DialogTask;
import com.melritec.common.utils.DrawableUtils;
import com.melritec.common.utils.trackdata.TrackDataUtils;
import com.melritec.lib.xgchart.render.ChartDataHook;
import com.melritec.market.mvp.stockdetail.MergeGuideDialog;
import com.melritec.market.mvp.ui.widget.stockDetail.base.StockDetailModule;
import java.text.SimpleDateFormat;
import java.util.Locale;
import java.util.TimeZone;
import event.RefreshEvent;
import stockchart.ChartLoadingCallback;
import stockchart.ChartRefreshCallback;
import stockchart.KlineChartView;
import android.content.Intent;
import android.graphics.RectF;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.view.PixelCopy;
import com.melritec.common.quoteCenter.QuoteDataCenter;
import com.melritec.common.quoteCenter.QuoteDataWatcher;
import com.melritec.common.quoteCenter.entity.WarrantDetail;
import com.melritec.common.tracker.LbTrackerManager;
import com.melritec.core.uitls.DeviceUtils;
import com.melritec.lib.xgchart.render.RenderListener;
import com.melritec.market.mvp.ui.activity.deal.DealPointOrderListActivity;
import com.melritec.market.mvp.ui.widget.chart.TradeBarDrawProxy;
import com.melritec.market.mvp.ui.widget.stockDetail.utils.ChartTrackUtils;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import stockevent.ChartStateEvent;
import event.DefaultPageEvent;
import java.util.Calendar;
import lb.push.quote.gateway.OSLQuoteDetail;
import lb.push.quote.gateway.QuoteOptionPriceOuterClass;
import lb.quote.gateway.MarketClearOuterClass;
import lb.quote.gateway.OptionDetailResponseOuterClass;
import quotelistener.QuoteDetailListener;
import quotelistener.QuoteOptionListener;
import quotelistener.WarrantDetailListener;
import com.melritec.common.global.entity.CapitalAccountItem;
import com.melritec.common.manager.TenantConfigManager;
import com.melritec.common.router.AppRoutes;
import com.melritec.common.swipeback.SwipeBackActivity;
import com.melritec.common.utils.ActivityUtils;
import com.melritec.common.utils.FastClickUtils;
import com.melritec.common.webview.LBJsApi;
import com.melritec.lib.xgchart.render.RenderSizeCallback;
import com.melritec.market.mvp.model.data.KLineCacheCenter;
import com.melritec.market.mvp.ui.fragment.KlineHighlightDetailView;
import com.melritec.market.mvvm.entity.KlineMilestoneInfo;
import com.melritec.watchlist.export.manager.OrientationManager;
import chartlistener.OnChartHighlightListener;
import chartlistener.OnChartLoadMoreListener;
import chartunit.ChartUnitUtils;
import pageevent.ConfigureChangeEvent;
import detailevent.DetailCreateEvent;
import extraevent.ExtraInitEvent;
import highlight.HighlightCancelEvent;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import com.melritec.common.global.entity.OrderPointsOpenGL;
import com.melritec.market.mvp.ui.utils.FeatureSwitches;
import com.melritec.market.mvp.ui.widget.stockDetail.utils.MonitorStep;
import d5.AwakeEvent;
import java.util.Set;
import k9.DrawTypeEvent;
import auth.AuthSuccessEvent;
import t8.PopupWindowEvent;
import t8.ScaleChangeEvent;
import stockevent.StockDetailRefreshEvent;
import v6.OverlaySourceListener;
import v6.SourceDataListener;
import v6.StockActivityListener;
import z4.ShowPopupEvent;

/**
 * Chart view for minute and K-line data drawn on an XGSurfaceView through ChartsManager. It
 * registers itself as a listener for quote, WebSocket status, drawing and trade-token events.
 * klineType 0 is intraday, 50 is
 * five-day, and any other value is a K-line period. isChartReady2 marks a refresh in progress: it
 * is set when a refresh starts and cleared in that refresh's completion callback.
 * Chart work is queued onto the render
 * thread with queueEvent, and view work is posted to the UI thread. Callbacks from quotes, the
 * account, the socket, the renderer and the drawing tools all meet here.
 * 股票详情页—分时K线图
 */
public class StockDetailLbMinuteKlineViewOpenGL extends BaseStockDetailConstraintView implements IKlineDataWatcher, QuoteDataWatcher, AccountChangeListener, IWSStatusChangedCallBack, KlineListener,
        MinuteListener, SourceListener, RenderCallback, SocialNoticeCenter,
        DrawOperationListener, TradeService.TokenListener, ChartViewCallback, ChartActionCallback,
        ChartStateCallback, OnChartClickListener, OnHighLightCallback, OnLoadMoreListener,
        OnDrawStateUpdateListener, ChartGestureListener, ChartLoadListener, ChartTimelineListener,
        ChartRenderListener, KlineChartView, ChartLoadingCallback, ChartRefreshCallback,
        ChartDataHook, QuoteDetailListener, QuoteOptionListener, WarrantDetailListener,
        RenderListener, OnChartHighlightListener, OnChartLoadMoreListener, RenderSizeCallback,
        SourceDataListener, StockActivityListener, OverlaySourceListener {

    public static final String LOG_TAG = "OpenGLTag";
    /**
     * dispatchPendingParams compares a parked OverlayParam's dataType with this value. It equals
     * the five-day klineType, so such data goes through handleOverlayUpdate.
     */
    public static final int TYPE_CODE_50 = 50;
    public static final int DELAY_MILLIS = 50;
    public static final int PAGE_INDEX_FIRST = 1;

    /**
     * Height in px of the main chart pane without indicators: the container's layout height at
     * setup, or 386dp for a large chart. adjustChartHeight and updateChartLayout add indicator
     * heights to it, and onChartLongPress measures its bottom band from it.
     */
    private float chartHeight;
    /**
     * Holds 128dp in px. updateChartSize and calculateScrollDistance subtract it from the chart
     * width whenever ChartsUtils.isCyqEnabled holds for this counter and type.
     */
    private int chartTop;
    /**
     * The type selector's measured width less 32dp, computed in updateChartLayoutWidth before the
     * trade list width is taken off.
     */
    private int chartContentWidth;
    /**
     * Key of this chart inside ChartsManager. Every engine call in this class passes it, and
     * onEventPauseChart ignores events for other ids.
     */
    private int chartId;
    private XGSurfaceView surfaceView;
    /**
     * Height in px of one auxiliary indicator pane, read from R.dimen.auxiliary_chart_height.
     */
    private float auxiliaryChartHeight;
    /**
     * Set by onRenderReady, and cleared by onStop when a surface exists. Most refresh paths check
     * it and either park their data or only log while it is false. It is volatile because render
     * callbacks and the main thread both read it.
     */
    private volatile boolean chartReady;
    /**
     * Callback given to takeSnapshot. runPendingAction runs it once after the pixel copy finishes,
     * and release drops it.
     */
    private Runnable pendingRunnable;
    private boolean highlightActive;
    private float chartViewLeft;
    private float chartViewWidth;
    private ChartsUIConfig uiConfig;
    private int chartPeriod;
    private StockInfoPopupWindow stockInfoPopup;
    private CompanyActionView companyActionView;
    /**
     * The K-line highlight shown last. showHighLightInfo vibrates only when this and the new
     * highlight both have candles with different timestamps, so after dismissStockInfoPopup clears
     * it the next highlight does not vibrate.
     */
    private HighLightInfo highLightInfo;
    /**
     * Index and x of the last highlight, replayed by highlightRefreshRunnable and by
     * handleKlinePush while the popup is open.
     */
    private int highlightIndex;
    private float highlightX;
    /**
     * ButterKnife looks these numeric ids up in the inflated layout. The constructor assigns them
     * with NumericViewIds.apply and setId before ButterKnife.bind runs.
     */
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
    /**
     * Candle item width for the current type. It is read from ChartSettingsStore on binding and on
     * type change, replaced by ScaleChangeEvent for non-minute types, raised to 2.1 by a main
     * indicator change when at or below 2, and saved back per type in onStop.
     */
    private float chartScale;
    private SwipeBackLayout swipeBackLayout;
    TransactionListView transactionListView;
    StockDetailDrawOperationBar drawOperationBar;
    @BindView(12082)
    TimeLastDoneShrinkView timeLastDoneShrinkView;
    private String counterId;
    /**
     * One slot for intraday or five-day data that arrived before the render thread was ready. A
     * newer arrival overwrites an older one; dispatchPendingParams takes it on the main thread
     * after onRenderReady, and onStop clears it.
     */
    private volatile OverlayParam pendingParams;
    @BindView(14001)
    ViewStub vsOperationBar;
    private int klineType;
    private int klineSubType;
    /**
     * Used here for logging events and for reporting a construction failure.
     */
    private IVolcengineService volcengineService = ServiceRouter.getVolcengineService();
    private final AccountService accountService;
    private final TradeService tradeService;
    /**
     * Raised by applyLoadMoreChartData and by a kline or restoration change; lowered by
     * finishOverlayLoadMore and setChartReady. It is a separate flag from isChartReady2, which
     * setRefreshing changes.
     */
    private boolean chartReady2;
    /**
     * Owns the overlay stocks and copies of the counter, type and subtype. The listener set in the
     * constructor receives its overlay events.
     */
    @NonNull
    private ChartController chartController;
    /**
     * True until the first onStart or onStop, since both set it to false. The first onStart
     * therefore skips refreshKlineData, and every later onStart calls it.
     */
    private boolean needRestoreOnStart;
    private boolean inSetup;
    private boolean hasLoaded;
    /**
     * Scroll offset saved by resumeChartState. restoreScrollAfterLayout scrolls by its difference
     * from the current offset to return there.
     */
    private float lastScrollDistance;
    /**
     * Set when a load-more config is sent, and cleared after a scroll restore or a pause.
     * resumeChartState uses it to choose between saving the offset and marking the chart for
     * setup.
     */
    private boolean hasLoaded2;
    /**
     * Last positive container width written by updateChartLayoutWidth. A later, different width
     * for a candle chart sets inSetup and clears hasLoaded.
     */
    private float indicatorOffset;
    /**
     * Set by onPageShow and reset by onStart, which posts a RefreshEvent when it was set. onStop
     * picks resumeChartState when it is still set and pauseChartState otherwise.
     */
    private Boolean cachedBoolean;
    private Unbinder unbinder;
    private String pageName;
    /**
     * When set, handleOverlayUpdate and updateOverlaySeries run their work 50ms later on the main
     * thread instead of at once.
     */
    private boolean delayLoadPending;
    /**
     * True between onStart and onStop. applyKlineType requests data only then, the indicator close
     * action needs it, and a type change lifts the engine's pointer only then.
     */
    private boolean dataLoaded;
    /**
     * V3 milestone data held while the chart is not ready. applyPendingFinancialData consumes and
     * clears it, and an arrival while the chart is ready clears it directly.
     */
    private volatile FinancialDataResponse financialData;
    /**
     * Company action milestones held while the chart is not ready; applyPendingKlineMilestones
     * consumes and clears them.
     */
    private volatile List<KlineMilestoneWithTimestamp> milestones;
    /**
     * Shared by the financial and milestone retries. The first retry that finds the chart ready
     * applies its data and sets it, so every other pending retry of either kind returns without
     * work.
     */
    private volatile boolean isDataApplied;
    /**
     * Set by the first default-data retry that finds the chart ready, so later retries of that
     * batch do nothing.
     */
    private volatile boolean isDefaultDataLoaded;
    private volatile String lastPushData;
    private volatile ConfigHolder pendingConfigHolder;
    private final ConcurrentHashMap<String, ConfigHolder> overlayConfigHolders;
    private int retryCount;
    private boolean isDrawing;
    /**
     * K-line data that arrived while the chart was not ready, in arrival order.
     * processPendingCurvePushData drains it from onRenderReady, and onStop empties it.
     */
    private Queue<OverlayParam> paramQueue;
    boolean scrollLocked;
    private final SwipeBackLayout.SwipeBackListener swipeBackListener;
    private boolean longPressActive;
    boolean clickLocked;
    Runnable resetClickLockRunnable;
    private volatile boolean pendingRefresh;
    private volatile boolean pendingRelayout;
    private WealthService wealthService;
    private String currentOverlayCounterId;
    /**
     * Re-shows the last highlight unless the popup already shows, then recomputes the container
     * height. It is posted after indicator, popup and setting changes; onHighLight and
     * onEventCancelHighLight remove it while it is still waiting.
     */
    Runnable highlightRefreshRunnable;
    private boolean firstLayout;
    private boolean firstLoad;
    private boolean isAttached;
    private ShareViewModel shareViewModel;
    private TransactionViewModel transactionViewModel;
    private UsBeforeAfterTransactionViewModel usBeforeAfterViewModel;

    /**
     * All field defaults are assigned before the try block, so they hold even when the setup
     * inside it fails part-way.
     */
    public StockDetailLbMinuteKlineViewOpenGL(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        ServiceRouter router = ServiceRouter.instance;
        // Both services are resolved once and kept final. They supply night mode, login state,
        // trade readiness and the order point rule used throughout.
        accountService = router.openAccountService().resolve().get();
        tradeService = router.openTradeService().resolve().get();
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
        swipeBackListener = new SwipeBackLayout.SwipeBackListener() {
            @Override
            public void onScroll(int orientation, int scaledThreshold, float percent) {}

            @Override
            public void onEdgeTouch(int orientation, int edgeFlag) {
                if (getSurfaceViewOf(StockDetailLbMinuteKlineViewOpenGL.this) != null) {
                    getSurfaceViewOf(StockDetailLbMinuteKlineViewOpenGL.this).forceRender();
                }
            }

            @Override
            public void onSwipeFinish() {}

            @Override
            public void onScrollOverThreshold() {}

            @Override
            public void onScrollStateChange(int state, float scrollPercent) {}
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
        wealthService = router.openWealthService().resolve().get();
        currentOverlayCounterId = "";
        highlightRefreshRunnable = new Runnable() {
            @Override
            public void run() {
                // Checked first so that an open popup is not shown again; the container height is
                // recomputed in either case.
                if (!getStockInfoPopup(StockDetailLbMinuteKlineViewOpenGL.this).isPopupShowing()) {
                    StockDetailLbMinuteKlineViewOpenGL.this.onHighLight(highlightIndex, highlightX);
                }
                accessUpdateChartLayout(StockDetailLbMinuteKlineViewOpenGL.this);
            }
        };
        firstLayout = true;
        firstLoad = true;
        try {
            inSetup = true;
            hasLoaded = false;
            // stockDetailInterface is inherited. When it is already set here, the page's
            // visibility is copied into isAttached; otherwise isAttached stays false.
            if (stockDetailInterface != null) {
                isAttached = stockDetailInterface.isPageVisible();
            }
            LayoutInflater.from(context).inflate(R.layout.market_fragment_minute_kline_lb_opengl, this, true);
            // Must run after inflation and before ButterKnife.bind, since the @BindView fields are
            // found by the numeric ids it assigns.
            NumericViewIds.apply(this);
            // A ViewStub keeps no tag, so the operation bar's stub takes its numeric id here.
            findViewById(R.id.vs_draw_operation_bar).setId(14001);
            unbinder = ButterKnife.bind(this, this);

            // ViewModel初始化
            shareViewModel = ModelManager.getInstance().getProvider((Activity) getContext()).get(ShareViewModel.class);
            transactionViewModel = new ViewModelProvider((FragmentActivity) context).get(TransactionViewModel.class);

            // 初始化TransactionListView
            attachTransactionList(context);
            // 初始化chartView
            attachChartView(context);
            // Reads llChartContainer's layout height, so it must follow inflation and binding.
            initChartDimensions();
            usBeforeAfterViewModel = new ViewModelProvider((FragmentActivity) context).get(UsBeforeAfterTransactionViewModel.class);
            // Returns at once while stockDetail is still null, as on the landscape page.
            // onStockDetailUpdated binds later, once counterId is still found empty.
            bindCounterInfo();
            hideTimeLastDone();
            setBackgroundResource(R.color.front_bg_color_1);
            // This view is the token listener; onTradeTokenAvailable replays the cached source.
            tradeService.requestTradeToken(this);
            TrackUtils2.INSTANCE.trackKlineIndicator(counterId, IndicatorConfig.getInstance().getIndicatorSettings());
            // Overlays start disabled; the controller reports overlay changes through the listener
            // set next.
            chartController.setOverlayEnabled(false);
            // For K-line types an overlay change is applied 50ms later under the base counter id.
            // Intraday redraws the overlay line, and five-day the overlay chart, both with the
            // empty JSON object as data.
            chartController.setEventListener(new ChartController.ChartEventListener() {
                private void notifyOverlayModel(String counterId, ChartsQuoteConfig.OverlayStockModel model) {
                    accessApplyOverlayStock(StockDetailLbMinuteKlineViewOpenGL.this, counterId, model);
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
                    return stockDetailInterface != null ? stockDetailInterface.getCounterId() : "";
                }

                @Override
                public void onOverlayStockChanged(ChartsQuoteConfig.OverlayStockModel model, String counterId, int dismissChart) {
                    if (!CommonConst.KlineType.isMinute(getKlineType(StockDetailLbMinuteKlineViewOpenGL.this))) {
                        final String baseCounterId = CounterIdUtils.toBaseCounterId(counterId, null);
                        ThreadUtils.postDelayed(() -> notifyOverlayModel(baseCounterId, model), 50L);
                        return;
                    }
                    switch (getKlineType(StockDetailLbMinuteKlineViewOpenGL.this)) {
                        case CommonConst.KLINE_MINUTE:
                            accessRefreshChartWithTimes(StockDetailLbMinuteKlineViewOpenGL.this, counterId, "{}");
                            break;
                        case CommonConst.KLINE_FIVE_DAY:
                            handleOverlayUpdate(counterId, "{}");
                            break;
                        default:
                            break;
                    }
                }
            });

        } catch (Exception e) {
            onInitFailed(e);
            e.printStackTrace();
            volcengineService.reportCustomErr(e.getMessage(), "K线初始化失败", e);
        }
    }

    /**
     * Takes K-line source data for the main counter or an overlay. Minute-type data and a missing
     * detail interface stop here. The data goes to updateOverlaySeries at once. While the render
     * thread is not ready and the data is not empty, it is also queued in paramQueue for
     * onRenderReady.
     */
    private void enqueueCurveData(String counterId, int dataType, String lastDone) {
        if (CommonConst.KlineType.isMinute(dataType) || stockDetailInterface == null) {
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
        // The data center and the trade list switch sessions first, even when the method returns
        // below for a missing detail.
        KLineDataCenter.getInstance().setCurrentTradeSession(mKlineTypeSelector.getTradeSession());
        transactionListView.setTradeSession(mKlineTypeSelector.getTradeSession());

        // Both the inherited stockDetail and the interface must be present. The local below
        // shadows the field with the interface's detail, while the trading check reads the field
        // through this.
        if (stockDetailInterface == null || stockDetail == null) {
            return;
        }
        StockDetail stockDetail = stockDetailInterface.getStockDetail();

        if (transactionViewModel != null) {
            HashMap liveDataMap = transactionViewModel.tradingLiveDataMap;
            if (liveDataMap != null) {
                liveDataMap.put(
                        counterId,
                        new MutableLiveData<>(
                                stockDetail != null && QuoteUtils.isTrading(this.stockDetail.getTrade_status())));
            }

            // Reloads this counter's trades for the new session under the current type and sub
            // market.
            transactionViewModel.requestTransactions(counterId, mKlineTypeSelector.getTradeSession(), klineType, false, getSubMarket());
        }
    }

    /**
     * Writes chartReady2; setRefreshing writes isChartReady2, a separate flag.
     */
    static void setChartReady(StockDetailLbMinuteKlineViewOpenGL view, boolean ready) {
        view.chartReady2 = ready;
    }

    /**
     * Applies a push for an overlaid counter only when five things hold: it is still overlaid, the
     * detail is present, the data center holds source data for it under the current type, subtype
     * and session, that data exists, and the chart is ready. Non-snapshot pushes carry their JSON
     * as pushData, and the completion calls scheduleChartRedraw.
     */
    private void handleOverlayPushData(String counterId, int dataType, String overlayId, String lastDone) {
        LogUtils.debug(LOG_TAG, "handleOverlayCurvePushData counterId is " + counterId + " lastDone is " + lastDone);
        boolean shouldForward = ChartsUtils.findOverlayStock(chartController.getOverlayStocks(), counterId) != null
                && stockDetailInterface != null && stockDetail != null
                && !TextUtils.isEmpty(KLineDataCenter.getInstance().getSourceData(counterId, klineType, klineSubType, mKlineTypeSelector.getTradeSession(), false))
                && chartReady
                && KLineDataCenter.getInstance().checkSourceDataExist(counterId, klineType, klineSubType, mKlineTypeSelector.getTradeSession(), false);

        if (shouldForward) {
            ConfigHolder configHolder = new ConfigHolder();
            configHolder.lbChartViewId = chartId;
            configHolder.chartDataType = 0;
            configHolder.mainDataType = ChartsUtils.getMainDataType(klineType);
            configHolder.subDataType = ChartsUtils.mapPeriodToType(klineType, mKlineTypeSelector.getTradeSession());
            configHolder.quoteConfig = ChartsUtils.buildQuoteConfigWithSession(stockDetailInterface, mKlineTypeSelector, klineType, getCost(), chartController.getOverlayStocks());

            if (!QuoteUtils.isSnapshotPush(dataType)) {
                configHolder.pushData = overlayId;
            }
            configHolder.mConfigUpdateCallback = () -> scheduleChartRedraw();
            ChartsManager.getInstance().updateConfig(configHolder);
        }
    }

    /**
     * Hands its first argument to cacheOverlayConfig as raw chart data, into which the overlay's
     * own counter id is injected.
     */
    private void addOverlayStock(String counterId, ChartsQuoteConfig.OverlayStockModel model) {
        cacheOverlayConfig(counterId, model);
    }

    /**
     * Updates the names in both view models' index data for this counter. The transaction model
     * gets the plain stock name for index-like counters and name(code.market) otherwise, plus
     * trade status and id; the pre/post model gets name(code). stockDetail and
     * usBeforeAfterViewModel must be set.
     */
    private void updateStockIndexData() {
        MutableLiveData<StockIndexData> indexData = (transactionViewModel != null && transactionViewModel.indexDataMap != null)
                ? transactionViewModel.indexDataMap.get(counterId)
                : null;
        if (indexData != null) {
            StockIndexData value = indexData.getValue();
            if (value != null) {
                value.setName(QuoteUtils.isIndexLike(counterId)
                        ? stockDetail.getStock_name()
                        : stockDetail.getStock_name() + "(" + QuoteUtils.getCode(counterId) + "." + QuoteUtils.getMarket(counterId) + ")");
                value.setTradeStatus(stockDetail.getTrade_status());
                value.setCounterId(counterId);
                indexData.setValue(value);
            }
        }

        MutableLiveData<StockIndexData> indexDataLd = usBeforeAfterViewModel.indexDataMap.get(counterId);
        if (indexDataLd != null) {
            StockIndexData stockDetailIndex = indexDataLd.getValue();
            if (stockDetailIndex != null) {
                stockDetailIndex.setName(stockDetail.getStock_name() + "(" + QuoteUtils.getCode(counterId) + ")");
                indexDataLd.setValue(stockDetailIndex);
            }
        }
    }

    static ChartsUIConfig getChartsUiConfigOf(StockDetailLbMinuteKlineViewOpenGL view) {
        return view.getLBChartsUiConfig();
    }

    /**
     * Applies a quote or option-price push for the main counter. With a ready chart and cached
     * source data for the current type, subtype and session, it sends a config whose completion is
     * handleKlinePush; a chart that is not ready only logs. Once detail and source data exist, the
     * last-done layout and the type selector refresh whether the chart drew or not.
     */
    private void handlePushData(String counterId, int dataType, String overlayId, String lastDone) {
        if (counterId != null && counterId.equals(this.counterId)) {
            LogUtils.debug(LOG_TAG, "handlePushData counterId is " + counterId + " lastDone is " + lastDone);
            if (stockDetailInterface == null || stockDetail == null) return;
            if (!TextUtils.equals(this.counterId, counterId)
                    || TextUtils.isEmpty(KLineDataCenter.getInstance().getSourceData(this.counterId, klineType, klineSubType, mKlineTypeSelector.getTradeSession(), false))) {
                return;
            }

            if (chartReady) {
                if (KLineDataCenter.getInstance()
                        .checkSourceDataExist(this.counterId, klineType, klineSubType, mKlineTypeSelector.getTradeSession(), false)) {
                    // 更新数据和叠加价格线，并刷新
                    ConfigHolder configHolder = new ConfigHolder();
                    configHolder.lbChartViewId = chartId;
                    configHolder.chartDataType = 0;
                    configHolder.mainDataType = ChartsUtils.getMainDataType(klineType);
                    configHolder.subDataType = ChartsUtils.mapPeriodToType(klineType, mKlineTypeSelector.getTradeSession());
                    configHolder.quoteConfig = ChartsUtils.buildQuoteConfigWithSession(stockDetailInterface, mKlineTypeSelector, klineType, getCost(), chartController.getOverlayStocks());
                    if (!QuoteUtils.isSnapshotPush(dataType)) {
                        configHolder.pushData = overlayId;
                    }
                    configHolder.mConfigUpdateCallback = () -> handleKlinePush(dataType, lastDone);
                    ChartsManager.getInstance().updateConfig(configHolder);
                }
            } else {
                volcengineService.logEvent(LOG_TAG, "androidPush push skip isSurfacePrepared=false counterId=" + this.counterId);
            }

            updateTimeLastDoneLayout();
            mKlineTypeSelector.refresh();
        }
    }

    private void loadChartData(String counterId, String lastDone) {
        refreshTimeline(counterId, lastDone);
    }

    /**
     * loadDefaultChartData 调用retry
     */
    private void scheduleDefaultDataRetries() {
        // Three tries at 10, 300 and 1000ms. Each returns unless the chart is ready and no earlier
        // try applied, so at most one applies. If the chart is still not ready at 1000ms, nothing
        // is applied.
        long[] delays = {10L, 300L, 1000L};
        isDefaultDataLoaded = false;
        for (long delay : delays) {
            ThreadUtils.postDelayed(this::loadDefaultChartData, delay);
        }
    }

    /**
     * Replays queued K-line data in arrival order through handleOverlayUpdate. onRenderReady calls
     * it on the main thread for isLegacyPixelCopy devices and on the reporting thread otherwise.
     */
    private void processPendingCurvePushData() {
        while (!paramQueue.isEmpty()) {
            OverlayParam overlayParam = paramQueue.poll();
            handleOverlayUpdate(overlayParam.counterId, overlayParam.chartData);
        }
    }

    /**
     * applyPendingKlineMilestones 调用retry
     */
    private void scheduleMilestoneRetries() {
        // Resets the flag shared with the financial retries, so a milestone batch can apply even
        // after a financial batch has finished, and the other way round.
        long[] delays = {10L, 300L, 1000L};
        isDataApplied = false;
        for (long delay : delays) {
            ThreadUtils.postDelayed(this::applyPendingKlineMilestones, delay);
        }
    }

    static StockInfoPopupWindow getStockInfoPopup(StockDetailLbMinuteKlineViewOpenGL view) {
        return view.getStockInfoPopupWindow();
    }

    /**
     * isFullData is chartReady as passed by onSourceMinuteInit. A ready chart draws now; otherwise
     * non-empty data waits in pendingParams with type 0 for dispatchPendingParams.
     */
    private void onMinuteDataReceived(final boolean isFullData, String counterId, int dataType, String lastDone) {
        if (!StringUtils.isEmpty(lastDone)) {
            AnalyticsManager.INSTANCE.record("curve_start", "收到分时数据", this.counterId, klineType);
        }
        if (isFullData) {
            refreshChart(counterId, lastDone);
        } else if (!StringUtils.isEmpty(lastDone)) {
            pendingParams = new OverlayParam(counterId, dataType, lastDone);
        }
    }

    private void loadOverlayChartData(String counterId, String data) {
        refreshOverlayTimeline(counterId, data);
    }

    /**
     * The slot is read and cleared before use, so each parked item is replayed once. Type 0
     * (intraday) goes to refreshChart and 50 (five-day) to handleOverlayUpdate; other types are
     * dropped.
     */
    private void dispatchPendingParams() {
        OverlayParam param = pendingParams;
        pendingParams = null;
        if (param != null) {
            if (param.dataType == 0) {
                refreshChart(param.counterId, param.chartData);
            } else if (param.dataType == TYPE_CODE_50) {
                handleOverlayUpdate(param.counterId, param.chartData);
            }
        }
    }

    /**
     * applyPendingFinancialData 调用retry
     */
    private void scheduleFinancialDataRetries() {
        // Same schedule as the milestone retries, sharing isDataApplied with them.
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
     * Called when the native width has not appeared after 40 tries; intraday charts stay
     * registered in the engine.
     */
    private void removeChartView() {
        if (!CommonConst.KlineType.isMinute(klineType)) {
            ChartsManager.getInstance().removeChart(chartId);
        }
    }


    /**
     * 日志前缀标记。
     */
    static final private String TAG = "OpenGLTag";

    /**
     * Trace name for AnalyticsManager. Each load path records its steps under it, and finishTrace
     * closes it once the chart is drawn.
     */
    static final private String CURVE_START_OPENGL = "curve_start";

    /**
     * 图表区域高度（px）
     */

    /**
     * 图表内容宽度（px）
     */
    private int contentWidth;

    /**
     * 右侧面板宽度（px）
     */








    /**
     * 正在显示的 highLightInfo
     */


    /**
     * 副图高度（px）
     */






    /**
     * K线类型（分时、五日、日K等）
     */

    /**
     * K线子类型
     */


    /**
     * 账户服务
     */

    /**
     * 交易服务
     */

    /**
     * 刷新进行中（lock / unlock）
     */
    private boolean isChartReady2;


    /**
     * Set by updateChartSize when the CYQ state flips. onKlineLoaded then restarts the native
     * width fetch and clears it.
     */
    private boolean isSettingNewConfig;

    /**
     * When set, onKlineLoaded restores the saved scroll offset instead of fetching the width;
     * updateChartSize clears it on a CYQ flip.
     */
    private boolean isBeforeAfterLayout;

    private boolean lazyLoadRendered;

    /**
     * 为 true 时图表刷新延迟执行
     */
    private boolean delayChartRefresh;

    /**
     * Set when an intraday, five-day or K-line update completes in the engine; isChartReady()
     * exposes it.
     */
    private volatile boolean isChartReady;

    /**
     * 上次的 chart JSON
     */
    private volatile String lastChartJson;

    private volatile ConfigHolder currentConfig;

    /**
     * ConfigHolder 缓存
     */
    private final ConcurrentHashMap<String, ConfigHolder> configHolderCache = new ConcurrentHashMap<>();

    /**
     * Counts the tries of fetchChartData to find the native content width. restartNativeWidthFetch
     * resets it, and reaching 40 ends the retries.
     */
    private int lastRefreshType;

    /**
     * Last CYQ state seen by updateChartSize, compared with the new one to spot a switch.
     */
    private boolean useSpecialView;

    /**
     * Set once a K-line config completes. While set, data without K-lines still reapplies the
     * config through applyChartConfig. onStop and a type change clear it.
     */
    boolean drawPending;

    private volatile boolean isOtherFetchPrevented;



    /**
     * Routes intraday data: the main counter to refreshTimeline, other counters to
     * refreshOverlayTimeline, posted to the main thread when called from another thread. For the
     * main counter a second refreshTimeline follows 50ms later on every path, so the config is
     * sent twice. With delayChartRefresh set, only the 50ms call runs.
     */
    private void refreshChart(String targetCounterId, String chartData) {
        if (delayChartRefresh) {
            if (counterId.equals(targetCounterId)) {
                ThreadUtils.runOnUiDelayed(() -> refreshTimeline(targetCounterId, chartData), 50L);
                return;
            }
            ThreadUtils.runOnUiDelayed(() -> refreshOverlayTimeline(targetCounterId, chartData), 50L);
            return;
        }
        boolean syncRefresh = ChartsUtils.isMainThread();
        if (counterId.equals(targetCounterId)) {
            if (syncRefresh) {
                refreshTimeline(targetCounterId, chartData);
            } else {
                ThreadUtils.runOnUi(() -> runRefreshCachedChart(targetCounterId, chartData));
            }
            ThreadUtils.runOnUiDelayed(() -> runDelayedRefreshCachedChart(targetCounterId, chartData), 50L);
            return;
        }
        if (syncRefresh) {
            refreshOverlayTimeline(targetCounterId, chartData);
            return;
        }
        ThreadUtils.runOnUi(() -> runRefreshChartWithTimes(targetCounterId, chartData));
    }

    static void accessDismissStockInfoPopup(StockDetailLbMinuteKlineViewOpenGL view) {
        view.dismissStockInfoPopup();
    }

    /**
     * Acts only on a showing popup. Clearing highLightInfo means the next K-line highlight finds
     * no earlier candle and does not vibrate.
     */
    private void dismissStockInfoPopup() {
        if (getStockInfoPopupWindow() != null && getStockInfoPopupWindow().isShowing()) {
            getStockInfoPopupWindow().dismissPopup();
            highLightInfo = null;
        }
    }

    private void runRefreshCachedChart(String targetCounterId, String chartData) {
        refreshTimeline(targetCounterId, chartData);
    }

    /**
     * Replays cached source data through the same callbacks the data center uses. Intraday replays
     * non-empty data for a session of 0 or more. Five-day passes whatever the cache holds, and
     * empty data stops in onSourceFiveDayInit. K-line types with a cache entry replay an empty
     * string through onSourceKlineInit.
     */
    private void reloadCachedSource() {
        switch (klineType) {
            case CommonConst.KLINE_MINUTE:
                String key = ChartsUtils.buildKey(counterId, mKlineTypeSelector.getTradeSession());
                String data = KLineDataCenter.getInstance().sourceMinuteCache.get(key);
                if (data != null && data.length() > 0 && mKlineTypeSelector.getTradeSession() >= 0) {
                    onSourceMinuteInit(counterId, mKlineTypeSelector.getTradeSession(), KLineDataCenter.getInstance().sourceMinuteCache.get(key), false);
                }
                break;
            case CommonConst.KLINE_FIVE_DAY:
                String fiveDayKey = ChartsUtils.buildCacheKey(counterId, klineSubType, false);
                onSourceFiveDayInit(counterId, KLineDataCenter.getInstance().sourceFiveDayCache.get(fiveDayKey), false);
                break;
            default:
                String klineKey = ChartsUtils.buildKLineCacheKey(counterId, klineType, klineSubType, false);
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
        refreshTimeline(targetCounterId, chartData);
    }

    /**
     * Stores the viewport: width in chartViewWidth, and height in both chartViewHeight and
     * chartViewLeft, which is why callers pass chartViewLeft back as the height. With CYQ on, the
     * main rect ends chartTop short of the width, e.g. 1080 - 384 = 696px at density 3. A CYQ flip
     * flags a new config.
     */
    private void updateChartSize(int width, int height) {
        float newWidth = chartViewWidth = width;
        chartViewLeft = chartViewHeight = height;
        boolean specialView = ChartsUtils.isCyqEnabled(counterId, klineType, stockDetailInterface);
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
     * Takes the counter from the detail and restores its saved period. When ChartSettingsStore
     * says the counter does not support that period, it falls back to 0 (intraday). It then loads
     * item width and restoration type, passing each value to the controller as it is set, and
     * registers for data center callbacks.
     */
    private void bindCounterInfo() {
        if (stockDetail == null) {
            return;
        }
        AnalyticsManager.INSTANCE.record(CURVE_START_OPENGL, "图表组件初始化", counterId, klineType);
        counterId = stockDetail.getCounter_id();
        chartController.setCounterId(counterId);
        timeLastDoneShrinkView.setLargeChart(stockDetail.isLargeChart());
        klineType = PeriodSettings.readPeriod(counterId);
        if (!ChartSettingsStore.getInstance().isKlineTypeSupported(counterId, klineType)) {
            klineType = 0;
        }
        chartController.setKlineType(klineType);
        chartScale = ChartSettingsStore.getInstance().getItemWidth(klineType);
        klineSubType = ChartSettingsStore.getInstance().getRestorationType();
        chartController.setKlineSubType(klineSubType);
        KLineDataCenter.getInstance().registerIKlineDataWatcher(this);
    }

    static void accessUpdateChartLayout(StockDetailLbMinuteKlineViewOpenGL view) {
        view.updateChartLayout();
    }

    /**
     * Width example: a 1080px screen at density 3 gives 1080 - 96 = 984px for both chartViewWidth
     * and contentWidth.
     */
    private void initChartDimensions() {
        auxiliaryChartHeight = getResources().getDimension(R.dimen.auxiliary_chart_height);
        chartViewWidth = contentWidth = (int) (DensityUtils.getScreenWidth(getContext()) - ChartDensityUtils.dp2px(getContext(), 32.0F));
        chartTop = DensityUtils.dp2px(128.0F);
        // The chart's own height is the container's laid-out height before any indicator is added.
        chartHeight = llChartContainer.getLayoutParams().height;
    }

    private void runRefreshChartWithTimes(String targetCounterId, String chartData) {
        refreshOverlayTimeline(targetCounterId, chartData);
    }

    static void accessUpdateChartConfig(StockDetailLbMinuteKlineViewOpenGL view) {
        view.updateChartConfig();
    }

    private void refreshKlineAfterDelay() {
        updateChartLayoutWidth();
    }

    /**
     * Requests data for a type and picks the indicator selector. 0 (intraday) asks for deal points
     * and minutes of the current session, logging but still sending a negative session. 50
     * (five-day) asks for five-day minutes under the saved restoration type. Other types ask for
     * deal points, milestones (V3 or the older list, by flag) and K-lines. Results return through
     * the watcher callbacks, and the width is recomputed 500ms later.
     */
    private void refreshKlineData(int type) {
        if (stockDetail != null) {
            setLvTransactionVisibility(shouldShowTransactionList() ? View.VISIBLE : View.GONE);
        }
        updateTradeViewMode();
        int subType = ChartSettingsStore.getInstance().getRestorationType();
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

    /** Whether the chart engine has drawn this chart (the quote tab's module manager asks). */
    public boolean isChartReady() {
        return isChartReady;
    }

    /** Replays the cached data into the chart. */
    public void reloadChart() {
        reloadCachedSource();
    }

    /**
     * A large chart uses a fixed 386dp main height, others the container's current height. The
     * marker colour is green-up when the account reports trade ready and red-up otherwise.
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

    /**
     * Runs on the render thread. With drawing hidden in the preferences, the current period gets
     * the empty object '{}'; otherwise it gets the shapes stored for this counter and type. A
     * refresh and render follow.
     */
    private void applyDrawShapes() {
        // 隐藏画线时传空数据
        if (MarketPreferences.getDrawHide()) {
            ChartsManager.getInstance().getChartViewSetting()
                    .setDrawShapeData(chartId,
                            ChartsUtils.mapPeriodToType(klineType, mKlineTypeSelector.getTradeSession()),
                            0, "{}");
        } else {
            ChartsManager.getInstance().getChartViewSetting()
                    .setDrawShapeData(chartId,
                            ChartsUtils.mapPeriodToType(klineType, mKlineTypeSelector.getTradeSession()),
                            0, KLineDataCenter.getInstance().getSourceDrawData(counterId, klineType));
        }
        ChartsManager.getInstance().refresh(chartId);
        ChartsManager.getInstance().render(chartId);
    }

    static void accessUpdateChartSize(StockDetailLbMinuteKlineViewOpenGL view, int width, int height) {
        view.updateChartSize(width, height);
    }

    private void createChartView(Context context) {
        // The style is set before the surface is made: 1 for night mode, 0 otherwise.
        ChartsManager.getInstance().setChartStyle(accountService.isNightMode() ? 1 : 0);
        // The landscape page can open before the counter's detail has loaded: its id is the chart's key.
        chartId = ChartViewIdUtils.getChartViewId(stockDetail != null ? stockDetail.getChartKey() : getCounterId());
        surfaceView = ChartsManager.getInstance().createSurfaceView(context, chartId);
        ChartsManager.getInstance().registerCallback(chartId, this);
    }

    /**
     * Completion of refreshFiveDayChart. It pushes the config into the view, refreshes and
     * renders, and tells the drawing bar the type. It then releases the isChartReady2 lock, marks
     * the chart drawn and closes the trace.
     */
    private void onFiveDayRefreshed() {
        ChartsManager.getInstance().getChartViewSetting().updateConfig(chartId);
        ChartsManager.getInstance().refresh(chartId);
        ChartsManager.getInstance().render(chartId);
        StockDetailDrawOperationBar bar = drawOperationBar;
        if (bar != null) {
            bar.setKlineType(klineType);
        }
        isChartReady2 = false;
        isChartReady = true;
        volcengineService.logEvent(TAG, "androidPush refreshFiveDay unlock counterId=" + counterId + " klineType=" + klineType);
        AnalyticsManager tracker = AnalyticsManager.INSTANCE;
        tracker.record(CURVE_START_OPENGL, "五日完成加载", counterId, klineType);
        tracker.finishTrace(CURVE_START_OPENGL);
    }

    static void accessRefreshOverlayData(StockDetailLbMinuteKlineViewOpenGL view, String targetCounterId, String chartData) {
        view.refreshOverlayTimeline(targetCounterId, chartData);
    }

    /**
     * Each width change of the trade list recomputes the container width. refreshTransactionList
     * sets the listener again on every call.
     */
    private void registerTransactionListListener() {
        transactionListView.initConfig(1001, new TransactionListView.OnWidthChangeListener() {
            @Override
            public void onWidthChanged(int width) {
                StockDetailLbMinuteKlineViewOpenGL.accessUpdateChartLayoutWidth(StockDetailLbMinuteKlineViewOpenGL.this);
            }
        });
    }

    /**
     * Config and data update at once; only the render is queued onto the render thread.
     */
    private void queueChartUpdate() {
        ChartsManager.getInstance().getChartViewSetting().updateConfig(chartId);
        ChartsManager.getInstance().refresh(chartId);
        XGSurfaceView view = surfaceView;
        if (view != null) {
            view.queueEvent(() -> renderChart());
        }
    }

    static void accessApplyOverlayStock(StockDetailLbMinuteKlineViewOpenGL view, String targetCounterId, ChartsQuoteConfig.OverlayStockModel model) {
        view.addOverlayStock(targetCounterId, model);
    }

    /**
     * Seeds both view models for this counter with the trading flag and previous close from
     * securityInfoProvider, loads the trades, then renames the index data. The preClose LiveData
     * is created when missing so that setValue has a target. securityInfoProvider and
     * usBeforeAfterViewModel must be set.
     */
    private void initTransactionViewModels() {
        TransactionViewModel viewModel = transactionViewModel;
        if (viewModel != null) {
            HashMap statusMap = viewModel.tradingStatusMap;
            if (statusMap != null) {
                statusMap.put(counterId,
                        new MutableLiveData<>(Boolean.valueOf(QuoteUtils.isInTradingSession(securityInfoProvider.getTradeStatus()))));
            }
            transactionViewModel.loadTransactions(counterId, mKlineTypeSelector.getTradeSession(), klineType, false, getSubMarket());
        }
        usBeforeAfterViewModel.tradingStatusMap.put(counterId,
                new MutableLiveData<>(Boolean.valueOf(QuoteUtils.isInTradingSession(securityInfoProvider.getTradeStatus()))));
        if (usBeforeAfterViewModel.preCloseMap.get(counterId) == null) {
            usBeforeAfterViewModel.preCloseMap.put(counterId, new MutableLiveData<>());
        }
        usBeforeAfterViewModel.preCloseMap.get(counterId).setValue(securityInfoProvider.getPreClose());
        updateStockIndexData();
    }

    private void renderChart() {
        ChartsManager.getInstance().render(chartId);
    }

    static void accessRefreshChartWithTimes(StockDetailLbMinuteKlineViewOpenGL view, String targetCounterId, String chartData) {
        view.refreshOverlayTimeline(targetCounterId, chartData);
    }

    /**
     * Resends a UI config built from the current sizes and settings and requests a render.
     * onPageResume runs it on the render thread, replacing any config takeSnapshot sent without
     * hold cost and order points.
     */
    private void applyChartsUiConfig() {
        ChartsUIConfig lbChartsUiConfig = getLBChartsUiConfig();
        ChartsManager.getInstance().getChartViewSetting()
                .setChartsUIConfigData(chartId, JsonUtils.toJson(lbChartsUiConfig));
        ChartsManager.getInstance().refresh(chartId);
        surfaceView.requestRender();
    }

    /**
     * Completion of applyPendingConfig. With K-line data it closes the trace, then either restores
     * the saved scroll (isBeforeAfterLayout), restarts the width fetch after a CYQ flip
     * (isSettingNewConfig), or just renders; without data it only renders. It then releases
     * isChartReady2, marks the chart drawn and sets drawPending. Nothing after the refresh runs
     * without a surface.
     */
    private void onKlineLoaded() {
        ChartsManager.getInstance().getChartViewSetting().updateConfig(chartId);
        ChartsManager.getInstance().refresh(chartId);
        if (surfaceView != null) {
            boolean hasKlineData = ChartsUtils.hasKlineData(lastChartJson);
            if (hasKlineData) {
                AnalyticsManager tracker = AnalyticsManager.INSTANCE;
                tracker.record(CURVE_START_OPENGL, "k线完成加载", counterId, klineType);
                tracker.finishTrace(CURVE_START_OPENGL);
            }
            if (hasKlineData) {
                if (isBeforeAfterLayout) {
                    restoreScrollAfterLayout();
                    isBeforeAfterLayout = false;
                    isSettingNewConfig = false;
                    ChartsManager.getInstance().render(chartId);
                } else if (isSettingNewConfig) {
                    isOtherFetchPrevented = false;
                    restartNativeWidthFetch();
                    isBeforeAfterLayout = false;
                    isSettingNewConfig = false;
                } else {
                    ChartsManager.getInstance().render(chartId);
                }
            } else {
                ChartsManager.getInstance().render(chartId);
            }
            StockDetailDrawOperationBar bar = drawOperationBar;
            if (bar != null) {
                bar.setKlineType(klineType);
            }
            isChartReady2 = false;
            isChartReady = true;
            volcengineService.logEvent(TAG, "androidPush refreshKlinePerf unlock counterId=" + counterId + " klineType=" + klineType);
            drawPending = true;
        }
    }

    /**
     * PixelCopy result handler. On success (0) with a container, the bitmap is shown over the
     * chart in an ImageView that onPageResume later removes; otherwise the bitmap is recycled. The
     * finally block runs the snapshot callback in every case.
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
     * drawOperationBar must exist. Magnet mode is passed only when the magnet preference is on,
     * and 0 otherwise.
     */
    private void startDrawing() {
        drawOperationBar.prepareDrawing();
        boolean hasOption = MarketPreferences.getDrawMagnetOpen();
        ChartsManager.getInstance().getChartViewSetting()
                .drawStartWithConfig(chartId, drawOperationBar.getDrawType(), drawOperationBar.getDrawColor(),
                        drawOperationBar.getDrawThick(), drawOperationBar.getLineStyle(),
                        hasOption ? MarketPreferences.getDrawMagnetMode() : 0);
        ChartsManager.getInstance().render(chartId);
    }

    /**
     * Runs 200ms after scheduleChartRefresh: scrolling follows the type's rule again and the
     * surface leaves interval statistic mode.
     */
    private void updateSurfaceRenderMode() {
        XGSurfaceView view = surfaceView;
        if (view != null) {
            view.setScrollEnabled(isScrollEnabled());
            surfaceView.setIntervalStatic(false);
        }
    }

    /**
     * lastPoint is the engine's last point in dp. The marker shows only when both coordinates are
     * positive; the point is then converted to px, and last done and previous close are passed as
     * doubles.
     */
    private void updateLastDonePoint(float[] lastPoint, String lastDone) {
        if (lastPoint[0] > 0.0F && lastPoint[1] > 0.0F && timeLastDoneShrinkView != null && stockDetail != null && securityInfoProvider != null) {
            timeLastDoneShrinkView.setVisibility(View.VISIBLE);
            timeLastDoneShrinkView.setPrices(NumberUtils2.toDouble(lastDone), NumberUtils2.toDouble(securityInfoProvider.getPreClose()));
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
     * Reads the engine's last point on the render thread and moves the marker on the main thread.
     * Only intraday-like types of a counter that is not halted get the marker, and five-day hides
     * it while the market is not open.
     */
    private void updateLastDoneMarker(String lastDone) {
        float[] currentLastPoint = ChartsManager.getInstance().getChartViewSetting().getCurrentLastPoint(chartId);
        StockQuote quote = this.securityInfoProvider;
        if (quote != null && !QuoteUtils.isHaltedStatus(quote.getTradeStatus()) && CommonConst.KlineTypes.isIntraday(klineType)) {
            if (klineType == CommonConst.KLINE_FIVE_DAY && !QuoteUtils.isOpenStatus(this.securityInfoProvider.getTradeStatus())) {
                ThreadUtils.runOnUi(() -> hideTimeLastDone());
                return;
            }
            ThreadUtils.runOnUi(() -> updateLastDonePoint(currentLastPoint, lastDone));
        }
    }

    /**
     * Requires chartReady and stockDetail; otherwise it only logs. It sets the isChartReady2
     * lock, and onFiveDayRefreshed clears it once the config holder reports the update. Scaling
     * follows the same flag as scrolling.
     */
    private void refreshFiveDayChart(String chartData) {
        if (chartReady && stockDetail != null) {
            AnalyticsManager.INSTANCE.record(CURVE_START_OPENGL, "五日开始加载", counterId, klineType);
            isChartReady2 = true;
            volcengineService.logEvent(TAG, "androidPush refreshFiveDay lock counterId=" + counterId + " klineType=" + klineType);
            surfaceView.setScrollEnabled(isScrollEnabled());
            surfaceView.setScaleEnabled(isScrollEnabled());
            ConfigHolder defaultConfigHolder = getDefaultConfigHolder();
            defaultConfigHolder.uiConfig = getLBChartsUiConfig();
            defaultConfigHolder.quoteConfig = ChartsUtils.buildQuoteConfigWithSession(stockDetailInterface, mKlineTypeSelector,
                    klineType, getCost(), chartController.getOverlayStocks());
            defaultConfigHolder.direction = 0;
            defaultConfigHolder.chartData = chartData;
            setOrderData(defaultConfigHolder);
            // uiConfig keeps the config sent last. setNeedTransaction edits it and onChartEvent
            // reads it.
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

    /** The K-lines scroll and zoom through their history; the intraday and five-day lines hold one span. */
    private boolean isScrollEnabled() {
        return klineType != CommonConst.KLINE_MINUTE && klineType != CommonConst.KLINE_FIVE_DAY;
    }

    static int getChartId(StockDetailLbMinuteKlineViewOpenGL view) {
        return view.chartId;
    }

    static String getCounterIdOf(StockDetailLbMinuteKlineViewOpenGL view) {
        return view.counterId;
    }

    static int getKlineType(StockDetailLbMinuteKlineViewOpenGL view) {
        return view.klineType;
    }

    static XGSurfaceView getSurfaceViewOf(StockDetailLbMinuteKlineViewOpenGL view) {
        return view.surfaceView;
    }

    static ChartsUIConfig getUiConfigField(StockDetailLbMinuteKlineViewOpenGL view) {
        return view.uiConfig;
    }

    static float getChartViewHeight(StockDetailLbMinuteKlineViewOpenGL view) {
        return view.chartViewHeight;
    }

    static CompanyActionView getCompanyActionView(StockDetailLbMinuteKlineViewOpenGL view) {
        return view.companyActionView;
    }

    /** Whether the chart shows the five-day line (klineType 50). */
    static boolean isFiveDayDisplayFrom(StockDetailLbMinuteKlineViewOpenGL view) {
        return view.klineType == CommonConst.KLINE_FIVE_DAY;
    }

    static void setChartX(StockDetailLbMinuteKlineViewOpenGL view, float chartX) {
        view.chartX = chartX;
    }

    /** isChartReady2 marks a refresh in progress. */
    static void setRefreshing(StockDetailLbMinuteKlineViewOpenGL view, boolean refreshing) {
        view.isChartReady2 = refreshing;
    }



    /**
     * K-line config built by lockAndRefreshKline. applyPendingConfig sends it once the chart is
     * ready, from onRenderReady or a quote update, and onStop drops it.
     */
    private volatile ConfigHolder currentConfigHolder;
    /**
     * Set by markRefreshRequested on a switch to a K-line type. While set, both width fetch
     * methods return early for non-minute types.
     */
    private volatile boolean isOtherFetchBlocked;
    /**
     * Set by markStale on a switch to intraday and cleared by finishTimelineLoad. While set,
     * intraday width fetches return early.
     */
    private volatile boolean isMinuteFetchBlocked;
    private int nativeWidthRetryCount;
    /**
     * Drawing hint, added once to the window's decor view by showDrawToast.
     */
    private View toastView;
    private boolean isPaused;
    /**
     * Set while a full K-line config is built. handleKlinePush and scheduleChartRedraw skip their
     * redraws while it is set, and finishTimelineLoad clears it.
     */
    private boolean isUpdateAllConfig;
    private volatile String lastChartData;

    /**
     * Runs on the render thread. Icon names from MilestoneDrawUtils map to engine ids 10040 to
     * 10043 at 13 by 13. Other names are skipped but still request a render, one per entry, and an
     * empty map requests one render.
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

    /**
     * Data with K-lines becomes a full locked config. Data without K-lines only reapplies the
     * config, and only once drawPending shows that a config has completed.
     */
    private void refreshKlineChartData(String data) {
        if (ChartsUtils.hasKlineData(data)) {
            lockAndRefreshKline(data);
        } else if (drawPending) {
            applyChartConfig(data);
        }
    }

    /**
     * Retry target scheduled by fetchChartData. When the engine reports a content width and the
     * view is laid out, it restores scrolling; otherwise it calls fetchChartData again, which
     * counts the try.
     */
    private void fetchCharts() {
        // Non-time-share types are blocked by isOtherFetchBlocked, intraday by
        // isMinuteFetchBlocked.
        if ((!CommonConst.klineTypeChecker.isTimeShareType(klineType) && isOtherFetchBlocked) || (klineType == CommonConst.KLINE_MINUTE && isMinuteFetchBlocked)) {
            return;
        }
        int[] size = ChartsManager.getInstance().getContentSize(chartId);
        int retryContentSize = size[0];
        LogUtils.info("OpenGLTag", "fetchCharts retryContentSize is " + retryContentSize + " mObtainNativeWidthRetryCount is " + nativeWidthRetryCount);
        if (retryContentSize > 0 && chartViewWidth > 0 && surfaceView.getWidth() >= 1) {
            restoreScrollPosition();
            return;
        }
        fetchChartData();
    }

    /**
     * Runs on the background executor: the bitmaps are made there, and drawing them is queued on
     * the render thread.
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
     * Builds the same config as lockAndRefreshKline but sends it at once, without the push lock
     * and without storing it. It does nothing before the chart is ready, and its completion
     * refreshes and queues a render.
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
        configHolder.quoteConfig = ChartsUtils.buildQuoteConfigWithSession(stockDetailInterface, mKlineTypeSelector, klineType, getCost(), chartController.getOverlayStocks());
        configHolder.direction = 0;
        configHolder.chartData = data;
        configHolder.klineExtraData = KLineDataCenter.getInstance().getSourceKlineExtra(counterId, klineType, klineSubType, false);
        int tradeStatus = stockDetailInterface.getQuoteSnapshot().getTradeStatus();
        configHolder.cyqData = KLineDataCenter.getInstance().getCYQSourceData(counterId, klineType, tradeStatus);
        if (FeatureFlags2.INSTANCE.isMilestoneV3Enabled()) {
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
     * Same scheme as drawCompanyActionIcons, for the V3 names mapped to ids 10044 to 10048.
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

    /**
     * Builds the full K-line config: UI and quote config, data, extra data, CYQ data for the
     * current trade status, milestone JSON (V3 or the older info, by flag) and order points. It
     * sets isUpdateAllConfig so push callbacks skip redraws, and keeps the holder in
     * currentConfigHolder. The holder is sent now only when the chart is ready; otherwise
     * onRenderReady sends it.
     */
    private void lockAndRefreshKline(String data) {
        if (stockDetailInterface == null) {
            LogUtils.info("OpenGLTag", "iStockDetailInterface null return mCounterId:" + counterId);
            return;
        }
        //组装K线
        AnalyticsManager.INSTANCE.record("curve_start", "k线开始加载", counterId, klineType);
        isUpdateAllConfig = true;
        volcengineService.logEvent("OpenGLTag", "androidPush refreshKlinePerf lock counterId=" + counterId + " klineType=" + klineType);
        surfaceView.setEnableScroll(isScrollEnabled());
        surfaceView.setEnableScale(isScrollEnabled());
        surfaceView.setEnableLeftRefresh(true);
        ConfigHolder configHolder = getDefaultConfigHolder();
        configHolder.uiConfig = getLBChartsUiConfig();
        configHolder.quoteConfig = ChartsUtils.buildQuoteConfigWithSession(stockDetailInterface, mKlineTypeSelector, klineType, getCost(), chartController.getOverlayStocks());
        configHolder.direction = 0;
        configHolder.chartData = data;
        lastChartData = data;
        configHolder.klineExtraData = KLineDataCenter.getInstance().getSourceKlineExtra(counterId, klineType, klineSubType, false);
        int tradeStatus = stockDetailInterface.getQuoteSnapshot().getTradeStatus();
        configHolder.cyqData = KLineDataCenter.getInstance().getCYQSourceData(counterId, klineType, tradeStatus);
        if (FeatureFlags2.INSTANCE.isMilestoneV3Enabled()) {
            configHolder.companyActivityData = JsonUtils.toJson(KLineDataCenter.getInstance().getMilestoneInfoV3(counterId, klineType, false));
        } else {
            configHolder.companyActivityData = JsonUtils.toJson(KLineDataCenter.getInstance().getKlineMilestoneInfo(counterId, klineType, false));
        }
        setOrderData(configHolder);
        currentConfigHolder = configHolder;
        if (this.chartReady) {
            applyPendingConfig();
        }
    }

    private void clearChartRender() {
        ChartsManager.getInstance().refreshData(chartId);
        ChartsManager.getInstance().requestRender(chartId);
    }

    /**
     * loadActivityIcons may return null, and then nothing is queued.
     */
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
     * Sends the stored K-line config each time it runs. The holder stays stored, so onRenderReady
     * and onQuoteUpdate can resend it until onStop clears it. Completion goes to onKlineLoaded.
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

    /**
     * data is the last-done price string; the marker update itself runs on the render thread.
     */
    private void queueChartData(String data) {
        if (surfaceView == null) {
            return;
        }
        surfaceView.queueEvent(() -> updateLastDoneMarker(data));
    }

    private void resetChartViewport() {
        ChartsManager.getInstance().resetState(chartId);
        ChartsManager.getInstance().refreshData(chartId);
        ChartsManager.getInstance().requestRender(chartId);
    }

    /**
     * The mask shows only for a US counter in trade status 1005.
     */
    private void updateMaskVisibility() {
        int tradeStatus = securityInfoProvider.getTradeStatus();
        if (QuoteUtils.getMarket(counterId).equals("US") && tradeStatus == 1005) {
            maskView.setVisibility(VISIBLE);
        } else {
            maskView.setVisibility(GONE);
        }
    }

    /**
     * Completion of an overlay push. It is skipped while a full config loads, while the user
     * touches the chart, or while paused; otherwise the data refresh and render are posted.
     */
    private void scheduleChartRedraw() {
        if (isUpdateAllConfig || surfaceView.isInteracting() || isPaused) {
            return;
        }
        ThreadUtils.post(this::clearChartRender);
    }

    private void asyncApplyMilestones(List<KlineMilestoneWithTimestamp> milestones) {
        ThreadUtils.BACKGROUND_EXECUTOR.execute(() -> applyKlineMilestones(milestones));
    }

    /**
     * Container height for K-line types: the main height plus one auxiliary height per saved
     * sub-indicator that IndicatorConfig still lists. Example: a 900px main pane and two known
     * indicators of 300px give 1500px. A saved key that is no longer listed adds nothing.
     */
    private void adjustChartHeight() {
        int indicatorCount = 0;
        for (String key : ChartSettingsStore.getInstance().getSubIndicators()) {
            if (IndicatorConfig.getInstance().getIndicatorIds(false).contains(key)) {
                indicatorCount++;
            }
        }
        float totalHeight = chartHeight + indicatorCount * auxiliaryChartHeight;
        ViewLayoutUtils.INSTANCE.setHeight(llChartContainer, totalHeight);
        if (transactionListView != null && CommonConst.hasTransactionList(klineType)) {
            transactionListView.applyExpandState(shareViewModel.isTradesOpen());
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

    /**
     * Minute types: the extra height comes from StockTimesHelper.scaleByIndicatorCount applied to
     * one auxiliary height.
     */
    private void updateChartLayout() {
        float indicatorExtraHeight = StockTimesHelper.scaleByIndicatorCount(auxiliaryChartHeight);
        float totalHeight = chartHeight + indicatorExtraHeight;
        ViewLayoutUtils.INSTANCE.setHeight(llChartContainer, totalHeight);
        if (transactionListView != null) {
            transactionListView.applyExpandState(shareViewModel.isTradesOpen());
        }
    }

    /**
     * Runs 100ms after a push. It closes the popup when the surface has dropped its highlight, and
     * moves the last-done marker only when LandscapeUtil matches the push's type to the current
     * session.
     */
    private void onKlineDataReady(int delayType, String data) {
        if (surfaceView.isHighlightDismissed()) {
            dismissStockInfoPopup();
        }
        if (LandscapeUtil.matchesTradeSession(delayType, mKlineTypeSelector.getTradeSession())) {
            queueChartData(data);
        }
    }

    /**
     * Draws five-day data of an overlay counter, tagging the JSON with that counter through
     * injectCounterIdJsonWithFlag. The guard passes when the chart is ready or a detail interface
     * exists.
     */
    private void showOverlayChart(String rawData, String dataType) {
        if ((this.chartReady || stockDetailInterface != null)) {
            ConfigHolder configHolder = getDefaultOverlayConfigHolder();
            configHolder.uiConfig = getLBChartsUiConfig();
            configHolder.quoteConfig = ChartsUtils.buildQuoteConfigWithSession(stockDetailInterface, mKlineTypeSelector, klineType, getCost(), chartController.getOverlayStocks());
            configHolder.direction = 0;
            configHolder.chartData = ChartsUtils.injectCounterIdJsonWithFlag(rawData, dataType, 1);
            configHolder.mConfigUpdateCallback = () -> {
                updateChartConfig();
            };
            ChartsManager.getInstance().updateOverlayConfig(configHolder);
        }
    }

    /**
     * Completion of refreshTimeline. It resets view state, lifts the intraday fetch block, queues
     * a width fetch, clears isUpdateAllConfig and marks the chart drawn. Through
     * scheduleDelayedRefresh it redraws at 10, 200 and 500ms, then closes the trace.
     */
    private void finishTimelineLoad() {
        ChartsManager.getInstance().resetState(chartId);
        ChartsManager.getInstance().refreshData(chartId);
        ChartsManager.getInstance().requestRender(chartId);
        isMinuteFetchBlocked = false;
        surfaceView.queueEvent(this::refreshTimelineRender);
        isUpdateAllConfig = false;
        isChartReady = true;
        volcengineService.logEvent("OpenGLTag", "androidPush refreshTimeline unlock counterId=" + counterId + " klineType=" + klineType);
        if (drawOperationBar != null) {
            drawOperationBar.setKlineType(klineType);
        }
        scheduleDelayedRefresh();
        AnalyticsManager.INSTANCE.record("curve_start", "分时完成加载", counterId, klineType);
        AnalyticsManager.INSTANCE.finishTrace("curve_start");
    }

    /**
     * Caches an overlay config under the overlay's counter id, replacing any earlier one. A null
     * model, or data that injectCounterIdJson turns null or empty, is not cached. A ready chart
     * sends the config at once; otherwise it waits for onQuoteUpdate.
     */
    private void cacheOverlayConfig(String rawData, @NonNull ChartsQuoteConfig.OverlayStockModel overlayStock) {
        if (stockDetailInterface != null && overlayStock != null) {
            String overlayCounterId = overlayStock.counter_id;
            ConfigHolder configHolder = getDefaultOverlayConfigHolder();
            configHolder.uiConfig = getLBChartsUiConfig();
            configHolder.quoteConfig = ChartsUtils.buildQuoteConfigWithSession(stockDetailInterface, mKlineTypeSelector, klineType, getCost(), chartController.getOverlayStocks());
            configHolder.direction = 0;
            String chartData = ChartsUtils.injectCounterIdJson(rawData, overlayStock.counter_id);
            if (chartData == null) {
                chartData = "";
            }
            if (!TextUtils.isEmpty(chartData)) {
                configHolder.chartData = chartData;
                configHolderCache.put(overlayCounterId, configHolder);
                if (chartReady) {
                    applyOverlayConfig(overlayCounterId);
                }
            }
        }
    }

    /**
     * The surface may still have a parent, and addView throws for a view that has one, so it is
     * removed first. Index 0 keeps it below the snapshot image and the company action popup added
     * later.
     */
    private void attachChartView(Context context) {
        createChartView(context);
        surfaceView.setOnHighLightCallback(this);
        surfaceView.setOnChartClickListener(this);
        surfaceView.setOnLoadMoreListener(this);
        surfaceView.setOnDrawStateUpdate(this);
        FrameLayout.LayoutParams chartLayout = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        if (surfaceView.getParent() != null) {
            ((ViewGroup) surfaceView.getParent()).removeView(surfaceView);
        }
        llChartContainer.addView(surfaceView, 0, chartLayout);
    }

    /**
     * Completion of a main push. A busy renderer drops it, and during a full config load only a
     * log line is written. Otherwise the chart refreshes unless touched or paused, an open popup
     * follows the new data while the highlight lasts, and 100ms later the marker moves.
     */
    private void handleKlinePush(int delayType, String data) {
        if (surfaceView.isRenderBusy()) {
            return;
        }
        if (!isUpdateAllConfig) {
            if (!surfaceView.isInteracting() && !isPaused) {
                ThreadUtils.post(this::refreshChartRender);
                if (getStockInfoPopupWindow().isShowing() && !surfaceView.isHighlightDismissed()) {
                    onHighLight(highlightIndex, highlightX);
                }
            }
            ThreadUtils.postDelayed(() -> onKlineDataReady(delayType, data), 100L);
        } else {
            volcengineService.logEvent("OpenGLTag", "androidPush push callback blocked by isUpdateAllConfig=true counterId=" + counterId + " klineType=" + klineType);
        }
    }

    /**
     * Sends the cached overlay config; its completion rebuilds the engine charts and renders. The
     * holder stays cached, so every call resends it.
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

    /**
     * Reuses a preloaded list when the preloader has one, else creates one. The list is placed
     * 128dp wide at the parent's end, under the type selector, with 10dp and 16dp margins. The
     * preloader is then asked to prepare another on a MutableContextWrapper of the app context.
     */
    private void attachTransactionList(Context context) {
        if (transactionListView == null) {
            transactionListView = TransactionListPreloader.INSTANCE.obtainListView(context);
            if (transactionListView == null) {
                transactionListView = new TransactionListView(context);
            }
            ConstraintLayout.LayoutParams layoutListParam = new ConstraintLayout.LayoutParams(DensityUtils.dp2px(128.0F), ViewGroup.LayoutParams.WRAP_CONTENT);
            layoutListParam.leftMargin = DensityUtils.dp2px(10.0F);
            layoutListParam.rightMargin = DensityUtils.dp2px(16.0F);
            layoutListParam.endToEnd = ConstraintLayout.LayoutParams.PARENT_ID;
            layoutListParam.topToBottom = R.id.kline_type_selector;
            if (transactionListView.getParent() != null) {
                ((ViewGroup) transactionListView.getParent()).removeView(transactionListView);
            }
            addView(transactionListView, layoutListParam);
            transactionListView.initViewModels(context);
            shareViewModel.isTradesOpen();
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


    private int leftPadding;
    private boolean isDragging;
    /**
     * Viewport height in px from onViewportResized, passed to the UI config in dp.
     */
    private float chartViewHeight;
    private TextView priceText;
    private TextView changeText;
    /**
     * Set while an intraday refresh runs and cleared when a load-more finishes.
     */
    private boolean refreshLocked;
    private boolean isViewVisible;
    /**
     * Last interval statistic JSON; popup dismissal resets it.
     */
    private String lastChartData2;

    /**
     * Intraday overlay line. It needs a ready chart and a quote provider, tags the data with the
     * overlay counter and queues a render on completion; otherwise it only logs.
     */
    private void refreshOverlayTimeline(String overlayCounterId, String overlayData) {
        if (chartReady && securityInfoProvider != null) {
            if (surfaceView == null) {
                return;
            }
            ConfigHolder overlayConfigHolder = getDefaultOverlayConfigHolder();
            overlayConfigHolder.uiConfig = getLBChartsUiConfig();
            overlayConfigHolder.quoteConfig = ChartsUtils.buildQuoteConfigWithSession(stockDetailInterface, mKlineTypeSelector, klineType, getCost(), chartController.getOverlayStocks());
            overlayConfigHolder.direction = 0;
            overlayConfigHolder.chartData = ChartsUtils.injectCounterIdJson(overlayData, overlayCounterId);
            overlayConfigHolder.mConfigUpdateCallback = () -> queueChartUpdate();
            ChartsManager.getInstance().updateConfig(overlayConfigHolder);
            return;
        }
        ChartLogger.get("TimeLineBiz", overlayCounterId)
                .error("curveMonitor refreshOverlayTimeline isSurfacePrepared is false counterId is " + overlayCounterId);
    }

    /**
     * Distance to scroll so the chart's right end shows: the engine content width (dp converted to
     * px) minus the view width (less chartTop with CYQ), plus a 30dp margin, minus the current
     * offset. Example at density 3: content 1500px, view 984px and offset 200 give 1500 - 984 + 90
     * - 200 = 406. Content that fits returns -offset, which scrolls back to 0. NaN means either
     * width is unknown.
     */
    private float calculateScrollDistance(float offset) {
        int contentWidthDp = ChartsManager.getInstance().getChartSize(chartId)[0];
        if (contentWidthDp > 0 && chartViewWidth > 0.0F) {
            int contentWidth = DensityUtils.dp2px(contentWidthDp);
            float viewWidth = chartViewWidth;
            if (ChartsUtils.isCyqEnabled(counterId, klineType, stockDetailInterface)) {
                viewWidth -= (float) chartTop;
            }
            float contentWidthPx = contentWidth;
            if (contentWidthPx <= viewWidth) {
                return -offset;
            }
            return contentWidthPx - viewWidth + DensityUtils.dp2pxFloat(30.0F) - offset;
        }
        LogUtils.warn("OpenGLTag", "calculateScrollDistance chartViewWidth or contentWidthDP error return");
        return Float.NaN;
    }

    private void resetDragging() {
        isDragging = false;
    }

    /**
     * klineType is set first so that refreshTradeSessionData requests trades for the new type.
     * Data is requested only between onStart and onStop.
     */
    private void applyKlineType(int type, int subType) {
        klineType = type;
        refreshTradeSessionData();
        chartController.setKlineType(klineType);
        chartScale = ChartSettingsStore.getInstance().getItemWidth(klineType);
        klineSubType = subType;
        chartController.setKlineSubType(klineSubType);
        if (this.dataLoaded) {
            refreshKlineData(klineType);
        }
    }

    /**
     * Shows the crosshair details, posting the index on the bus during a long press. Time-sharing
     * types use the minute popup and a deal point of type 1. K-line types take a zero previous
     * close from the previous candle, then show either the V3 milestone view (only without a trade
     * point) or the company action popup. They vibrate on a move to another candle when enabled,
     * show the popup, and keep the info.
     */
    private void showHighLightInfo(HighLightInfo highLightInfo, float x) {
        if (surfaceView.isLongPressing() && highLightInfo != null) {
            EventBusHelper.post(new HighLightIndexEvent(highLightInfo.index));
        }

        //分时直接在详细页的主布局里弹窗显示
        if (CommonConst.KlineType.isTimeSharing(klineType)) {
            getStockInfoPopupWindow().showMinute(highLightInfo, mKlineTypeSelector.getView(), securityInfoProvider.getAmountPrecision());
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
                    long millis = highLightInfo.kline.timestamp * 1000L;
                    // These three renderings of the candle time are only logged.
                    String time = createTimeZoneDateFormat("yyyy-MM-dd HH:mm:ss", "Asia/Hong_Kong").format(new Date(millis));
                    String time2 = createTimeZoneDateFormat("yyyy-MM-dd HH:mm:ss", "America/New_York").format(new Date(millis));
                    String time3 = createTimeZoneDateFormat("yyyy-MM-dd HH:mm:ss", "UTC").format(new Date(millis));
                    LogUtils.debug("OpenGLTag", "newAction showHightLightInfo hongKongTime is " + time);
                    LogUtils.debug("OpenGLTag", "newAction showHightLightInfo newYorkTime is " + time2);
                    LogUtils.debug("OpenGLTag", "newAction showHightLightInfo utcTime is " + time3);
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
                    // x is -1 for history timeline moves, which open the popup even without
                    // milestones, as long as company actions are enabled.
                    if ((highLightInfoList != null && highLightInfoList.size() > 0 || x == -1)
                            && ChartSettingsStore.getInstance().isCompanyAction()) {
                        if (companyActionView == null) {
                            companyActionView = new CompanyActionView(getContext());
                        }
                        // A third of the screen less 30px, plus 40, with integer division.
                        // Example: a 1080px screen gives 1050 / 3 + 40 = 390px.
                        int actionPopupWidth = ((ScreenUtils.getScreenWidth(getContext()) - 30) / 3) + 40;
                        companyActionView.setWidgetWidth(actionPopupWidth);
                        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(actionPopupWidth, (int) (companyActionView.measureHeight(highLightInfoList)));
                        // 弹窗以按压点为中心，并限制在图表容器内
                        float leftMargin = x - actionPopupWidth / 2;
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
                if (this.highLightInfo != null
                        && this.highLightInfo.kline != null
                        && highLightInfo.kline.timestamp != this.highLightInfo.kline.timestamp
                        && ChartSettingsStore.getInstance().isChartPressVibrate()) {
                    getVibrator().vibrate(2);
                }
                showDealPointDetail(highLightInfo, this.klineType);
                String stockPrice = securityInfoProvider.getLastDone();
                getStockInfoPopupWindow().showKline(this.klineType, highLightInfo, mKlineTypeSelector.getView(), ChartsUtils.getPriceDecimals(stockDetailInterface), stockPrice);
                this.highLightInfo = highLightInfo;
            }
        }
    }

    /**
     * Main intraday refresh. It sets refreshLocked, turns off left load-more, and sends the config
     * with order points; finishTimelineLoad completes it. Without a ready chart and quote it only
     * logs, and the data is not kept.
     */
    private void refreshTimeline(String timelineCounterId, String chartData) {
        ChartLogger.get("TimeLineBiz", timelineCounterId)
                .mark(TimelineMarkers.Stage.START_REFRESH_CURVE);
        if (chartReady && securityInfoProvider != null) {
            if (surfaceView == null) {
                ChartLogger.get("TimeLineBiz", timelineCounterId)
                        .error("curveLog refreshTimeline chartView null error");
                return;
            }
            AnalyticsManager.INSTANCE.record("curve_start", "\u5206\u65f6\u5f00\u59cb\u52a0\u8f7d", counterId, klineType);
            // 刷新期间加锁，加载更多结束时解锁
            refreshLocked = true;
            volcengineService.log("OpenGLTag", "androidPush refreshTimeline lock counterId=" + counterId + " klineType=" + klineType);
            surfaceView.setScaleEnabled(isScrollEnabled());
            surfaceView.setScrollEnabled(isScrollEnabled());
            surfaceView.setEnableLeftRefresh(false);
            ConfigHolder defaultConfigHolder = getDefaultConfigHolder();
            defaultConfigHolder.uiConfig = getLBChartsUiConfig();
            defaultConfigHolder.quoteConfig = ChartsUtils.buildQuoteConfigWithSession(stockDetailInterface, mKlineTypeSelector, klineType, getCost(), chartController.getOverlayStocks());
            defaultConfigHolder.direction = 0;
            defaultConfigHolder.chartData = chartData;
            setOrderData(defaultConfigHolder);
            uiConfig = defaultConfigHolder.uiConfig;
            defaultConfigHolder.mConfigUpdateCallback = () -> finishTimelineLoad();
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
     * Price of the cost line: 0 when the setting is off or no holding exists, else the holding
     * cost parsed as a float.
     */
    private float getCost() {
        if (!ChartSettingsStore.getInstance().isPositionCostLineShow()) {
            return 0.0F;
        }
        StockHold hold = wealthService.findStockHold(counterId);
        if (hold == null) {
            return 0.0F;
        }
        return NumberUtils2.parseFloat(hold.getCost());
    }

    private ConfigHolder getDefaultConfigHolder() {
        return ChartsUtils.buildConfigHolder(klineType, mKlineTypeSelector.getTradeSession(), chartId);
    }

    private ConfigHolder getDefaultOverlayConfigHolder() {
        return ChartsUtils.buildConfigHolderWithChart(klineType, mKlineTypeSelector.getTradeSession(), chartId);
    }

    /**
     * Built on each call from the current view size in dp, density, type, restoration, settings
     * and trade list state.
     */
    private ChartsUIConfig getLBChartsUiConfig() {
        return ChartsUtils.createDefaultUiConfig(DensityUtils.px2dp(chartViewWidth), DensityUtils.px2dp(chartViewHeight),
                getContext().getResources().getDisplayMetrics().density, counterId, chartScale, accountService, false,
                klineSubType, ChartSettingsStore.getInstance().isPositionCostLineShow(), klineType, stockDetailInterface,
                ChartSettingsStore.getInstance().getDisplayKlineType(), true, shareViewModel.isTradesOpen());
    }

    /**
     * Created once, with the quote provider current at that moment. Its dismissal re-enables the
     * trade list, clears the deal point detail, removes the company action popup and forgets the
     * last statistic.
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
                    lastChartData2 = "";
                }
            });
        }
        return stockInfoPopup;
    }

    /**
     * Distance from the screen bottom to the divider's top, plus 37dp. Example: a 2400px screen
     * with the divider at 1500 and density 3 gives 900 + 111 = 1011px.
     */
    private float getToastBottomMargin() {
        int[] location = new int[2];
        divider.getLocationOnScreen(location);
        return ScreenUtils.getScreenHeight(getContext()) - location[1] + DensityUtils.dp2px(37.0F);
    }

    private Vibrator getVibrator() {
        return (Vibrator) getContext().getSystemService("vibrator");
    }

    /**
     * Runs on the render thread; the event's x is converted to chart units before scrolling.
     */
    private void showHistoryTimeline(ChartClickEvent chartClickEvent) {
        surfaceView.setShowHistoryTimeline(true);
        JSONObject object = JSON.parseObject(chartClickEvent.data);
        surfaceView.scrollToX(ChartCoordinates.toChartX(getContext(), object.getFloat("x")), 0.0F);
        surfaceView.requestRender();
    }

    /**
     * Hides the hint when nothing is being created, when total_control_points is -1, or when the
     * bar is hidden. A finished shape shows the finished text for 1.5s and clears the create
     * record. In creating mode the hint shows the shape name and a step text filled with total,
     * current step and total.
     */
    private void updateDrawTip(DrawConfigInfo configInfo) {
        if (toastView == null || drawOperationBar == null || configInfo == null) {
            return;
        }
        Record creatingInfo = configInfo.creating_record;
        if (creatingInfo == null || creatingInfo.total_control_points == -1 || drawOperationBar.getVisibility() == View.GONE) {
            toastView.setVisibility(View.GONE);
            return;
        }
        toastView.setVisibility(View.VISIBLE);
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

    /** Shows the interval picked for statistics in the crosshair panel, on the main thread. */
    private static final class IntervalStatisticTask implements Runnable {
        /**
         * Held weakly so that a queued task does not keep the view reachable; a collected view
         * makes the task do nothing.
         */
        private final java.lang.ref.WeakReference<StockDetailLbMinuteKlineViewOpenGL> viewRef;
        private final String statistic;

        IntervalStatisticTask(StockDetailLbMinuteKlineViewOpenGL view, String statistic) {
            this.viewRef = new java.lang.ref.WeakReference<>(view);
            this.statistic = statistic;
        }

        @Override
        public void run() {
            StockDetailLbMinuteKlineViewOpenGL view = viewRef.get();
            // Empty statistics are not shown, and the popup work is posted to the view itself.
            if (view != null && !TextUtils.isEmpty(statistic)) {
                view.post(() -> view.getStockInfoPopupWindow().showStatistic(statistic, view.mKlineTypeSelector.getView(),
                        ChartsUtils.getPriceDecimals(view.stockDetailInterface)));
            }
        }
    }

    private void postShowHistoryTimeline(ChartClickEvent chartClickEvent) {
        EventBusHelper.post(new ShowHistoryTimelineEvent(true, counterId, JsonUtils.parseObject(chartClickEvent.data, HistoryTimelineData.class)));
    }

    //统计功能
    private void updateIntervalStatistic() {
        String jsonData = ChartsManager.getInstance().getChartView().getIntervalStatisticInfo(chartId);

        // A statistic that differs from a previous non-empty one is tracked as a move of the box
        // edges; the display is then posted as an IntervalStatisticTask.
        if (!TextUtils.isEmpty(lastChartData2) && !TextUtils.equals(jsonData, lastChartData2))
            TrackUtils2.trackChartAction(counterId, "选择框左右边线");
        lastChartData2 = jsonData;
        ThreadUtils.post(new IntervalStatisticTask(this, jsonData));
    }

    /**
     * 手动更新StockIndex数据
     */
    private void refreshStockIndexData() {
        // Updates this counter's index entry with last done, previous close, trade status, and
        // extended, market and overnight prices, then change amount and rate. Example: last done
        // 105 over 100 gives 5, with the rate from percentage(5, 100). Previous closes are filled
        // only where still empty. The map is keyed by the interface's counter id, and both view
        // models must be set.
        if (securityInfoProvider != null && this.securityInfoProvider != null) {
            String lastDone = this.securityInfoProvider.getLastDone();
            String preClose = securityInfoProvider.getPreClose();
            String counterId = stockDetailInterface.getCounterId();
            String extendLastDone = "";
            String extendPreClose = "";
            if (stockDetailInterface.getOptionDetail() != null && stockDetailInterface.getOptionDetail().getExtendQuote() != null) {
                extendLastDone = stockDetailInterface.getOptionDetail().getExtendQuote().getLastDone();
            }
            if (stockDetailInterface.getOptionDetail() != null && stockDetailInterface.getOptionDetail().getExtendQuote() != null) {
                extendPreClose = stockDetailInterface.getOptionDetail().getExtendQuote().getPrevClose();
            }
            double changeAmount = NumberUtils.subtract(lastDone, preClose);
            StockIndexData value = (transactionViewModel != null && transactionViewModel.stockIndexes != null && transactionViewModel.stockIndexes.get(counterId) != null) ?
                    transactionViewModel.stockIndexes.get(counterId).getValue() :
                    new StockIndexData();
            if (value != null) {
                value.setExtendQuoteLastdone(extendLastDone);
                value.setExtendQuotePreclose(extendPreClose);
                value.setLastDone(lastDone);
                value.setTradeStatus(securityInfoProvider.getTradeStatus());
                value.setCounterId(this.counterId);
                value.setPreClose(securityInfoProvider.getPreClose());
                if (stockDetailInterface.getStockDetail() != null) {
                    value.setPretrade_close(stockDetailInterface.getStockDetail().getPretrade_close());
                    value.setMarketLastDone(stockDetailInterface.getStockDetail().getMarket_price());
                    if (stockDetailInterface.getStockDetail().overnight_price != null) {
                        value.setOvernightLastDone(stockDetailInterface.getStockDetail().overnight_price.last_done, stockDetailInterface.getStockDetail().overnight_price.prev_close);
                    }
                }
            }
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
        if(this.securityInfoProvider == null || !CommonConst.isSupportTradeSession(klineType))
            return false;
        return MarketConfig.holder.get().isSubMarketEnabled(this.securityInfoProvider.getSubMarket());
    }

    /**
     * Engine load-more finished. With more data the view scrolls to the new content width less
     * count, converted to px; without more data it scrolls back by its offset to 0. Releases
     * refreshLocked.
     */
    private void finishLoadMore(boolean expand, int count) {
        ChartsManager.getInstance().onLoadMoreFinished(chartId);
        int[] chartSize = ChartsManager.getInstance().getChartSize(chartId);
        surfaceView.setHasMoreData(expand);
        if (expand) {
            surfaceView.scrollToOffset(DensityUtils.toPixel(getContext(), chartSize[0] - count));
        } else {
            surfaceView.scrollByX(-surfaceView.getSumDistanceX());
        }
        refreshLocked = false;
        volcengineService.log("OpenGLTag", "androidPush onLoadMoreFinish unlock counterId=" + counterId + " klineType=" + klineType);
    }









    /**
     * Set by pauseChartState and cleared by resumeChartState.
     */
    private boolean volatileFlagRefreshed;

    /**
     * Anchored to the intraday tab and the settings entry of the type selector. It is shown
     * through DialogManager at priority S-500 and marked shown at once.
     */
    private void showMergeGuideDialog() {
        MergeGuideDialog guideDialog = new MergeGuideDialog();
        guideDialog.setup((Activity) getContext(), mKlineTypeSelector.getView().findViewById(R.id.lineMinute),
                mKlineTypeSelector.getView().findViewById(R.id.iv_quote_setting_entrance));
        DialogTask task = new DialogTask.Builder().IDialog(guideDialog).popupInsertType(0).priority("S-500").build();
        DialogManager.getInstance().show(task);
        GuideViewHelper.Companion.getInstance().markShown("stock_detail_merge_guide");
    }

    /**
     * Rebinds the trade list to this counter and session and sets its visibility, which also
     * recomputes the chart width.
     */
    private void refreshTransactionList() {
        if (securityInfoProvider == null) {
            return;
        }
        if (securityInfoProvider == null) {
            return;
        }

        boolean displayTransactionList = shouldShowTransactionList();
        registerTransactionListListener();

        transactionListView.bindSymbol(counterId,
                getLifecycleOwner(),
                1,
                mKlineTypeSelector.getTradeSession());
        setLvTransactionVisibility(displayTransactionList ? VISIBLE : GONE);
    }

    /**
     * Completion of a load-more config. It refreshes the layout, then on the render thread
     * restores the scroll when the data did not fill the width. contentWidthPx was read before the
     * update.
     */
    private void applyChartConfigOnGlThread(boolean fulfilledWidth, int contentWidthPx) {
        com.melritec.lib.lbcharts.ChartsManager.getInstance().refreshLayout(chartId);
        if (surfaceView != null) {
            surfaceView.queueEvent(() -> handleConfigApplied(fulfilledWidth, contentWidthPx));
        }
    }

    private void scheduleChartReset() {
        refreshOnRenderThread();
    }

    /**
     * Only with a created surface; the RefreshEvent goes out on a later main-loop turn.
     */
    private void notifyChartDataChanged() {
        if (surfaceView != null && surfaceView.isSurfaceCreated()) {
            ThreadUtils.post(new Runnable() {
                @Override
                public void run() {
                    RefreshEvent refreshEvent = new RefreshEvent();
                    refreshEvent.refresh = true;
                    EventBusHelper.post(refreshEvent);
                }
            });
        }
    }

    private void resumeChart() {
        com.melritec.lib.lbcharts.ChartsManager.getInstance().requestRender(chartId);
    }

    private void updateChartsAfterLoad() {
        applyVisibleRange();
    }

    /**
     * Sets the container and the visible indicator selector to the selector width less 32dp, and
     * less the trade list (its dimen plus 2dp) while the list shows. Example: 1080px minus 96px
     * minus 384 + 6 leaves 594px. A new width for a candle chart marks it for setup. It returns
     * early without a quote provider or the needed selector.
     */
    private void updateChartLayoutWidth() {
        if (securityInfoProvider != null && llChartContainer != null
                && (!CommonConst.KlineType.isMinute(klineType) || mMinuteTechIndicatorSelectorView != null)
                && (!CommonConst.isCandleKline(klineType) || mTechIndicatorSelectorView != null)) {
            int transactionWidth = shareViewModel.isTradesOpen()
                    ? (int) getResources().getDimension(R.dimen.transaction_width) + DensityUtils.dp2px(2.0F) : 0;
            int singlePaneWidth = !shouldShowTransactionList() ? 0 : transactionWidth;
            chartContentWidth = ((View) mKlineTypeSelector).getMeasuredWidth() - DensityUtils.dp2px(32.0F);
            ViewGroup.LayoutParams lps = llChartContainer.getLayoutParams();
            int newWidth = lps.width = chartContentWidth - singlePaneWidth;
            float lastWidth = indicatorOffset;
            if (lastWidth > 0.0F && newWidth != lastWidth && CommonConst.isCandleKline(klineType)) {
                inSetup = true;
                hasLoaded = false;
            }
            int width = lps.width;
            if (width > 0) {
                indicatorOffset = width;
            }
            llChartContainer.setLayoutParams(lps);
            if (CommonConst.KlineType.isMinute(klineType)) {
                View indicatorView = mMinuteTechIndicatorSelectorView;
                if (indicatorView != null) {
                    ViewGroup.LayoutParams indicatorParams = indicatorView.getLayoutParams();
                    indicatorParams.width = lps.width;
                    mMinuteTechIndicatorSelectorView.setLayoutParams(indicatorParams);
                }
            }
            if (!CommonConst.KlineType.isMinute(klineType)) {
                View indicatorView = mTechIndicatorSelectorView;
                if (indicatorView != null) {
                    ViewGroup.LayoutParams indicatorParams = indicatorView.getLayoutParams();
                    indicatorParams.width = lps.width;
                    mTechIndicatorSelectorView.setLayoutParams(indicatorParams);
                }
            }
        }
    }

    /**
     * Completion of an overlay load-more: refreshes the layout, renders on the render thread and
     * lowers chartReady2.
     */
    private void finishOverlayLoadMore() {
        com.melritec.lib.lbcharts.ChartsManager.getInstance().refreshLayout(chartId);
        if (surfaceView != null) {
            surfaceView.queueEvent(() -> resumeChart());
        }
        chartReady2 = false;
        volcengineService.log(
                "OpenGLTag",
                "androidPush onOverlayLoadMoreKlineFinish unlock counterId=" + counterId + " klineType=" + klineType
        );
    }

    /**
     * Passes an empty string through refreshKlineChartData once the chart is ready; within one
     * batch of retries it runs at most once.
     */
    private void loadDefaultChartData() {
        if (!(chartReady && !isDefaultDataLoaded)) return;
        applyChartData("");
        isDefaultDataLoaded = true;
    }

    /**
     * Starts a new width fetch with the try count reset; intraday charts without history support
     * skip it.
     */
    private void restartNativeWidthFetch() {
        if (!(isChartScrollable())) return;
        lastRefreshType = 0;
        fetchChartData();
    }

    /**
     * Sends the trade-day config when MarketConfig has one, a UI config sized to the surface's
     * parent, the chart type for the current type and session, and the indicator set built with
     * the price decimals.
     */
    private void applyChartConfig() {
        View container = (View) surfaceView.getParent();
        MarketConfig.Companion registry = MarketConfig.Companion;
        String chartConfig;
        if (registry.getInstance().getChartConfig() != null) {
            chartConfig = registry.getInstance().getChartConfig().tradeday_config;
        } else {
            chartConfig = "";
        }
        if (!TextUtils.isEmpty(chartConfig)) {
            com.melritec.lib.lbcharts.ChartsManager.getInstance().getBridge().setChartsTradedayConfig(chartId, chartConfig);
        }
        com.melritec.lib.lbcharts.ChartsManager.getInstance().getBridge().setChartsUIConfigData(chartId, JsonUtils.toJson(ChartsUtils.createDefaultUiConfig(
                container.getWidth(),
                container.getHeight(),
                getContext().getResources().getDisplayMetrics().density,
                counterId,
                chartScale,
                accountService,
                false,
                klineSubType,
                isTransactionListAvailable(),
                klineType,
                stockDetailInterface,
                ChartSettingsStore.getInstance().getDisplayKlineType(),
                true,
                shareViewModel.isTradesOpen()
        )));
        com.melritec.lib.lbcharts.ChartsManager.getInstance().getBridge().setChartType(chartId, ChartsUtils.getMainDataType(klineType), ChartsUtils.mapPeriodToType(klineType, mKlineTypeSelector.getTradeSession()));
        String indicatorMap = JsonUtils.toJson(IndicatorConfig.getInstance().buildIndicators(ChartsUtils.getPriceDecimals(stockDetailInterface), 80));
        com.melritec.lib.lbcharts.ChartsManager.getInstance().getBridge().setChartsIndicators(chartId, indicatorMap);
    }

    /**
     * milestones is cleared in finally, so it is used once even if starting the task throws; the
     * flag is set only when starting it does not throw.
     */
    private void applyPendingKlineMilestones() {
        if (!(chartReady && !isDataApplied)) return;
        try {
            if (milestones != null) {
                asyncApplyMilestones(milestones);
            }
        } finally {
            milestones = null;
        }
        isDataApplied = true;
    }

    /**
     * Scrolls so the right end shows, and renders for non-minute types. Scroll and scale then stay
     * off for 100ms before following the type's rule again. A zero-width view or an unknown width
     * returns without scrolling.
     */
    private void restoreScrollPosition() {
        if (surfaceView.getWidth() < 1) {
            return;
        }
        float scrollX = calculateScrollDistance(surfaceView.getSumDistanceX());

        if (Float.isNaN(scrollX)) {
            return;
        }
        surfaceView.scrollChartBy(scrollX);
        if (!CommonConst.KlineType.isMinute(klineType)) {
            com.melritec.lib.lbcharts.ChartsManager.getInstance().requestRender(chartId);
        }

        surfaceView.setScrollEnabled(false);
        surfaceView.setScaleEnabled(false);
        postDelayed(new Runnable() {
            @Override
            public void run() {
                surfaceView.setScrollEnabled(accessIsScrollEnabled(StockDetailLbMinuteKlineViewOpenGL.this));
                surfaceView.setScaleEnabled(accessIsScrollEnabled(StockDetailLbMinuteKlineViewOpenGL.this));
            }
        }, 100L);
        hasLoaded2 = false;
    }

    /**
     * Clears the drawn shapes of the current period, ends interval statistics and sets the chart
     * type. runAfterReady runs it on a type change, and milestones that arrive before the chart is
     * ready run it too.
     */
    private void resetDrawShapesAndType() {
        String periodName = String.valueOf(ChartsUtils.mapPeriodToType(klineType, mKlineTypeSelector.getTradeSession()));
        String emptyShapeJson = "{\"draw_shapes\":[]}";
        com.melritec.lib.lbcharts.ChartsManager.getInstance().getBridge().setDrawShapeData(chartId, periodName, 0, emptyShapeJson);
        com.melritec.lib.lbcharts.ChartsManager.getInstance().getBridge().endIntervalStatistic(chartId);
        com.melritec.lib.lbcharts.ChartsManager.getInstance().getBridge().setChartType(chartId, ChartsUtils.getMainDataType(klineType), ChartsUtils.mapPeriodToType(klineType, mKlineTypeSelector.getTradeSession()));
    }

    private void applyPendingFinancialData() {
        if (!(chartReady && !isDataApplied)) return;
        try {
            if (financialData != null) {
                asyncBuildMilestones(financialData);
            }
        } finally {
            financialData = null;
        }
        isDataApplied = true;
    }

    /**
     * Scrolls back to lastScrollDistance from the current offset, with the same 100ms input lock
     * as restoreScrollPosition; non-scrollable charts skip it.
     */
    private void restoreScrollAfterLayout() {
        if (surfaceView.getWidth() < 1 || !isChartScrollable()) {
            return;
        }

        surfaceView.scrollChartBy(lastScrollDistance - surfaceView.getSumDistanceX());
        surfaceView.setScrollEnabled(false);
        surfaceView.setScaleEnabled(false);
        postDelayed(new Runnable() {
            @Override
            public void run() {
                surfaceView.setScrollEnabled(accessIsScrollEnabled(StockDetailLbMinuteKlineViewOpenGL.this));
                surfaceView.setScaleEnabled(accessIsScrollEnabled(StockDetailLbMinuteKlineViewOpenGL.this));
            }
        }, 100L);
    }

    /**
     * Pattern str in time zone id str2, with the default locale; TimeZone.getTimeZone gives GMT
     * for an unknown id.
     */
    public static SimpleDateFormat createTimeZoneDateFormat(String str, String str2) {
        SimpleDateFormat dateFormat = new SimpleDateFormat(str, Locale.getDefault());
        dateFormat.setTimeZone(TimeZone.getTimeZone(str2));
        return dateFormat;
    }

    /**
     * Completion of a main indicator change: updates the config, the layout and the render.
     */
    private void refreshChartConfig() {
        com.melritec.lib.lbcharts.ChartsManager.getInstance().getBridge().updateConfig(chartId);

        com.melritec.lib.lbcharts.ChartsManager.getInstance().refreshLayout(chartId);

        com.melritec.lib.lbcharts.ChartsManager.getInstance().requestRender(chartId);
    }

    private void showLoading() {
        loadingProgress.setVisibility(View.VISIBLE);
    }

    /**
     * Reads color, counter_id and the frame array from the click JSON; the controller draws the
     * frame over the container.
     */
    private void handleFrameDataMessage(ChartClickEvent event) {
        JSONObject jsonObject = JSON.parseObject(event.data);
        String color = jsonObject.getString("color");
        String counterId_1 = jsonObject.getString("counter_id");
        JSONArray positionArray = jsonObject.getJSONArray("frame");
        chartController.showFrame(positionArray, counterId_1, color, llChartContainer, getContext());
    }

    private void onChartDataReceived(String text) {
        refreshFiveDayChart(text);
    }

    /**
     * Inflated once into the window's decor view, centred at the bottom with 60dp side margins and
     * a bottom margin that places it above the divider.
     */
    private void showDrawToast() {
        ViewGroup parent = (ViewGroup) ((Activity) getContext()).getWindow().getDecorView();
        if (null == toastView) {
            toastView = LayoutInflater.from(getContext()).inflate(R.layout.draw_toast_info, null, false);
            priceText = toastView.findViewById(R.id.tv_toast_title);
            changeText = toastView.findViewById(R.id.tv_toast_step);
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER_HORIZONTAL);
            layoutParams.setMargins(DensityUtils.dp2px(60.0F), 0, DensityUtils.dp2px(60.0F), (int) getToastBottomMargin());
            layoutParams.gravity = Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM;
            toastView.setBackground(DrawableUtils.INSTANCE.createRoundDrawable(R.color.common_toast_color, DensityUtils.dp2px(8.0F), 0, 0.0F));
            parent.addView(toastView, layoutParams);
        }
    }

    private void hideDrawToast() {
        if (toastView != null) {
            toastView.setVisibility(GONE);
        }
    }

    private void onChartEventReceived(String event, String text) {
        showOverlayChart(event, text);
    }

    private void hideLoading() {
        loadingProgress.setVisibility(View.GONE);
    }

    /**
     * Shown only while the guide key still allows it and for sub markets that LandscapeUtil marks
     * as merged-session.
     */
    private void showMergeGuideIfNeeded() {
        if (GuideViewHelper.Companion.getInstance().shouldShow("stock_detail_merge_guide")
                && LandscapeUtil.isMergeSessionMarket(securityInfoProvider.getSubMarket())) {
            post(() -> showMergeGuideDialog());
        }
    }

    /**
     * Handles a stop without a page show. It clears the overlays, the history line and the popup,
     * and for K-line types marks the chart for setup.
     */
    private void pauseChartState() {
        volatileFlagRefreshed = true;
        chartController.clear();
        if (surfaceView != null) {
            surfaceView.setShowHistoryTimeline(false);
        }
        getStockInfoPopupWindow().dismiss();
        if (!CommonConst.KlineType.isMinute(klineType)) {
            inSetup = true;
            hasLoaded = false;
            hasLoaded2 = false;
        }
    }

    private void onChartDataRefreshed(String text) {
        refreshFiveDayChart(text);
    }

    /** The side list of trades shows for the intraday types while the page keeps it open. */
    private boolean shouldShowTransactionList() {
        return CommonConst.hasTransactionList(klineType) && shareViewModel != null && shareViewModel.isTradesOpen();
    }

    /** Once the engine took a new width: a chart not filling its width scrolls back to its end. */
    private void handleConfigApplied(boolean fulfilledWidth, int contentWidthPx) {
        if (!fulfilledWidth && contentWidthPx > 0) {
            restoreScrollPosition();
        }
        ChartsManager.getInstance().requestRender(chartId);
    }

    /**
     * True when the cost line setting is on, a holding has a positive quantity, and the user is
     * logged out or positions are visible; a quantity of 0 gives false. applyChartConfig() passes
     * it to the UI config.
     */
    private boolean isTransactionListAvailable() {
        boolean isShowCostLine = ChartSettingsStore.getInstance().isPositionCostLineShow();
        StockHold hold = wealthService.findStockHold(counterId);
        if (hold == null) {
            return false;
        }
        boolean isSecrityLogin = !accountService.isLogin() || StockDetailModule.Companion.isPositionVisible();
        float currentQuantity = NumberUtils2.parseFloat(hold.quantity);
        return isShowCostLine && currentQuantity > 0f && isSecrityLogin;
    }

    /**
     * Tells the list the type first, and recomputes the chart width after every visibility change.
     */
    private void setLvTransactionVisibility(int value) {
        transactionListView.setKlineType(klineType);
        transactionListView.setVisibility(value);
        updateChartLayoutWidth();
    }

    private void setMinuteTechIndicatorSelectorViewVisibility(int value) {
        mMinuteTechIndicatorSelectorView.setVisibility(value);
    }

    private void setOrderData(ConfigHolder configHolder) {
        // Order points are attached only when the setting is on and either the trade password
        // sheet is set to pop for manual entry or the user is not logged in at all.
        if (ChartSettingsStore.getInstance().isDealPointShow() && (tradeService.isAutoPop() || !accountService.isLogin())) {
            configHolder.orderData = JsonUtils.toJson(KLineDataCenter.getInstance().getOrderPoints(counterId, klineType));
        }
    }

    private void setTechIndicatorSelectorViewVisibility(int value) {
        mTechIndicatorSelectorView.setVisibility(value);
    }

    /**
     * Handles a stop after a page show. For K-line types with no load-more pending it saves the
     * offset and marks the chart loaded; after a load-more it marks the chart for setup.
     */
    private void resumeChartState() {
        volatileFlagRefreshed = false;
        if (!CommonConst.KlineType.isMinute(klineType)) {
            if (!hasLoaded2) {
                hasLoaded = true;
                inSetup = false;
                lastScrollDistance = surfaceView.getSumDistanceX();
            } else {
                hasLoaded = false;
                inSetup = true;
            }
            hasLoaded2 = false;
        }
    }

    /**
     * Loads older K-lines from the left edge; direction 1 is used for these loads and 0 for full
     * loads. The content width is read before the update so the completion can tell whether
     * scrolling needs restoring. Raises hasLoaded2 and chartReady2.
     */
    private void applyLoadMoreChartData(String text, boolean restoreFlag) {
        hasLoaded2 = true;
        chartReady2 = true;
        volcengineService.log("OpenGLTag", "androidPush onLoadMoreFinish lock counterId=" + counterId + " klineType=" + klineType);
        hideLoading();
        surfaceView.setScrollEnabled(isChartScrollable());
        surfaceView.setScaleEnabled(isChartScrollable());

        int contentWidthDP = com.melritec.lib.lbcharts.ChartsManager.getInstance().getContentSize(chartId)[0];
        ConfigHolder configHolder = getDefaultConfigHolder();
        configHolder.direction = 1;

        configHolder.quoteConfig = ChartsUtils.buildQuoteConfigWithSession(stockDetailInterface, mKlineTypeSelector, klineType, getCost(), chartController.getOverlayStocks());
        configHolder.uiConfig = getLBChartsUiConfig();
        configHolder.chartData = text;
        int tradeStatus = securityInfoProvider.getTradeStatus();
        configHolder.cyqData = KLineDataCenter.getInstance().getCYQSourceData(counterId, klineType, tradeStatus);
        configHolder.klineExtraData = KLineDataCenter.getInstance().getSourceKlineExtra(counterId, klineType, klineSubType, false);
        configHolder.mConfigUpdateCallback = () -> applyChartConfigOnGlThread(restoreFlag, contentWidthDP);
        com.melritec.lib.lbcharts.ChartsManager.getInstance().applyConfig(configHolder);
    }

    private boolean isChartScrollable() {
        // && binds tighter than ||, so non-minute types are always scrollable. Minute charts are
        // scrollable only when securityInfoProvider is present and supports history.
        return securityInfoProvider != null && securityInfoProvider.supportsHistory() || !CommonConst.KlineType.isMinute(klineType);
    }

    /**
     * Ends interval statistics and reloads on the render thread, closes the popup, and 200ms later
     * restores the surface mode.
     */
    private void scheduleChartRefresh() {
        if (surfaceView == null) return;
        surfaceView.queueRenderTask(new Runnable() {
            @Override
            public void run() {
                com.melritec.lib.lbcharts.ChartsManager.getInstance().getBridge().endIntervalStatistic(chartId);
                com.melritec.lib.lbcharts.ChartsManager.getInstance().getBridge().reloadData(chartId);
            }
        });
        getStockInfoPopupWindow().dismiss();
        postDelayed(() -> updateSurfaceRenderMode(), 200L);
    }

    private void onChartEventUpdated(String event, String text) {
        showOverlayChart(event, text);
    }

    private void refreshCounterData() {
        onSecurityInfoLoaded(getCounterId());
    }

    private void fetchChartData() {
        // The same blocks as fetchCharts, with KlineType.isMinute as the non-minute test.
        if ((((!CommonConst.KlineType.isMinute(klineType) && isOtherFetchBlocked) || (klineType == CommonConst.KLINE_MINUTE && isMinuteFetchBlocked)))) {
            return;
        }
        int[] sizeBefore = com.melritec.lib.lbcharts.ChartsManager.getInstance().getContentSize(chartId);
        LogUtils.info("OpenGLTag", "fetchCharts contentWidthDP is " + sizeBefore[0]
                + " chartViewWidth is " + chartViewWidth + " chartView.getWidth() is " + surfaceView.getWidth()
                + " mObtainNativeWidthRetryCount is " + lastRefreshType);
        if (!(sizeBefore[0] > 0 && chartViewWidth > 0.0F && surfaceView.getWidth() >= 1)) {
            // 原生宽度未就绪时按递增间隔重试，最多 40 次
            if (lastRefreshType >= 40) {
                removeChartView();
            } else {
                lastRefreshType++;
                // Tries 1 to 10 wait 1ms, 11 to 20 wait 5ms, and 21 to 40 wait 50ms; the call
                // after the 40th removes a non-minute chart. Example: on try 15 the next check
                // runs 5ms later.
                int delay = lastRefreshType > 10 ? lastRefreshType > 20 ? 50 : 5 : 1;
                ThreadUtils.postDelayed(() -> fetchCharts(), delay);
            }
            return;
        }
        restoreScrollPosition();
    }

    private void onCounterUpdated(String text) {
        refreshKlineChartData(text);
    }

    /**
     * Reports the exception message under OpenGLInitFail.
     */
    private void onInitFailed(Exception e) {
        Map<String, Object> trackData = new HashMap<>();
        trackData.put("errorMsg", e.getMessage());
        TrackDataUtils.report("OpenGLInitFail", trackData);
    }

    /**
     * Runs the snapshot callback at most once.
     */
    private void runPendingAction() {
        if (pendingRunnable != null) {
            pendingRunnable.run();
            pendingRunnable = null;
        }
    }


    // OpenGL 渲染线程控件


    /**
     * 当前窗口在窗口管理器中的id
     */


    private float chartX;


    private boolean isVisibilityChanged;

    private boolean klineLoaded;
    /**
     * Set by the first market clear; later clears are ignored.
     */
    boolean marketClearHandled;

    /**
     * Posted 15 minutes (900000ms) after a market clear and removed by release.
     */
    Runnable refreshRunnable;
    Runnable refreshRunnable2;
    // 延迟加载标志
    // 待处理的叠加图表参数
    // 当前主图的 ConfigHolder
    // counterId -> ConfigHolder 缓存


    private boolean isLegacyPixelCopy() {
        // True on devices that DeviceUtils flags and that run Android 13 or lower. onRenderReady
        // then replays queued data on the main thread.
        return DeviceUtils.isGlSnapshotLimited() && Build.VERSION.SDK_INT <= Build.VERSION_CODES.TIRAMISU;
    }

    /**
     * Sets the trade list's price range first, then redraws at 10, 200 and 500ms on the main
     * thread.
     */
    private void scheduleDelayedRefresh() {
        applyVisibleRange();
        final long[] delays = {10L, 200L, 500L};
        for (long delay : delays) {
            ThreadUtils.runOnUiThreadDelayed(() -> {
                refreshChartRender();
            }, delay);
        }
    }


    /**
     * Load-more result for an overlay, sent with direction 1 and the overlay counter injected into
     * the data. The data is empty when injection gives null. Sets klineLoaded.
     */
    private void lockAndLoadOverlay(String chartData, String counterId) {
        klineLoaded = true;
        volcengineService.log("OpenGLTag", "androidPush onOverlayLoadMoreKlineFinish lock counterId=" + this.counterId + " klineType=" + klineType);
        hideLoading();
        surfaceView.setDragEnabled(isScrollEnabled());
        surfaceView.setScaleEnabled(isScrollEnabled());

        ConfigHolder configHolder = getDefaultOverlayConfigHolder();
        configHolder.direction = 1;
        configHolder.quoteConfig = ChartsUtils.buildQuoteConfigWithSession(stockDetailInterface, mKlineTypeSelector
                , klineType, getCost(), chartController.getOverlayStocks());
        configHolder.uiConfig = getLBChartsUiConfig();
        String paddedChartData = ChartsUtils.injectCounterIdJson(chartData, counterId);
        configHolder.chartData = paddedChartData != null ? paddedChartData : "";
        configHolder.klineExtraData = KLineDataCenter.getInstance().getSourceKlineExtra(this.counterId, klineType, klineSubType, false);

        configHolder.mConfigUpdateCallback = () -> {
            queueChartUpdate();
        };

        ChartsManager.getInstance().updateConfig(configHolder);
    }

    private void updateOverlayConfig(String counterId, String chartData) {
        ChartsQuoteConfig.OverlayStockModel model = ChartsUtils.findOverlayStock(chartController.getOverlayStocks(), counterId);
        cacheOverlayConfig(chartData, model);
    }

    /**
     * Five-day routing: the main counter goes to refreshFiveDayChart and others to
     * showOverlayChart, always on the main thread.
     */
    private void handleOverlayUpdate(String counterId, String chartData) {
        if (delayLoadPending) {
            if (this.counterId.equals(counterId)) {
                ThreadUtils.runOnUiThreadDelayed(() -> refreshFiveDayChart(chartData), 50L);
            } else {
                ThreadUtils.runOnUiThreadDelayed(() -> showOverlayChart(chartData, counterId), 50L);
            }
            return;
        }
        boolean mainThread = ChartsUtils.isMainThread();
        if (this.counterId.equals(counterId)) {
            if (mainThread) {
                refreshFiveDayChart(chartData);
            } else {
                ThreadUtils.runOnUiThread(() -> refreshFiveDayChart(chartData));
            }
        } else {
            if (mainThread) {
                showOverlayChart(chartData, counterId);
            } else {
                ThreadUtils.runOnUiThread(() -> showOverlayChart(chartData, counterId));
            }
        }
    }

    private void refreshOnRenderThread() {
        surfaceView.queueEvent(() -> updateChartConfig());
    }

    private ConfigHolder getOverlayConfigHolder(String counterId) {
        return configHolderCache.get(counterId);
    }

    private void applyChartData(String chartData) {
        refreshKlineChartData(chartData);
    }

    /**
     * K-line routing: the main counter goes to refreshKlineChartData, others to cacheOverlayConfig
     * with the model found in the controller.
     */
    private void updateOverlaySeries(String counterId, String chartData) {
        if (delayLoadPending) {
            if (this.counterId.equals(counterId)) {
                ThreadUtils.runOnUiThreadDelayed(() -> {
                    refreshKlineChartData(chartData);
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
     * Parses the chart's visible price range; the trade list's bar listener then reports range[0]
     * as lower and range[1] as upper bound. An unparsable range keeps the previous listener.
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
     * isKline is chartReady from onSourceFiveDayInit. A ready chart draws now; otherwise non-empty
     * data waits in pendingParams with klineType 50 as its type, which dispatchPendingParams
     * routes to handleOverlayUpdate.
     */
    private void handleIncomingData(boolean isKline, String counterId, int tradeStatus, String chartData) {
        if (isKline) {
            handleOverlayUpdate(counterId, chartData);
        } else if (!StringUtils.isEmpty(chartData)) {
            pendingParams = new OverlayParam(counterId, tradeStatus, chartData);
        }
    }

    /**
     * Resends a stored config when one exists, for the main counter or a cached overlay. Otherwise
     * it builds one from chartData on the main thread.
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
        getVibrator().vibrate(2L);
    }

    /**
     * A tap cycles the main indicator when the setting allows it and no highlight shows. The popup
     * refresh runs on the next main-loop turn, and the main_ti_type change is posted;
     * onUserBehaviorEvent answers it by resending the UI config.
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

        ThreadUtils.runOnUiThreadDelayed(highlightRefreshRunnable, 0L);
        DefaultPageEvent event = new DefaultPageEvent();
        event.addChangedKey("main_ti_type");
        EventBusHelper.post(event);

    }

    /**
     * While the UI config has the trade list on, a transaction click asks to open the native trade
     * panel.
     */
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
        refreshStockIndexData();
    }

    /**
     * Render thread ready. It raises chartReady and replays queued K-line data, on the main thread
     * for isLegacyPixelCopy devices. It dispatches parked intraday or five-day data on the main
     * thread, resends the stored K-line config on the render thread, and posts ChartStateEvent
     * with state 1.
     */
    @Override
    public void onRenderReady(int index) {
        chartReady = true;
        AnalyticsManager.INSTANCE.record("curve_start", "图表渲染线程就绪", counterId, klineType);
        if (isLegacyPixelCopy()) {
            ThreadUtils.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    processPendingCurvePushData();
                }
            });
        } else {
            processPendingCurvePushData();
        }
        ThreadUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                dispatchPendingParams();
            }
        });

        surfaceView.queueEvent(() -> {
            applyPendingConfig();
        });
        ChartStateEvent event = new ChartStateEvent();
        event.state = 1;
        EventBusHelper.post(event);
    }

    @Override
    public void initPageName() {
        pageName = "K线";
    }

    /**
     * Locks or unlocks the drawn shapes, redraws, and tracks the drawing state.
     */
    @Override
    public void onDrawLockChanged(boolean locked) {
        ChartsManager.getInstance().getChartsNative().lockedDrawShape(chartId, locked);
        ChartsManager.getInstance().redraw(chartId);

        ChartTrackUtils.reportDrawState(chartId, counterId);
    }

    /**
     * A position of -1 means there is nothing to highlight. The highlight info is read and parsed
     * on the calling thread and shown on the UI thread. Removing highlightRefreshRunnable cancels an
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
            ThreadUtils.removeCallbacks(highlightRefreshRunnable);
            String result = ChartsManager.getInstance().getChartsNative().getCurrentHighlightedInfo(chartId);
            LogUtils.d("OpenGLTag", "getCurrentHighlightedInfo jsonObject is " + result);
            HighLightInfo mHighLightInfo = JSON.parseObject(result, HighLightInfo.class);
            ThreadUtils.runOnUiThread(() -> {
                showHighLightInfo(mHighLightInfo, highLightX);
            });
        }
    }

    /**
     * The trade status is passed as the data type, and the quote's JSON as push data.
     */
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
        cachedBoolean = Boolean.TRUE;
    }

    /**
     * Queues a config without hold cost and order points, plus a render. It then copies the
     * surface pixels into an RGB_565 bitmap with the main looper as handler, and addChartSnapshot
     * shows it and runs the callback. A surface with no size runs the callback at once.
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
                ChartsManager.getInstance().getChartsNative().setChartsUIConfigData(getChartId(StockDetailLbMinuteKlineViewOpenGL.this), JsonUtils.toJson(uiConfig));
                ChartsManager.getInstance().refreshChart(getChartId(StockDetailLbMinuteKlineViewOpenGL.this));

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
     * Binds the deal point view. Only a highlight with a trade point installs the click that opens
     * the order list for that point's begin and end timestamps and closes the popup.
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
        refreshStockIndexData();
    }

    /**
     * An edit record with control points, or continue_draw, means drawing goes on; && binds before
     * ||. Minute types ignore it, others update the bar, hint and tracking, and anything else
     * hides the bar and leaves draw mode. In edit or create mode the bar is inflated on first use,
     * shown, and draw mode turned on.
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
                updateDrawTip(mDrawConfig);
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
     * Handles the first market clear only. It drops the minute caches, asks again for five-day or
     * intraday data, and schedules refreshRunnable 15 minutes later. In session 0 it also empties
     * the trades.
     */
    @Override
    public void onMarketClear(MarketClearOuterClass.MarketClear data) {
        super.onMarketClear(data);
        if (marketClearHandled) {
            return;
        }
        clearMinuteCaches();
        if (klineType == CommonConst.KLINE_FIVE_DAY) {
            int restoration = ChartSettingsStore.getInstance().getRestorationType();
            KLineDataCenter.getInstance().getSourceFiveDayMinute(counterId, restoration, false);
        } else if (klineType == CommonConst.KLINE_MINUTE) {
            KLineDataCenter.getInstance().getSourceMinuteByTradeSession(counterId, mKlineTypeSelector.getTradeSession(), false);
        }
        ThreadUtils.runOnUiThreadDelayed(refreshRunnable, 900000L);
        marketClearHandled = true;
        if (transactionViewModel != null
                && mKlineTypeSelector.getTradeSession() == 0) {
            transactionViewModel.resetTransactions(counterId);
            transactionListView.clearBarData();
        }
    }

    /**
     * Pairs with unbindWs. Registration with KLineDataCenter is made in bindCounterInfo rather
     * than here, while unbindWs removes it.
     */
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
     * drawOperationBar must exist. Create and edit modes are cleared on its config, and the hint
     * is hidden.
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
        hideDrawToast();
        ChartsManager.getInstance().redraw(chartId);
    }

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
     * Moves the hint above the divider's new position, then releases the view's resources.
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
     * Removes the first ImageView child, the snapshot placed by addChartSnapshot; one is removed
     * per resume.
     */
    @Override
    public void onPageResume() {
        super.onPageResume();
        surfaceView.queueEvent(() -> applyChartsUiConfig());

        // 移除截图占位图
        for (int i = 0; i < llChartContainer.getChildCount(); i++) {
            if (llChartContainer.getChildAt(i) instanceof ImageView) {
                llChartContainer.removeViewAt(i);
                return;
            }
        }
    }



    private int chartWidth;
    /**
     * 图表的ID
     */
    private boolean tradeOpenChanged;
    /**
     * 交易观察列表
     */
    //用于K线类型的布局数据传递
    private boolean fingerDown;
    private boolean historyPending;
    private boolean chartLayoutReady;

    @Override
    public void onVisibilityChanged(boolean visible) {
        super.onVisibilityChanged(visible);
    }

    @Override
    public String getCounterId() {
        return this.counterId;
    }

    public String getSubMarket() {
        if (securityInfoProvider != null)
            return securityInfoProvider.getSubMarket();
        else
            return "";
    }

    /**
     * Runs once per pull: fingerDown is raised after a full run, and onPullRefresh lowers it. An
     * empty sub market or counter id stops it. It binds the type selector, session, trade list and
     * view models, lays out, then requests data for the current type.
     */
    @Override
    public void onSecurityInfoLoaded(final String loadedCounterId) {
        if (!fingerDown && securityInfoProvider != null && securityInfoProvider != null) {
            //getSubMarket()为空的情况
            if (StringUtils.isEmpty(securityInfoProvider.getSubMarket()) || TextUtils.isEmpty(this.counterId)) {
                LogUtils.log("OpenGLTag", "iBaseSecurityInfoProvide.getSubMarket() is empty " + securityInfoProvider.getSubMarket() + " " + this.counterId);
                return;
            }
            updateMaskVisibility();
            // 设置K线周期列表（根据交易时间）
            mKlineTypeSelector.bind(this.counterId, securityInfoProvider.getTradeStatus(), securityInfoProvider.getSubMarket(), stockDetailInterface);
            KLineDataCenter.getInstance().setCurrentTradeSession(mKlineTypeSelector.getTradeSession());
            transactionListView.setiBaseSecurityInfoProvide(securityInfoProvider);
            initTransactionViewModels();
            updateTradeViewMode();
            restartOverlayLoad();
            showMergeGuideIfNeeded();
            refreshKlineData(klineType);
            mKlineTypeSelector.updateSelectedBackground();
            fingerDown = true;
        }
    }

    /**
     * Widths under 100 are ignored. The new size is stored on the main thread, and the cached data
     * is replayed only when the height changed, CYQ is on, or the type is multi-day minute.
     */
    @Override
    public void onViewportResized(final int newWidth, final int newHeight) {
        if (newWidth < 100) {
            return;
        }
        ThreadUtils.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                // Taken before accessUpdateChartSize applies the new size, so the comparison is
                // against the previous height.
                boolean heightChanged = newHeight != getChartViewHeight(StockDetailLbMinuteKlineViewOpenGL.this);
                accessUpdateChartSize(StockDetailLbMinuteKlineViewOpenGL.this, newWidth, newHeight);
                // 高度未变且无需重新加载的类型不刷新
                if (!heightChanged
                        && !ChartsUtils.isCyqEnabled(getCounterIdOf(StockDetailLbMinuteKlineViewOpenGL.this),
                        getKlineType(StockDetailLbMinuteKlineViewOpenGL.this),
                        StockDetailLbMinuteKlineViewOpenGL.this.stockDetailInterface)
                        && !CommonConst.isMultiDayMinute(getKlineType(StockDetailLbMinuteKlineViewOpenGL.this))) {
                    return;
                }
                accessReloadCachedSource(StockDetailLbMinuteKlineViewOpenGL.this);
            }
        });
    }

    /**
     * Only the five-day chart saves its item width here; it is read on the render thread into
     * chartX and the settings store.
     */
    @Override
    public void onItemWidthChanged(final float itemWidth) {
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

    /**
     * The spinner shows while older data loads, and hides at once when getLeftMoreSourceKline
     * returns false.
     */
    @Override
    public void onLoadMoreData() {
        showLoading();
        if (!KLineDataCenter.getInstance().getLeftMoreSourceKline(klineType, counterId, klineSubType, false)) {
            hideLoading();
        }
        chartController.notifyLoadMore();
    }

    /**
     * Drops the snapshot callback, releases the trade list, hides the hint, cancels
     * refreshRunnable and clears the minute source cache before the base release.
     */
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
    public void onStockDetailUpdated(final StockDetail stockDetail) {
        // A chart made before its counter's detail (the landscape page's) takes the counter now.
        if (TextUtils.isEmpty(counterId)) {
            bindCounterInfo();
        }
        refreshCounterData();
    }

    /**
     * Blocks intraday width fetches until finishTimelineLoad clears the flag.
     */
    public void markStale() {
        isMinuteFetchBlocked = true;
    }

    @Override
    public void onHighlightEnded() {
        startDrawing();
        ChartTrackUtils.trackHighlight(chartId, counterId);
    }

    /**
     * Blocks the width fetches of non-minute types.
     */
    public void markRefreshRequested() {
        isOtherFetchBlocked = true;
    }

    @Override
    public void onTypeSelectorReset() {
        if (!CommonConst.KlineTypes.isMinute(klineType)) {
            mKlineTypeSelector.reset();
        }
    }

    /**
     * Ends interval statistics first. A press outside the top and bottom 20dp bands clears the
     * K-line cache, pauses the surface and opens the landscape detail. Example: a 900px chart at
     * density 3 has 60px bands, so y from 60 to 840 opens it.
     */
    @Override
    public void onChartLongPress(final PointF location) {
        if (surfaceView.isIntervalStatisticMode()) {
            scheduleChartRefresh();
        }
        float y = location.y;
        // 点击区域不在上下边缘时进入横屏详情
        if (!(y < DensityUtils.dp2px(20.0F)) && !(y > chartHeight - DensityUtils.dp2px(20.0F))) {
            dismissStockInfoPopup();
            KLineDataCenter.getInstance().sourceKlineCache.clear();
            OrientationManager.INSTANCE.setLandscapeLaunched(true);
            if (surfaceView != null) {
                surfaceView.onPause();
            }
            AppRoutes.INSTANCE.openHorizontalStockDetail(counterId, 0)
                    .startWithAnim((Activity) getContext(), R.anim.rotate_in_open, R.anim.rotate_in_close);
        }
    }

    /**
     * Drops this counter's minute and five-day caches, the market's minute cache, and the
     * in-memory minute source.
     */
    public void clearMinuteCaches() {
        KLineCacheCenter.getInstance().deleteMinuteCacheExceptBefore(counterId);
        KLineCacheCenter.getInstance().deleteFiveDayMinuteCacheByCounterId(counterId);
        KLineCacheCenter.getInstance().deleteMinuteCacheByMarket(QuoteUtils.getMarket(counterId));
        KLineDataCenter.getInstance().clearSourceMinuteCache();
    }

    /**
     * The swipe-back layout is looked up once, only from a SwipeBackActivity; its edge touch
     * forces a render.
     */
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        EventBusHelper.register(this);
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

    /**
     * Ignored unless CYQ is enabled for this counter and type.
     */
    @Override
    public void onCYQDataInit(String cyqCounterId, int size, long step, String data) {
        if (!ChartsUtils.isCyqEnabled(this.counterId, this.klineType, stockDetailInterface)) return;
        reloadCachedSource();
    }

    /**
     * Deletes this counter's minute cache through deleteMinuteCacheExceptBefore and all its K-line
     * cache, then requests the current type again.
     */
    @Override
    public void onCapitalAccountSwitch(final CapitalAccountItem accountItem) {
        KLineCacheCenter.getInstance().deleteMinuteCacheExceptBefore(this.counterId);
        KLineCacheCenter.getInstance().deleteAllKlineCacheByCounterId(counterId);
        refreshKlineData(this.klineType);
    }

    /**
     * Drops the surface listeners so that the engine's callbacks no longer reach this view, and
     * removes the swipe listener.
     */
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        EventBusHelper.unregister(this);
        tradeService.observeTradeToken(this);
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

    /**
     * Applies the size again, using chartViewLeft as the height stored by updateChartSize, then
     * replays the data so the CYQ panel is drawn or removed.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventCYQOpen(CyqOpenEvent event) {
        if (event.isOpen()) {
            TrackUtils2.trackElementClick(counterId, "筹码分布", "筹码分布", "");
        }
        updateChartSize((int) chartViewWidth, (int) chartViewLeft);
        reloadCachedSource();
    }

    /**
     * 取消高亮的事件
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventCancelHighLight(HighlightCancelEvent event) {
        // With the popup showing, scheduleChartRefresh closes it and ends interval statistics;
        // otherwise dismissStockInfoPopup runs, which acts only on a showing popup.
        if (surfaceView != null) {
            surfaceView.cancelHighlight();
        }
        ThreadUtils.removeCallbacks(highlightRefreshRunnable);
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
        // Runs 100ms after the change, on the main thread.
        ThreadUtils.runOnMainThreadDelayed(() -> resetChartState(), 100L);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventContinueDraw(ContinueDrawEvent event) {
        startDrawing();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventDeleteDrawShapeData(DeleteDrawShapeEvent event) {
        // Deletes the shapes for this counter and type, then resends the remaining ones on the
        // render thread.
        KLineDataCenter.getInstance().deleteDrawShapes(counterId, String.valueOf(klineType));
        scheduleDrawShapes();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventExtraInitSuccess(ExtraInitEvent event) {
        KLineDataCenter.getInstance().requestKlineExtra(counterId, klineType, klineSubType, false);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventPauseChart(StockDetailExposureEvent event) {
        // Only events for this chart count. Resuming also redraws the milestone icons from the
        // data center cache.
        if (event.getChartId() != chartId) {
            return;
        }
        if (surfaceView == null) {
            return;
        }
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
        if (!event.isShow()) {
            // Hiding the history line re-shows the highlight 100ms later.
            ThreadUtils.runOnMainThreadDelayed(highlightRefreshRunnable, 100L);
            surfaceView.setShowHistoryTimeline(false);
        }
    }

    /**
     * 开始区间统计
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventStartStatistic(KlineHighlightDetailView.StatisticModeEvent event) {
        if (surfaceView != null) {
            surfaceView.queueEvent(new Runnable() {

                // Runs on the render thread: restarts interval statistics and reloads, then
                // removes the popups on the main thread 100ms later.
                private void removeStatisticView() {
                    if (getCompanyActionView(StockDetailLbMinuteKlineViewOpenGL.this) != null) {
                        StockDetailLbMinuteKlineViewOpenGL view = StockDetailLbMinuteKlineViewOpenGL.this;
                        view.llChartContainer.removeView(getCompanyActionView(view));
                    }
                    StockDetailLbMinuteKlineViewOpenGL.this.dismissStockInfoPopup();
                }

                @Override
                public void run() {
                    TrackUtils2.INSTANCE.trackChartAction(getCounterIdOf(StockDetailLbMinuteKlineViewOpenGL.this), "区间统计");
                    ChartsManager.getInstance().getChartApi()
                            .endIntervalStatistic(getChartId(StockDetailLbMinuteKlineViewOpenGL.this));
                    ChartsManager.getInstance().getChartApi()
                            .startIntervalStatistic(getChartId(StockDetailLbMinuteKlineViewOpenGL.this));
                    ChartsManager.getInstance().getChartApi()
                            .reloadData(getChartId(StockDetailLbMinuteKlineViewOpenGL.this));
                    getSurfaceViewOf(StockDetailLbMinuteKlineViewOpenGL.this).setIntervalStatic(true);
                    ChartsManager.getInstance().requestRender(getChartId(StockDetailLbMinuteKlineViewOpenGL.this));
                    ThreadUtils.runOnMainThreadDelayed(() -> removeStatisticView(), 100L);
                }
            });
        }
    }

    /** The quick-trade bar opened or closed: the chart takes the height left to it. */
    private void updateTradeOpen(boolean open) {
        updateTradeViewMode();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventTradeOpenChanged(TradeOpenChangedEvent event) {
        // The reload runs 500ms after the event; the height changes now.
        tradeOpenChanged = true;
        timeLastDoneShrinkView.setVisibility(View.GONE);
        postDelayed(() -> reloadChart(), 500L);
        updateTradeOpen(event.isOpen());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onHistoryTimelineMoveEvent(HistoryTimelineMoveEvent event) {
        // Moves the highlight by the offset and scrolls to keep it inside [offset, offset +
        // width]; itemWidthPx is half an item, and half of it is added as margin. Example: offset
        // 500, width 1000 and highlight at 1600 scroll by 100 plus that margin. The highlight is
        // then shown with x -1.
        float moveHighlightedIndex = ChartsManager.getInstance().getChartApi().moveHighlightedIndex(chartId, event.getOffset());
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
        onHighLight(event.getIndex(), -1.0F);
        ChartsManager.getInstance().requestRender(chartId);
    }

    @Override
    public void onKlineMileStoneV3Init(FinancialDataResponse result, boolean cache) {
        // Cached results are ignored. A ready chart replays and draws the icons now; otherwise the
        // data waits for the retries.
        if (cache) {
            return;
        }
        if (chartReady) {
            reloadCachedSource();
            asyncBuildMilestones(result);
            this.financialData = null;
        } else {
            // 图表未就绪时暂存数据
            this.financialData = result;
            scheduleFinancialDataRetries();
        }
    }

    /**
     * lb_chart点击事件处理
     *
     * @param event
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLbChartClickEvent(ChartClickEvent event) {

        // Click actions from the chart engine; nothing happens before the chart is ready.
        if (!chartReady) {
            return;
        }

        if (TextUtils.equals(event.action, "statistic_close")) {
            //关闭统计功能
            scheduleChartRefresh();

        } else if (TextUtils.equals(event.action, "cyq info")) {
            TrackUtils2.INSTANCE.trackChartClick(this.counterId, "筹码分布注释");
            AppRoutes.INSTANCE.openWebView(TenantConfigManager.getInstance().getCachedValue("cost_distribution"), "", LBJsApi.class, "")
                    .start();

        } else if (TextUtils.equals(event.action, "cyq percent switch")) {
            TrackUtils2.INSTANCE.trackChartClick(counterId, "筹码分布开关");
            // Toggles the CYQ type between 1 and 0 and redraws.
            ChartSettingsStore.getInstance().setCyqType(ChartSettingsStore.getInstance().getCyqType() == 1 ? 0 : 1);
            reloadCachedSource();

        } else if (TextUtils.equals(event.action, "menu switch")) {
            // Toggles CYQ expansion and resizes the same way a CyqOpenEvent does.
            ChartSettingsStore.getInstance().setCyqExpand(!ChartSettingsStore.getInstance().isCyqExpand());
            onEventCYQOpen(new CyqOpenEvent(ChartSettingsStore.getInstance().isCyqExpand()));

        } else if (TextUtils.equals(event.action, "indicator close")) {
            if (!dataLoaded) {
                return;
            }

            try {
                JSONObject jsonObject = JSON.parseObject(event.data);
                // The index comes from the JSON; removeIndicator ignores the rect.
                removeIndicator(new RectF(), jsonObject.getInteger("index"));
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (TextUtils.equals(event.action, "show_history_timeline")) {
            surfaceView.queueEvent(() -> showHistoryTimeline(event));
            // When historyPending is set, the chart expands first and the event is posted 100ms
            // later.
            if (historyPending) {
                if (stockDetailInterface.getDetailFragment() != null) {
                    stockDetailInterface.getDetailFragment().expandChart();
                }
                historyPending = false;
                postDelayed(() -> postShowHistoryTimeline(event), 100L);
            } else {
                EventBusHelper.post(new ShowHistoryTimelineEvent(true, counterId,
                        JsonUtils.parseObject(event.data, HistoryTimelineData.class)));
            }
        } else if (TextUtils.equals(event.action, "indicator_title")) {
            if (CommonConst.KlineTypes.isMinute(klineType)) {
                return;
            }
            JSONObject jsonObject = JSON.parseObject(event.data);
            String type = jsonObject.getString("type");
            TrackUtils2.trackElementClick("", "指标入口", "副图指标", "");
            // main opens the indicator dialog with 0, and any other type with 1. Fast repeated
            // taps and a finishing or destroyed activity are ignored.
            if (TextUtils.equals(type, "main")) {
                if (FastClickUtils.isFastClick()) {
                    return;
                }
                Activity activity = ActivityUtils.findActivity(getContext());
                if (activity == null || activity.isDestroyed() || activity.isFinishing()) {
                    return;
                }
                stockDetailInterface.getSupportFragmentManager()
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
                stockDetailInterface.getSupportFragmentManager()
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
                // Opens the settings of the tapped indicator when its id is present and not empty.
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





    @Override
    public void onOverlaySourceKlineInit(String counterId, String sourceData) {
        // Only counters that are still overlaid are taken.
        if (ChartsUtils.findOverlayStock(chartController.getOverlayStocks(), counterId) == null) {
            return;
        }
        enqueueCurveData(counterId, klineType, sourceData);
    }

    @Override
    public void onPause() {
        super.onPause();
        // The controller pauses and resumes its charts only behind this feature switch.
        if (FeatureSwitches.Companion.isEnabled()) {
            chartController.pauseCharts();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPopupwindowEvent(PopupWindowEvent event) {
        ThreadUtils.postDelayed(highlightRefreshRunnable, 0L);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPullRefresh(StockDetailRefreshEvent event) {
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
        if (CommonConst.KlineTypes.isMinuteLike(klineType)) {
            return;
        }
        // Minute-like types keep their item width.
        chartScale = event.scale;
    }

    /**
     * Inflates the bar on first use. Draw mode turns on; with a type, the shape is started with
     * the bar's settings and the hint is built from the engine's current config.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSelectDrawTypeEvent(DrawTypeEvent event) {
        if (drawOperationBar == null) {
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
            boolean b = MarketPreferences.getDrawMagnetOpen();
            int magnetRatio = b ? MarketPreferences.getDrawMagnetMode() : 0;
            ChartsManager.getInstance().getDrawManager().drawStartWithConfig(chartId, drawOperationBar.getDrawType(), drawOperationBar.getDrawColor(), drawOperationBar.getDrawThick(), drawOperationBar.getDrawStyle(), magnetRatio);
            showDrawToast();
            String returnStr = ChartsManager.getInstance().getDrawManager().getCurrentDrawShapeConfig(chartId);
            JSONObject configObj = JSON.parseObject(returnStr);
            DrawConfigInfo drawConfigInfo = JSON.toJavaObject(configObj, DrawConfigInfo.class);
            drawOperationBar.setDrawConfigInfo(drawConfigInfo);
            updateDrawTip(drawConfigInfo);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onShowPopupWindow(ShowPopupEvent event) {
    }

    /**
     * With a ready chart, order points present for this counter and type trigger a replay. A chart
     * that is not ready schedules the default-data retries.
     */
    @Override
    public void onSourceBuySellInit(String counterId, OrderPointsOpenGL orderPointsOpenGL, int klineType, boolean empty) {
        if (!empty) {
            if (chartReady) {
                if (KLineDataCenter.getInstance().getOrderPoints(this.counterId, this.klineType) != null) {
                    reloadCachedSource();
                }
            } else {
                scheduleDefaultDataRetries();
            }

        }
    }

    @Override
    public void onSourceDrawShapeInit(String counterId, int klineType, String source) {
        // Shapes for another type are ignored.
        if (klineType != this.klineType) {
            return;
        }
        scheduleDrawShapes();
    }

    @Override
    public void onSourceFiveDayInit(String counterId, String sourceData, boolean empty) {
        // A trace step is recorded for any non-empty data; then empty, flagged-empty or
        // non-five-day data stops.
        if (!StringUtils.isEmpty(sourceData)) {
            AnalyticsManager.INSTANCE.record("curve_start", "收到五日数据", this.counterId, this.klineType);
        }
        if (empty) {
            return;
        }
        if (TextUtils.isEmpty(sourceData)) {
            return;
        }
        if (klineType != CommonConst.KLINE_FIVE_DAY) {
            return;
        }
        handleIncomingData(chartReady, counterId, klineType, sourceData);
    }

    @Override
    public void onSourceKlineExtraInit(String counterId, String sourceData) {
        reloadCachedSource();
    }

    /**
     * Reapplies the cached K-lines as a load-more, with the scroll restore flag false.
     */
    @Override
    public void onSourceKlineExtraLoadMoreInit(String counterId, String sourceData) {
        String klineCache = KLineDataCenter.getInstance().getSourceKlineCache(counterId, klineType, klineSubType, false);
        applyLoadMoreChartData(klineCache, false);
    }

    @Override
    public void onSourceKlineInit(String counterId, String sourceData, int klineType, boolean empty) {
        // Only non-empty data for this counter and the current type is taken.
        if (!StringUtils.isEmpty(sourceData)) {
            AnalyticsManager.INSTANCE.record("curve_start", "收到K线数据", counterId, klineType);
        }
        if (empty) {
            return;
        }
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

    /**
     * Collects every reason to drop into one log line, e.g. "sourceData empty; mKLineType not
     * minute: 50". Data flagged isPageRun belongs to the landscape page.
     */
    @Override
    public void onSourceMinuteInit(String counterId, int pTradeSession, String sourceData, boolean isPageRun) {
        StringBuilder logBuilder;
        ChartLogger.get("TimeLineBiz", counterId)
                .logStep(MonitorStep.StepType.SOURCE_CURVE_DATA_INIT);

        if (isPageRun) {
            ChartLogger.get("TimeLineBiz", counterId)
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

        if (stockDetailInterface != null && stockDetailInterface.getQuoteSnapshot() == null) {
            if (logBuilder.length() > 0) logBuilder.append("; ");
            logBuilder.append("IBaseSecurityInfoProvide null");
        }

        if (pTradeSession != mKlineTypeSelector.getTradeSession()) {
            if (logBuilder.length() > 0) logBuilder.append("; ");
            logBuilder.append("pTradeSession mismatch ").append(pTradeSession)
                    .append(" != ").append(mKlineTypeSelector.getTradeSession());
        }

        if (klineType != CommonConst.KLINE_MINUTE) {
            if (logBuilder.length() > 0) logBuilder.append("; ");
            logBuilder.append("mKLineType not minute: ").append(klineType);
        }


        if (logBuilder.length() > 0) {
            String reason = logBuilder.toString();
            LogUtils.log("OpenGLTag", "curveMonitor onSourceMinuteInit abort: " + reason);
            ChartLogger.get("TimeLineBiz", counterId)
                    .logMessage("curveMonitor onSourceMinuteInit abort: " + reason);
            return;
        }

        // chartReady decides between drawing now and parking the data.
        onMinuteDataReceived(chartReady, counterId, 0, sourceData);
    }

    @Override
    public void onSourceOverlayKlineLoadMoreInit(String mCounterId, String sourceData, boolean empty, int klineType) {
        lockAndLoadOverlay(sourceData, mCounterId);
    }

    /**
     * The surface shows and resumes. When the surface is created, a page show since the last start
     * posts a RefreshEvent.
     */
    @Override
    public void onStart() {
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
            refreshKlineData(klineType);
        }
        needRestoreOnStart = false;
    }

    @Override
    public void onStockActivityKlinesInit(List<KlineMilestoneWithTimestamp> timestamps, KlineMilestoneInfo milestoneInfo, boolean empty) {
        if (empty) {
            return;
        }
        // A ready chart replays and draws now. Otherwise the list waits for the retries, with
        // shapes cleared and the chart type set.
        if (chartReady) {
            reloadCachedSource();
            asyncApplyMilestones(timestamps);
            milestones = null;
        } else {
            milestones = timestamps;
            resetDrawShapesAndType();
            scheduleMilestoneRetries();
        }
    }

    /**
     * Hides and pauses the surface, lowers chartReady, saves the item width, and drops all parked
     * data and overlay configs. A page show decides between resuming and pausing the state.
     */
    @Override
    public void onStop() {
        dataLoaded = false;
        lastChartData = "";
        scheduleChartRefresh();
        if (surfaceView != null) {
            chartReady = false;
            surfaceView.setVisibility(INVISIBLE);
            surfaceView.onPause();
        }

        if (!cachedBoolean) {
            pauseChartState();
        } else {
            resumeChartState();
        }

        ChartSettingsStore.getInstance().setItemWidth(klineType, chartScale);

        needRestoreOnStart = false;
        pendingParams = null;
        paramQueue.clear();
        currentConfigHolder = null;
        configHolderCache.clear();
        drawPending = false;
    }

    @Override
    public void onTradeTokenAvailable(boolean isFresh) {
        refreshData();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUserBehaviorEvent(DefaultPageEvent event) {
        LogUtils.log("OpenGLTag", "onUserBehaviorEvent(UserBehaviorEvent event)");
        ThreadUtils.postDelayed(highlightRefreshRunnable, 0L);
        Set<String> set = event.getChangedKeys();
        int curKlineType = event.getKlineType();
        // A type change lifts the engine's pointer while data is loaded, and blocks the width
        // fetch for the target kind.
        if (curKlineType != klineType) {
            if (dataLoaded) {
                ChartsManager.getInstance().getChart(chartId).native_handleMouseUp(chartId, -1.0F, -1.0F);
                ChartsManager.getInstance().getChart(chartId).native_handleMouseLeave(chartId);
            }
            if (curKlineType == CommonConst.KLINE_MINUTE) {
                markStale();
            } else if (!CommonConst.KlineTypes.isMinuteLike(curKlineType)) {
                markRefreshRequested();
            }
        }
        if (set.contains("kline_type") || set.contains("restoration_type")) {
            int countType = event.getRestorationType();
            // Only a real type change resets the load state; a restoration change keeps it.
            if (set.contains("kline_type") && curKlineType != klineType) {
                hasLoaded = false;
                inSetup = true;
                hasLoaded2 = false;
                lastChartData = "";
                drawPending = false;
            }
            chartReady2 = true;
            postDelayed(new Runnable() {
                @Override
                public void run() {
                    StockDetailLbMinuteKlineViewOpenGL.setRefreshing(StockDetailLbMinuteKlineViewOpenGL.this, false);
                }
            }, 1000L);
            if (set.contains("kline_type")) {
                getStockInfoPopupWindow().dismiss();
                surfaceView.setIntervalStatic(false);
                ChartsManager.getInstance().runAfterReady(chartId,
                        this::resetDrawShapesAndType
                );
            }

            applyKlineType(curKlineType, countType);
            timeLastDoneShrinkView.setVisibility(GONE);
            if (set.contains("restoration_type")) {
                // Restoration changes are tracked per market, for values 1 and 0 only.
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
                // On a type change the size is reapplied, with chartViewLeft as the height, and
                // the hint is hidden.
                updateChartSize((int) chartViewWidth, (int) chartViewLeft);
                hideDrawToast();
            }
        }
        if (set.contains("main_ti_type")) {
            // An item width at or below 2 is raised to 2.1 on a main indicator change, then the UI
            // config is resent.
            if (set.contains("main_ti_type") && chartScale <= 2.0f) {
                chartScale = 2.1f;
            }

            ConfigHolder config = getDefaultConfigHolder();
            config.uiConfig = getLBChartsUiConfig();

            config.mConfigUpdateCallback = this::refreshChartConfig;
            ChartsManager.getInstance().applyConfigHolder(config);
        } else if (set.contains("auxiliary_change")) {
            // klineType 1000 with CYQ expanded is marked for setup on an auxiliary change; the
            // layout height follows for every type.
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


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onWSConnected(AuthSuccessEvent event) {
        // After authentication, data and trades are requested again.
        refreshKlineData(klineType);
        transactionViewModel.loadTransactions(counterId, mKlineTypeSelector.getTradeSession(), klineType, false, getSubMarket());
    }

    @Override
    public void onWSUpdate(int type) {
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void receiveEvent(AwakeEvent event) {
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
     * Removes by index from the minute or the sub indicator list, saves it, and posts
     * auxiliary_change, which resizes. An index outside the list makes List.remove throw.
     */
    public void removeIndicator(RectF rect, int toDeleteIndex) {
        if (CommonConst.KlineTypes.isMinuteLike(klineType)) {
            ThreadUtils.postDelayed(highlightRefreshRunnable, 0L);
            List<String> indicators = ChartSettingsStore.getInstance().getAuxiliaryMinuteIndicators();
            indicators.remove(toDeleteIndex);
            ChartSettingsStore.getInstance().setAuxiliaryMinuteIndicators(indicators);
            DefaultPageEvent event = new DefaultPageEvent();
            event.addChangedKey("auxiliary_change");
            EventBusHelper.post(event);
        } else {
            ThreadUtils.postDelayed(highlightRefreshRunnable, 0L);
            List<String> indicators = ChartSettingsStore.getInstance().getSubIndicators();
            indicators.remove(toDeleteIndex);
            ChartSettingsStore.getInstance().setSubIndicators(indicators);
            DefaultPageEvent event = new DefaultPageEvent();
            event.addChangedKey("auxiliary_change");
            EventBusHelper.post(event);
        }
    }

    @Override
    public void onDrawBarPositionChanged(int y, boolean show) {
    }

    @Override
    public void onRefreshRequested() {
        ThreadUtils.postDelayed(highlightRefreshRunnable, 0L);
    }

    /**
     * Clears the shape in the engine at once. A saved shape (edit record above -1) is also deleted
     * through the data center. Either result reloads the shapes for the data center's time range,
     * and success also clears the create and edit records on the render thread.
     */
    @Override
    public void onDeleteDrawShape() {
        ChartsManager.getInstance().getDrawManager().drawClearShape(chartId);
        ChartsManager.getInstance().redraw(chartId);
        String returnStr = ChartsManager.getInstance().getDrawManager().getCurrentDrawShapeConfig(chartId);
        JSONObject configObj = JSON.parseObject(returnStr);
        DrawConfigInfo drawConfigInfo = JSON.toJavaObject(configObj, DrawConfigInfo.class);
        drawOperationBar.setDrawConfigInfo(drawConfigInfo);

        if (drawOperationBar.getEditRecordInfo() > -1) {
            KLineDataCenter.getInstance().deleteDrawShape(drawOperationBar.getEditRecordInfo(), new KLineDataCenter.OperateDrawShapeCallback() {
                @Override
                public void onFail() {
                    drawOperationBar.refreshState();
                    KLineDataCenter.OperateDrawShapeCallback.super.onFail();
                    KLineDataCenter.getInstance().getDrawShape(StockDetailLbMinuteKlineViewOpenGL.getCounterIdOf(StockDetailLbMinuteKlineViewOpenGL.this), StockDetailLbMinuteKlineViewOpenGL.getKlineType(StockDetailLbMinuteKlineViewOpenGL.this),
                            KLineDataCenter.getInstance().minTimestamp, KLineDataCenter.getInstance().maxTimestamp);
                }

                @Override
                public void onSuccess() {
                    StockDetailLbMinuteKlineViewOpenGL.getSurfaceViewOf(StockDetailLbMinuteKlineViewOpenGL.this).queueEvent(new Runnable() {
                        @Override
                        public void run() {
                            ChartsManager.getInstance().getDrawManager().drawClearCompleteCreateRecord(StockDetailLbMinuteKlineViewOpenGL.getChartId(StockDetailLbMinuteKlineViewOpenGL.this));
                            ChartsManager.getInstance().getDrawManager().drawClearCompleteEditRecord(StockDetailLbMinuteKlineViewOpenGL.getChartId(StockDetailLbMinuteKlineViewOpenGL.this));
                            ChartsManager.getInstance().redraw(StockDetailLbMinuteKlineViewOpenGL.getChartId(StockDetailLbMinuteKlineViewOpenGL.this));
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
     * Runs on the render thread. true turns the config's trade list off (state 0) when it is on,
     * false turns it on (state 1), then the config is sent. Nothing happens before a config has
     * been sent.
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

    /**
     * Queues a data refresh and render once the surface exists.
     */
    @Override
    public void onSurfaceReady() {
        if (surfaceView != null) {
            surfaceView.queueEvent(this::refreshChartRender);
        }
    }
}
