package com.melritec.market.mvp.ui.widget.stockDetail;

import android.app.Activity;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;

import butterknife.BindView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.ll.chart.drawing.entity.KlineMilestoneWithTimestamp;
import com.melritec.android.libui.guideview.GuideViewHelper;
import com.melritec.common.global.constant.CommonConst;
import com.melritec.common.global.entity.StockHold;
import com.melritec.common.manager.dialog.DialogManager;
import com.melritec.common.manager.dialog.DialogTask;
import com.melritec.common.router.ServiceRouter;
import com.melritec.common.router.service.AccountService;
import com.melritec.common.router.service.IVolcengineService;
import com.melritec.common.router.service.TradeService;
import com.melritec.common.router.service.WealthService;
import com.melritec.common.swipeback.SwipeBackLayout;
import com.melritec.common.utils.DrawableUtils;
import com.melritec.common.utils.trackdata.TrackDataUtils;
import com.melritec.common.viewmodel.ShareViewModel;
import com.melritec.common.ws.base.IWSStatusChangedCallBack;
import com.melritec.core.concurrent.ThreadUtils;
import com.melritec.core.uitls.DensityUtils;
import com.melritec.core.uitls.JsonUtils;
import com.melritec.core.uitls.LogUtils;
import com.melritec.core.uitls.NumberUtils2;
import com.melritec.lib.lbcharts.configure.ChartsUIConfig;
import com.melritec.lib.lbcharts.configure.ConfigHolder;
import com.melritec.lib.xgchart.XGSurfaceView;
import com.melritec.lib.xgchart.render.ChartDataHook;
import com.melritec.market.R;
import com.melritec.market.config.ChartSettingsStore;
import com.melritec.market.config.IndicatorConfig;
import com.melritec.market.config.MarketConfig;
import com.melritec.market.mvp.model.data.IKlineDataWatcher;
import com.melritec.market.mvp.model.data.KLineDataCenter;
import com.melritec.market.mvp.model.data.bean.FinancialDataResponse;
import com.melritec.market.mvp.stockdetail.MergeGuideDialog;
import com.melritec.market.mvp.ui.fragment.TransactionListView;
import com.melritec.market.mvp.ui.widget.KlineTypeSelector;
import com.melritec.market.mvp.ui.widget.MinuteTechIndicatorSelectorViewOpenGL;
import com.melritec.market.mvp.ui.widget.TechIndicatorSelectorViewOpenGL;
import com.melritec.market.mvp.ui.widget.stockDetail.base.BaseStockDetailConstraintView;
import com.melritec.market.mvp.ui.widget.stockDetail.base.StockDetailModule;
import com.melritec.market.mvp.ui.widget.stockDetail.draw.DrawOperationListener;
import com.melritec.market.mvp.ui.widget.stockDetail.draw.StockDetailDrawOperationBar;
import com.melritec.market.mvp.ui.widget.stockDetail.utils.ChartController;
import com.melritec.market.mvp.ui.widget.stockDetail.utils.ChartsUtils;
import com.melritec.market.mvp.ui.widget.stockDetail.view.CompanyActionView;
import com.melritec.market.util.LandscapeUtil;

import account.AccountChangeListener;

import bus.EventBusHelper;

import chartevent.ChartClickEvent;

import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

import refresh.RefreshEvent;

import stockchart.ChartLoadingCallback;
import stockchart.ChartRefreshCallback;
import stockchart.KlineChartView;
import stockchart.SocialNoticeCenter;

/**
 * 股票详情页—分时K线图
 */
public class StockDetailLbMinuteKlineViewOpenGL extends BaseStockDetailConstraintView implements
        IKlineDataWatcher,
        AccountChangeListener,
        IWSStatusChangedCallBack, KlineChartView, ChartLoadingCallback, ChartRefreshCallback, ChartDataHook, SocialNoticeCenter, DrawOperationListener, TradeService.TokenListener {

    @BindView(R.id.ll_kline_type_select_layout)
    KlineTypeSelector mKlineTypeSelector;

    @BindView(R.id.rv_data_indicator_OpenGL)
    TechIndicatorSelectorViewOpenGL mTechIndicatorSelectorView;
    @BindView(R.id.rv_line_indicator_OpenGL)
    MinuteTechIndicatorSelectorViewOpenGL mMinuteTechIndicatorSelectorView;

    TransactionListView transactionListView;

    StockDetailDrawOperationBar drawOperationBar;

    private SwipeBackLayout swipeBackLayout;

    @BindView(R.id.progress)
    ProgressBar loadingProgress;

    @BindView(R.id.llChartContainer)
    FrameLayout llChartContainer;
    private CompanyActionView companyActionView;
    private String counterId;
    private int klineType;
    private int klineSubType;
    private XGSurfaceView surfaceView;
    private ChartsUIConfig uiConfig;
    private IVolcengineService volcengineService = ServiceRouter.getVolcengineService();
    private final AccountService accountService;
    private final TradeService tradeService;
    private boolean inSetup;
    private boolean hasLoaded;
    private boolean hasLoaded2;
    private float lastScrollDistance;
    private float indicatorOffset;
    private volatile boolean chartReady;
    private Runnable pendingRunnable;
    private volatile FinancialDataResponse financialData;
    private volatile List<KlineMilestoneWithTimestamp> milestones;
    private volatile boolean isDataApplied;
    private volatile boolean isDefaultDataLoaded;
    private float chartScale;
    private int chartId;
    private int lastRefreshType;
    private boolean chartReady2;
    private float chartViewWidth;
    private float chartViewLeft;
    private int chartContentWidth;
    @NonNull
    private ChartController chartController;
    private volatile boolean isOtherFetchBlocked;
    private volatile boolean isMinuteFetchBlocked;
    private boolean volatileFlagRefreshed;
    private View toastView;
    private TextView priceText;
    private TextView changeText;
    private WealthService wealthService;
    private ShareViewModel shareViewModel;

    private void showMergeGuideDialog() {
        MergeGuideDialog guideDialog = new MergeGuideDialog();
        guideDialog.setup((Activity) getContext(), mKlineTypeSelector.getView().findViewById(R.id.lineMinute),
                mKlineTypeSelector.getView().findViewById(R.id.iv_quote_setting_entrance));
        DialogTask task = new DialogTask.Builder().IDialog(guideDialog).popupInsertType(0).priority("S-500").build();
        DialogManager.getInstance().show(task);
        // The guide is marked shown when the dialog is queued, not when it is displayed.
        GuideViewHelper.Companion.getInstance().markShown("stock_detail_merge_guide");
    }

    private void refreshTransactionList() {
        if (securityInfo == null) {
            return;
        }
        if (securityInfoProvider == null) {
            return;
        }

        boolean displayTransactionList = shouldShowTransactionList();
        // The listener is registered before bind, so it is in place before the list receives data.
        registerTransactionListListener();

        transactionListView.bind(counterId,
                getLifecycleOwner(),
                1,
                mKlineTypeSelector.getTradeSession());
        // This call also recomputes the chart container width for the new visibility.
        setLvTransactionVisibility(displayTransactionList ? VISIBLE : GONE);
    }

    private void applyChartConfigOnGlThread(boolean fulfilledWidth, int contentWidthPx) {
        com.melritec.lib.lbcharts.ChartsManager.getInstance().refreshLayout(chartId);
        if (surfaceView != null) {
            // handleConfigApplied must run on the GL thread, so it is queued on the surface.
            surfaceView.queueEvent(() -> handleConfigApplied(fulfilledWidth, contentWidthPx));
        }
    }

    private void scheduleChartReset() {
        refreshOnRenderThread();
    }

    private void notifyChartDataChanged() {
        // The refresh event is posted only once the GL surface exists.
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

    private void updateChartLayoutWidth() {
        // Width is applied only when the indicator selector for the current kline family exists.
        if (securityInfo != null && llChartContainer != null
                && (!CommonConst.KlineType.isMinute(klineType) || mMinuteTechIndicatorSelectorView != null)
                && (!CommonConst.isCandleKline(klineType) || mTechIndicatorSelectorView != null)) {
            // The transaction pane costs its dimen plus 2 dp, and only when the shared model
            // reports it shown.
            int transactionWidth = shareViewModel.isTransactionShown()
                    ? (int) getResources().getDimension(R.dimen.transaction_width) + DensityUtils.dp2px(2.0F) : 0;
            int singlePaneWidth = !shouldShowTransactionList() ? 0 : transactionWidth;
            // Container width is the selector's measured width minus 32 dp. At density 3 a 1080 px
            // selector gives 1080 − 96 = 984 px, before the transaction pane is subtracted.
            chartContentWidth = ((View) mKlineTypeSelector).getMeasuredWidth() - DensityUtils.dp2px(32.0F);
            ViewGroup.LayoutParams lps = llChartContainer.getLayoutParams();
            int newWidth = lps.width = chartContentWidth - singlePaneWidth;
            float lastWidth = indicatorOffset;
            // Candle charts re-enter setup when the container width differs from the last recorded
            // one. The first pass has indicatorOffset 0, so it never triggers a reset.
            if (lastWidth > 0.0F && newWidth != lastWidth && CommonConst.isCandleKline(klineType)) {
                inSetup = true;
                hasLoaded = false;
            }
            int width = lps.width;
            // Only positive widths are stored, so an unmeasured pass does not overwrite the last
            // good width.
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

    private void finishOverlayLoadMore() {
        com.melritec.lib.lbcharts.ChartsManager.getInstance().refreshLayout(chartId);
        if (surfaceView != null) {
            // The render request is queued on the GL thread, after the layout refresh above.
            surfaceView.queueEvent(() -> resumeChart());
        }
        chartReady2 = false;
        volcengineService.log(
                "OpenGLTag",
                "androidPush onOverlayLoadMoreKlineFinish unlock counterId=" + counterId + " klineType=" + klineType
        );
    }

    private void loadDefaultChartData() {
        // Runs at most once per isDefaultDataLoaded reset, and only after chartReady. The flag is
        // set after applyChartData, so a throw leaves it unset and a later call tries again.
        if (!(chartReady && !isDefaultDataLoaded)) return;
        applyChartData("");
        isDefaultDataLoaded = true;
    }

    private void restartNativeWidthFetch() {
        if (!(isChartScrollable())) return;
        // Resetting the counter to 0 gives this fetch the full budget of 40 retries. Without it,
        // an earlier exhausted count would remove the chart on the first failed check.
        lastRefreshType = 0;
        fetchChartData();
    }

    private void applyChartConfig() {
        // surfaceView must be non-null and attached. The UI config takes its size from the parent
        // container.
        View container = (View) surfaceView.getParent();
        MarketConfig.Companion registry = MarketConfig.Companion;
        String chartConfig;
        if (registry.getInstance().getChartConfig() != null) {
            chartConfig = registry.getInstance().getChartConfig().tradeday_config;
        } else {
            chartConfig = "";
        }
        // An empty trade-day config is not sent to the bridge.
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
                securityInfo,
                ChartSettingsStore.getInstance().getDisplayKlineType(),
                true,
                shareViewModel.isTransactionShown()
        )));
        com.melritec.lib.lbcharts.ChartsManager.getInstance().getBridge().setChartType(chartId, ChartsUtils.getMainDataType(klineType), ChartsUtils.mapPeriodToType(klineType, mKlineTypeSelector.getTradeSession()));
        String indicatorMap = JsonUtils.toJson(IndicatorConfig.getInstance().buildIndicators(ChartsUtils.getPriceDecimals(securityInfo), 80));
        com.melritec.lib.lbcharts.ChartsManager.getInstance().getBridge().setChartsIndicators(chartId, indicatorMap);
    }

    private void applyPendingKlineMilestones() {
        // This method and applyPendingFinancialData share isDataApplied, so whichever runs first
        // after chartReady blocks the other. The flag is set even when nothing was pending. If the
        // async call throws, finally still drops the pending value but the flag stays false.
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

    private void restoreScrollPosition() {
        // Skips work while the surface has no width, because the offset depends on the laid-out
        // size.
        if (surfaceView.getWidth() < 1) {
            return;
        }
        float scrollX = calculateScrollOffset(surfaceView.getSumDistanceX());

        // A NaN offset would corrupt the accumulated scroll distance, so it is dropped.
        if (Float.isNaN(scrollX)) {
            return;
        }
        surfaceView.scrollChartBy(scrollX);
        if (!CommonConst.KlineType.isMinute(klineType)) {
            com.melritec.lib.lbcharts.ChartsManager.getInstance().requestRender(chartId);
        }

        // Scroll and scale are locked for 100 ms after the programmatic scroll. They are then
        // restored from isScrollEnabled, not forced back on.
        surfaceView.setScrollEnabled(false);
        surfaceView.setScaleEnabled(false);
        postDelayed(new Runnable() {
            @Override
            public void run() {
                surfaceView.setScrollEnabled(isScrollEnabled(StockDetailLbMinuteKlineViewOpenGL.this));
                surfaceView.setScaleEnabled(isScrollEnabled(StockDetailLbMinuteKlineViewOpenGL.this));
            }
        }, 100L);
        hasLoaded2 = false;
    }

    private void resetDrawShapesAndType() {
        String periodName = ChartsUtils.mapPeriodToType(klineType, mKlineTypeSelector.getTradeSession());
        // Clears the drawn shapes for the current period before the chart type is reset.
        String emptyShapeJson = "{\"draw_shapes\":[]}";
        com.melritec.lib.lbcharts.ChartsManager.getInstance().getBridge().setDrawShapeData(chartId, periodName, 0, emptyShapeJson);
        com.melritec.lib.lbcharts.ChartsManager.getInstance().getBridge().endIntervalStatistic(chartId);
        com.melritec.lib.lbcharts.ChartsManager.getInstance().getBridge().setChartType(chartId, ChartsUtils.getMainDataType(klineType), ChartsUtils.mapPeriodToType(klineType, mKlineTypeSelector.getTradeSession()));
    }

    private void applyPendingFinancialData() {
        // Same shared gate as applyPendingKlineMilestones. Financial data that arrives after
        // milestones were applied is ignored here.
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

    private void restoreScrollAfterLayout() {
        if (surfaceView.getWidth() < 1 || !isChartScrollable()) {
            return;
        }

        // Scrolls by the difference so the total distance equals the saved value. For example,
        // saved 300 with current 120 scrolls by 180.
        surfaceView.scrollChartBy(lastScrollDistance - surfaceView.getSumDistanceX());
        surfaceView.setScrollEnabled(false);
        surfaceView.setScaleEnabled(false);
        postDelayed(new Runnable() {
            @Override
            public void run() {
                surfaceView.setScrollEnabled(isScrollEnabled(StockDetailLbMinuteKlineViewOpenGL.this));
                surfaceView.setScaleEnabled(isScrollEnabled(StockDetailLbMinuteKlineViewOpenGL.this));
            }
        }, 100L);
    }

    public static SimpleDateFormat createTimeZoneDateFormat(String str, String str2) {
        SimpleDateFormat dateFormat = new SimpleDateFormat(str, Locale.getDefault());
        // TimeZone.getTimeZone returns GMT for an unknown ID, so a bad zone string silently
        // formats in GMT. A new formatter is made on each call because SimpleDateFormat is not
        // thread-safe.
        dateFormat.setTimeZone(TimeZone.getTimeZone(str2));
        return dateFormat;
    }

    private void refreshChartConfig() {
        com.melritec.lib.lbcharts.ChartsManager.getInstance().getBridge().updateConfig(chartId);

        com.melritec.lib.lbcharts.ChartsManager.getInstance().refreshLayout(chartId);

        com.melritec.lib.lbcharts.ChartsManager.getInstance().requestRender(chartId);
    }

    private void showLoading() {
        loadingProgress.setVisibility(View.VISIBLE);
    }

    private void handleFrameDataMessage(ChartClickEvent event) {
        // Expects the keys color, counter_id and frame in the event payload.
        JSONObject jsonObject = JSON.parseObject(event.data);
        String color = jsonObject.getString("color");
        String counterId_1 = jsonObject.getString("counter_id");
        JSONArray positionArray = jsonObject.getJSONArray("frame");
        chartController.showFrame(positionArray, counterId_1, color, llChartContainer, getContext());
    }

    private void onChartDataReceived(String text) {
        refreshFiveDayChart(text);
    }

    private void showDrawToast() {
        ViewGroup parent = (ViewGroup) ((Activity) getContext()).getWindow().getDecorView();
        // The toast view is inflated and added to the decor view only once. hideDrawToast only
        // sets it to GONE and never removes it.
        if (null == toastView) {
            toastView = LayoutInflater.from(getContext()).inflate(R.layout.draw_toast_info, null, false);
            priceText = toastView.findViewById(R.id.tv_toast_title);
            changeText = toastView.findViewById(R.id.tv_toast_step);
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER_HORIZONTAL);
            layoutParams.setMargins(DensityUtils.dp2px(60.0F), 0, DensityUtils.dp2px(60.0F), (int) getToastBottomMargin());
            layoutParams.gravity = Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM;
            toastView.setBackground(DrawableUtils.Companion.createRoundDrawable(R.color.common_toast_color, DensityUtils.dp2px(8.0F), 0, 0.0F));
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

    private void showMergeGuideIfNeeded() {
        if (GuideViewHelper.Companion.getInstance().shouldShow("stock_detail_merge_guide")
                && LandscapeUtil.isMergeSessionMarket(securityInfoProvider.getSubMarket())) {
            // Posted so the dialog is set up from the UI queue rather than inside the current
            // call.
            post(() -> showMergeGuideDialog());
        }
    }

    private void pauseChartState() {
        volatileFlagRefreshed = true;
        chartController.clear();
        if (surfaceView != null) {
            surfaceView.setShowHistoryTimeline(false);
        }
        getStockInfoPopupWindow().dismiss();
        if (!CommonConst.KlineType.isMinute(klineType)) {
            // Only non-minute charts drop back into setup here. volatileFlagRefreshed stays true
            // until resumeChartState clears it.
            inSetup = true;
            hasLoaded = false;
            hasLoaded2 = false;
        }
    }

    private void onChartDataRefreshed(String text) {
        refreshFiveDayChart(text);
    }

    private boolean isTransactionListAvailable() {
        boolean isShowCostLine = ChartSettingsStore.getInstance().isShowCostLine();
        StockHold hold = wealthService.getStockHold(counterId);
        if (hold == null) {
            return false;
        }
        // Position data counts as visible when logged out, or when logged in and StockDetailModule
        // allows it.
        boolean isSecrityLogin = !accountService.isLogin() || StockDetailModule.Companion.isPositionVisible();
        float currentQuantity = NumberUtils2.parseFloat(hold.quantity);
        // Requires the cost-line setting and a positive held quantity. A missing hold returns
        // false earlier.
        return isShowCostLine && currentQuantity > 0f && isSecrityLogin;
    }

    private void setLvTransactionVisibility(int value) {
        transactionListView.setKlineType(klineType);
        transactionListView.setVisibility(value);
        // Every visibility change resizes the chart and indicator views to match.
        updateChartLayoutWidth();
    }

    private void setMinuteTechIndicatorSelectorViewVisibility(int value) {
        mMinuteTechIndicatorSelectorView.setVisibility(value);
    }

    private void setOrderData(ConfigHolder configHolder) {
        // Order points are attached only when the setting is on and the user is either
        // trade-logged-in or not logged in at all.
        if (ChartSettingsStore.getInstance().isShowOrderPoints() && (tradeService.isTradeLogin() || !accountService.isLogin())) {
            configHolder.orderData = JsonUtils.toJson(KLineDataCenter.getInstance().getOrderPoints(counterId, klineType));
        }
    }

    private void setTechIndicatorSelectorViewVisibility(int value) {
        mTechIndicatorSelectorView.setVisibility(value);
    }

    private void resumeChartState() {
        volatileFlagRefreshed = false;
        // If no load-more ran while paused, the chart is marked loaded and the current scroll is
        // saved for restoreScrollAfterLayout. Otherwise it goes back into setup.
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

    private void applyLoadMoreChartData(String text, boolean restoreFlag) {
        // hasLoaded2 tells resumeChartState and restoreScrollPosition that a load-more happened.
        // chartReady2 stays true until finishOverlayLoadMore clears it.
        hasLoaded2 = true;
        chartReady2 = true;
        volcengineService.log("OpenGLTag", "androidPush onLoadMoreFinish lock counterId=" + counterId + " klineType=" + klineType);
        hideLoading();
        surfaceView.setScrollEnabled(isChartScrollable());
        surfaceView.setScaleEnabled(isChartScrollable());

        // The content width is captured before applyConfig, so the callback receives the width
        // from before the new data was loaded.
        int contentWidthDP = com.melritec.lib.lbcharts.ChartsManager.getInstance().getContentSize(chartId)[0];
        ConfigHolder configHolder = getDefaultConfigHolder();
        configHolder.direction = 1;

        configHolder.quoteConfig = ChartsUtils.buildQuoteConfigWithSession(securityInfo, mKlineTypeSelector, klineType, getCost(), chartController.getCompareData());
        configHolder.uiConfig = getLBChartsUiConfig();
        configHolder.chartData = text;
        int tradeStatus = securityInfo.getQuoteInfo().getTradeStatus();
        configHolder.cyqData = KLineDataCenter.getInstance().getCYQSourceData(counterId, klineType, tradeStatus);
        configHolder.klineExtraData = KLineDataCenter.getInstance().getSourceKlineExtra(counterId, klineType, klineSubType, false);
        // The callback reaches handleConfigApplied on the GL thread through
        // applyChartConfigOnGlThread. The restore flag and the earlier width travel with it
        // unchanged.
        configHolder.mConfigUpdateCallback = () -> applyChartConfigOnGlThread(restoreFlag, contentWidthDP);
        com.melritec.lib.lbcharts.ChartsManager.getInstance().applyConfig(configHolder);
    }

    private boolean isChartScrollable() {
        // && binds tighter than ||, so non-minute types are always scrollable. Minute charts are
        // scrollable only when securityInfo is present and supports history.
        return securityInfo != null && securityInfo.supportsHistory() || !CommonConst.KlineType.isMinute(klineType);
    }

    private void scheduleChartRefresh() {
        if (surfaceView == null) return;
        // Both calls run on the render thread, ending the interval statistic before the data is
        // reloaded.
        surfaceView.queueRenderTask(new Runnable() {
            @Override
            public void run() {
                com.melritec.lib.lbcharts.ChartsManager.getInstance().getBridge().endIntervalStatistic(chartId);
                com.melritec.lib.lbcharts.ChartsManager.getInstance().getBridge().reloadData(chartId);
            }
        });
        getStockInfoPopupWindow().dismiss();
        // The render-mode update waits 200 ms, after the queued reload has been handed off.
        postDelayed(() -> updateSurfaceRenderMode(), 200L);
    }

    private void onChartEventUpdated(String event, String text) {
        showOverlayChart(event, text);
    }

    private void refreshCounterData() {
        onSecurityInfoLoaded(getCounterId());
    }

    private void fetchChartData() {
        // Non-minute types are gated by isOtherFetchBlocked, and klineType 0 by
        // isMinuteFetchBlocked. A minute type other than 0 is checked against neither flag.
        if ((((!CommonConst.KlineType.isMinute(klineType) && isOtherFetchBlocked) || (klineType == 0 && isMinuteFetchBlocked)))) {
            return;
        }
        int[] sizeBefore = com.melritec.lib.lbcharts.ChartsManager.getInstance().getContentSize(chartId);
        LogUtils.info("OpenGLTag", "fetchCharts contentWidthDP is " + sizeBefore[0]
                + " chartViewWidth is " + chartViewWidth + " chartView.getWidth() is " + surfaceView.getWidth()
                + " mObtainNativeWidthRetryCount is " + lastRefreshType);
        // The chart counts as ready only when the native content width, chartViewWidth and the
        // surface width are all positive. Any zero reading starts the retry path instead of
        // scrolling.
        if (!(sizeBefore[0] > 0 && chartViewWidth > 0.0F && surfaceView.getWidth() >= 1)) {
            // 原生宽度未就绪时按递增间隔重试，最多 40 次
            if (lastRefreshType >= 40) {
                removeChartView();
            } else {
                lastRefreshType++;
                // Retries 1 to 10 wait 1 ms, 11 to 20 wait 5 ms, and 21 to 40 wait 50 ms. That is
                // 10×1 + 10×5 + 20×50 = 1060 ms in total before the chart view is removed.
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

    private void onInitFailed(Exception e) {
        Map<String, Object> trackData = new HashMap<>();
        // getMessage may be null, and it is reported as is.
        trackData.put("errorMsg", e.getMessage());
        TrackDataUtils.report("OpenGLInitFail", trackData);
    }

    private void runPendingAction() {
        // The runnable is cleared only after it returns, so one that throws stays pending.
        if (pendingRunnable != null) {
            pendingRunnable.run();
            pendingRunnable = null;
        }
    }
}
