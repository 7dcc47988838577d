/*
 * Hosts the quote tab of a stock detail page: a pull-to-refresh scroll view holding a container of
 * detail modules that a QuoteModuleManager builds from the module list for the current quote
 * template. The fragment passes its start, resume, pause and stop on to every module. On each
 * scroll it works out which modules entered or left the viewport, toggles the compact title past
 * 60dp, and times how long the capital-flow and related-stock modules are exposed for analytics.
 * EventBus events drive quick-trade scrolling, chart reloads and exposure rechecks, so the
 * fragment registers in initViews and unregisters in onDestroy. It also opens the landscape detail
 * route on rotation and stitches selected modules into one bitmap for sharing.
 */
package com.melritec.market.mvp.ui.fragment.detail;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;

import butterknife.BindView;

import com.melritec.android.libui.drawer.DrawerLayoutScrollView;
import com.melritec.android.mdmarket.export.util.ChartViewIdUtils;
import com.melritec.common.global.constant.CommonConst;
import com.melritec.common.global.entity.StockDetail;
import com.melritec.common.kotlin.expansion.ExpansionUtil;
import com.melritec.common.quoteCenter.QuoteUtils;
import com.melritec.common.quoteCenter.entity.WarrantDetail;
import com.melritec.common.router.AppRoutes;
import com.melritec.common.utils.ViewVisibilityUtil;
import com.melritec.common.utils.track.TrackUtils2;
import com.melritec.common.utils.trackdata.TrackDataUtils;
import com.melritec.core.concurrent.ThreadUtils;
import com.melritec.core.uitls.BitmapUtil;
import com.melritec.core.uitls.CollectionUtils2;
import com.melritec.core.uitls.DebugLogUtil;
import com.melritec.core.uitls.DensityUtils;
import com.melritec.core.uitls.KeyboardUtils;
import com.melritec.core.uitls.LogUtils;
import com.melritec.lib.lbcharts.ChartsManager;
import com.melritec.market.R;
import com.melritec.market.R2;
import com.melritec.market.config.ChartSettingsStore;
import com.melritec.market.config.IndicatorConfig;
import com.melritec.market.config.entity.AllIndicatorInfoNew;
import com.melritec.market.mvp.manager.ModuleManager;
import com.melritec.market.mvp.manager.QuoteModuleManager;
import com.melritec.market.mvp.model.entity.DynamicStockDetailModule;
import com.melritec.market.mvp.model.entity.DynamicStockDetailModuleConfig;
import com.melritec.market.mvp.ui.activity.DynamicStockDetailActivity;
import com.melritec.market.mvp.ui.utils.StockDetailTabUtil;
import com.melritec.market.mvp.ui.utils.stockshare.StockDetailShareHelper;
import com.melritec.market.mvp.ui.widget.quotelevel.QuoteLevelKickOffView;
import com.melritec.market.mvp.ui.widget.stockDetail.StockDetailAHView;
import com.melritec.market.mvp.ui.widget.stockDetail.StockDetailAdrView;
import com.melritec.market.mvp.ui.widget.stockDetail.StockDetailBaseInfo;
import com.melritec.market.mvp.ui.widget.stockDetail.StockDetailExposureEvent;
import com.melritec.market.mvp.ui.widget.stockDetail.StockDetailModuleContainerNew;
import com.melritec.market.mvp.ui.widget.stockDetail.StockDetailPolicyView;
import com.melritec.market.mvp.ui.widget.stockDetail.StockDetailQuoteChangeView;
import com.melritec.market.mvp.ui.widget.stockDetail.StockDetailTopNewsQuote;
import com.melritec.market.mvp.ui.widget.stockDetail.StockDetailUsStockBeforeAfterView;
import com.melritec.market.mvp.ui.widget.stockDetail.StockDetailUsStockOvernightView;
import com.melritec.market.mvp.ui.widget.stockDetail.base.StockDetailModule;
import com.melritec.market.mvp.ui.widget.stockDetail.capital.StockDetailFlowView;
import com.melritec.market.mvp.ui.widget.stockDetail.option.OptionDetailUnderlyStockView;
import com.melritec.market.mvp.ui.widget.stockDetail.param.StockDetailParamsNew;
import com.melritec.market.mvp.ui.widget.stockDetail.related.StockRelatedView;
import com.melritec.market.mvp.ui.widget.stockDetail.utils.StockDetailModuleManager;
import com.melritec.market.mvp.ui.widget.stockDetail.warrant.WarrantDetailUnderlyStockView;
import com.melritec.market.util.LandscapeUtil;
import com.melritec.watchlist.export.manager.OrientationManager;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.sensorsdata.analytics.android.sdk.ScreenAutoTracker;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import kotlin.Unit;

import lb.quote.gateway.OptionDetailResponseOuterClass;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

import com.scwang.smart.refresh.layout.api.RefreshLayout;

import quote.detail.QuoteListener;
import quote.detail.StockDetailView;
import quote.detail.StockQuote;

import skin.support.widget.SkinCompatSupportable;

import stockevent.ChartStateEvent;
import stockevent.QuickTradeEvent;
import stockevent.StockDetailRefreshEvent;
import stockevent.ViewHeightEvent;

import eventbus.EventBusHelper;
import titlebar.TitleVisibilityEvent;

/**
 * 行情页承载各详情模块的fragment
 */
public class DynamicStockDetailQuoteFragment extends DynamicStockDetailBaseFragment implements SkinCompatSupportable, ScreenAutoTracker {

    /**
     * 监听竖横屏，进入横屏
     */
    private OrientationManager.OrientationObserver orientationListener = new OrientationManager.OrientationObserver() {
        // The observer acts only while this fragment is attached, added, visible to the user and
        // marked resumed by notifyStockDetailShown, so hidden tabs and paused pages never open the
        // landscape page.
        @Override
        public boolean isInterceptingDirection() {
            return !isDetached()
                    && isAdded()
                    && getUserVisibleHint()
                    && isResumed;
        }

        @Override
        public void onDirectionConfirmed(@NonNull OrientationManager.ScreenDirection curDirection) {
            // Counters that QuoteUtils flags as having no landscape view ignore rotation entirely.
            if (QuoteUtils.isLandscapeUnsupported(getCounterId())) {
                return;
            }

            // Either landscape orientation opens the horizontal detail route, but only when no
            // landscape page is already open, so repeated sensor callbacks do not stack pages.
            if ((curDirection == OrientationManager.ScreenDirection.LANDSCAPE ||
                    curDirection == OrientationManager.ScreenDirection.LANDSCAPE_REVERSE) &&
                    !LandscapeUtil.isLandscapeOpened()) {
                AppRoutes.instance.openHorizontalStockDetailFlagged(counterId, 0).build().navigate();
            }
        }

        // Intermediate direction changes are ignored; only confirmed directions act.
        @Override
        public void onDirectionChanged(@NonNull OrientationManager.ScreenDirection curDirection) {

        }
    };
    /**
     * Set true by notifyStockDetailShown and false at the start of onPause; it gates the
     * orientation observer.
     */
    private boolean isResumed = false;
    /**
     * True for 500 ms after a quick-trade scroll starts, so that onScrollChanged does not hide the
     * keyboard or call onPageHidden during that programmatic scroll.
     */
    private boolean quickTradeScrolling;
    @BindView(R2.id.detail_quote_content)
    public DrawerLayoutScrollView scrollView;
    /**
     * Kept as a field so onDestroyView can remove the same listener instance that
     * bindStockDetailListener added.
     */
    private QuoteListener quoteListener;

    @BindView(R2.id.quoteLevelKickOffView)
    QuoteLevelKickOffView quoteLevelKickOffView;
    @BindView(R2.id.refreshLayout)
    SmartRefreshLayout refreshLayout;
    @BindView(R2.id.dynamic_container)
    StockDetailModuleContainerNew dynamicContainer;


    /**
     * Makes onLazyLoad run its start, shown and resume sequence only once.
     */
    private boolean firstStart = true;
    /**
     * Scroll distance in pixels beyond which the compact title is shown; 60dp becomes 180px on a
     * density-3 screen.
     */
    private final int scrollThreshold = DensityUtils.dp2px(60F);
    /**
     * Last title state posted, so TitleVisibilityEvent fires only when the state flips, not on
     * every scroll step.
     */
    private boolean titleVisible = false;
    protected int pageId = 1117;

    @Override
    protected ModuleManager createManager() {
        // The manager is built from stockDetailView and dynamicContainer, so both must be set by
        // the time the base class calls this.
        return new QuoteModuleManager(this, stockDetailView, getModuleContainer());
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onResume() {
        // Marks the page as shown and posts the chart exposure event before the base resume runs
        // and before the modules are resumed.
        notifyStockDetailShown();
        super.onResume();

        // Modules are resumed only after the fragment itself has resumed.
        performResume();
        LogUtils.info("TAG", "xsLevel detailPage33 quoteLevelKickOffView is " + System.identityHashCode(quoteLevelKickOffView));
    }

    @Override
    public void onStart() {
        super.onStart();
        performStart();
    }

    @Override
    public void onPause() {
        // Cleared first so the orientation observer stops acting as soon as pausing begins.
        isResumed = false;
        if (stockDetailView != null) {
            // Posts the exposure event with true for this page's chart id; notifyStockDetailShown
            // posts the matching event with false.
            EventBusHelper.post(new StockDetailExposureEvent(true, ChartViewIdUtils.getChartViewId(stockDetailView.getPageTitle())));
        }
        super.onPause();
        // Modules are paused after the fragment, and the loop is skipped when the container has no
        // modules.
        List<StockDetailModule> moduleViews = dynamicContainer.getDetailModuleViews();
        if (!CollectionUtils2.isEmpty(moduleViews)) {
            for (StockDetailModule view : moduleViews) {
                view.onPause();
            }
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        List<StockDetailModule> moduleViews = dynamicContainer.getDetailModuleViews();
        if (!CollectionUtils2.isEmpty(moduleViews)) {
            for (StockDetailModule view : moduleViews) {
                view.onStop();
            }
        }
    }

    /**
     * Shared by onResume and the first lazy load; it calls onResume on each module in container
     * order.
     */
    public void performResume() {
        List<StockDetailModule> moduleViews = dynamicContainer.getDetailModuleViews();
        if (!CollectionUtils2.isEmpty(moduleViews)) {
            for (StockDetailModule view : moduleViews) {
                view.onResume();
            }
        }
    }

    /**
     * Shared by onStart and the first lazy load; it calls onStart on each module in container
     * order.
     */
    public void performStart() {
        LogUtils.info("OpenGLTag", "DynamicStockDetailQuoteFragment onStart");
        List<StockDetailModule> moduleViews = dynamicContainer.getDetailModuleViews();
        if (!CollectionUtils2.isEmpty(moduleViews)) {
            for (StockDetailModule view : moduleViews) {
                view.onStart();
            }
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.market_fragment_stock_detail_quote;
    }

    @Override
    public String getScreenUrl() {
        // Derivatives get their own screen URL, the class name plus "_derivative", so the
        // analytics SDK counts their views apart from ordinary stocks.
        if (QuoteUtils.isDerivative(counterId)) {
            return getClass().getName() + "_derivative";
        }
        return this.getClass().getName();
    }

    @Override
    public String getSensorPageName() {
        return StockDetailTabUtil.getTabLayoutId("quote");
    }

    @Override
    public JSONObject getTrackProperties() throws JSONException {
        // No extra tracking properties are attached to this screen.
        return new JSONObject();
    }

    @Override
    protected void initViews() {
        // Page type and the fixed-size flag are set before super.initViews so the base setup
        // already sees them.
        setPageType(1);
        FixedWidthAndHeight = true;
        super.initViews();

        refreshLayout.setEnableRefresh(true);
        refreshLayout.setEnableLoadMore(false);
        // Pull-to-refresh announces the refresh, reloads the data and closes the spinner at once
        // (0 ms delay) rather than waiting for the data to arrive.
        refreshLayout.setOnRefreshListener((RefreshLayout pullLayout) -> {
            EventBusHelper.post(new StockDetailRefreshEvent(true));
            refreshData();
            pullLayout.finishRefresh(0);
        });

        // Does nothing when stockDetailView is null, in which case quoteLevelKickOffView never
        // gets a market from quote updates.
        bindStockDetailListener();

        // Added here and removed in onDetach.
        OrientationManager.INSTANCE.addObserver(orientationListener);
// 监听scrollView 的滚动 & 标题的变化
        scrollView.setOnScrollChangeListener((NestedScrollView.OnScrollChangeListener) (v, scrollX, scrollY, oldScrollX, oldScrollY) -> {
            onScrollChanged(v, scrollX, scrollY, oldScrollX, oldScrollY);
        });
        // Runs a first visibility pass 500 ms after setup, so modules already on screen get
        // onModuleShow without the user having to scroll.
        ExpansionUtil.runDelayed(this, 500L, this::updateModuleVisibilityTask);

        // Paired with unregister in onDestroy; the @Subscribe methods below receive their events
        // on the main thread.
        EventBusHelper.register(this);
    }

    /**
     * Runs for every scroll step, whether from the user or from code. Unless a quick-trade scroll
     * is in progress, it hides the soft keyboard and calls onPageHidden on the hosting activity.
     */
    private void onScrollChanged(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
        if (!quickTradeScrolling) {
            KeyboardUtils.hideSoftInput(activity);
            if (activity instanceof DynamicStockDetailActivity) {
                ((DynamicStockDetailActivity) activity).onPageHidden();
            }
        }

        // With a 180px threshold: scrollY 200 while titleVisible is false posts show, coming back
        // to 150 posts hide, and further scrolls between 181 and 1000 post nothing.
        boolean isNeedShow = scrollY > scrollThreshold;
        if ((titleVisible) != (isNeedShow)) {
            if (scrollY > scrollThreshold) {
                EventBusHelper.post(new TitleVisibilityEvent(true));
                titleVisible = true;
            } else {
                EventBusHelper.post(new TitleVisibilityEvent(false));
                titleVisible = false;
            }
        }

        // Exposure timing and module show/hide state are refreshed on every scroll, and then the
        // container gets its own scroll callback.
        updateModuleExposure(false);
        updateModuleVisibility();
        dynamicContainer.onScrollChanged();
    }

    /**
     * Adapts updateModuleVisibility to the Unit-returning callback that runDelayed takes.
     */
    private Unit updateModuleVisibilityTask() {
        updateModuleVisibility();
        return null;
    }

    /**
     * Compares each module's current on-screen state (any visible part, ratio 0) with its
     * isModuleShown flag, and calls onModuleShow or onModuleHide only when the two differ.
     */
    private void updateModuleVisibility() {
        List<StockDetailModule> modules = dynamicContainer.getDetailModuleViews();
        if (!CollectionUtils2.isEmpty(modules)) {
            int size = modules.size();
            for (int i = 0; i < size; i++) {
                StockDetailModule moduleView = modules.get(i);
                String clazzName = moduleView.getClass().getSimpleName();
                boolean isCurrentlyVisible = ViewVisibilityUtil.isVisible(moduleView.getView(), 0F);
                //不可见->可见
                boolean becameVisible = !moduleView.isModuleShown() && isCurrentlyVisible;
                if (becameVisible) {
                    moduleView.onModuleShow();
                    DebugLogUtil.debug("测试滑动模块", clazzName + "开始展示");
                    // A module that has just become visible cannot also need hiding, so the hide
                    // check is skipped.
                    continue;
                }
                if (moduleView.isModuleShown() && (!isCurrentlyVisible)) {
                    moduleView.onModuleHide();
                    DebugLogUtil.debug("测试滑动模块", clazzName + "滑出隐藏");
                }
            }
        }
    }

    /**
     * Times exposure only for StockDetailFlowView and StockRelatedView. Their previous state is
     * read from the container's visibility map, which is keyed by simple class name, so it holds
     * one entry per class.
     */
    private void updateModuleExposure(boolean hide) {
        List<StockDetailModule> modules = dynamicContainer.getDetailModuleViews();
        if (!CollectionUtils2.isEmpty(modules)) {
            int size = modules.size();
            for (int i = 0; i < size; i++) {
                StockDetailModule moduleView = modules.get(i);
                if (!(moduleView instanceof StockDetailFlowView) && !(moduleView instanceof StockRelatedView)) {
                    continue;
                }
                String clazzName = moduleView.getClass().getSimpleName();
                Integer visibility = dynamicContainer.getDetailModuleViewsVisibleStatus().get(clazzName);
                boolean previouslyVisible = visibility != null && visibility == View.VISIBLE;
                boolean currentlyVisible = ViewVisibilityUtil.isExposed(moduleView.getView());
                // hide=true makes every tracked module count as not exposed, which lets
                // onDestroyView end any timer still running.
                if (hide) {
                    currentlyVisible = false;
                }
                // Only changes are reported; a missing map entry counts as not previously visible,
                // so the first exposed pass starts the timer.
                if (previouslyVisible != currentlyVisible) {
                    if (currentlyVisible) {
                        // When a module comes into view, this reports the names of the chart's
                        // current main and sub indicators as one comma-separated string ending in
                        // a comma, e.g. "A,B,", skips ids with no indicator info, and then starts
                        // the exposure timer.
                        List<String> indicators = new ArrayList<>();
                        indicators.addAll(ChartSettingsStore.getInstance().getMainIndicators());
                        indicators.addAll(ChartSettingsStore.getInstance().getSubIndicators());
                        StringBuffer stringBuffer = new StringBuffer();
                        for (String s : indicators) {
                            AllIndicatorInfoNew.IndicatorInfo item = IndicatorConfig.getInstance().getIndicatorInfo(s);
                            if (item != null) {
                                stringBuffer.append(item.name);
                                stringBuffer.append(",");
                            }
                        }
                        TrackUtils2.instance.reportIndicators(stringBuffer.toString());
                        TrackDataUtils.trackTimerStart("stock_detail_mode_exposure");
                    } else {
                        // When a module leaves view, this ends the timer with the stock name,
                        // counter id, template, module name and category; if the module has no
                        // detail view or quote snapshot, the timer is not ended here.
                        StockDetailView stockDetailView = moduleView.getIStockDetailInterface();
                        if (stockDetailView != null) {
                            StockQuote stockQuote = stockDetailView.getQuoteSnapshot();
                            if (stockQuote != null) {
                                Map<String, Object> map = new HashMap<>();
                                map.put("stock_name", stockQuote.getStockName());
                                map.put("counter_id", stockDetailView.getCounterId());
                                map.put("tpl_id", stockQuote.getTpl());
                                map.put("mode_name", moduleView.getSensorModeName());
                                map.put("mode_class", "行情");
                                TrackDataUtils.trackTimerEnd("stock_detail_mode_exposure", map);
                            }
                        }
                    }
                    // Stores the new state so the next pass compares against it; INVISIBLE stands
                    // for not exposed.
                    dynamicContainer.getDetailModuleViewsVisibleStatus().put(clazzName, currentlyVisible ? View.VISIBLE : View.INVISIBLE);
                }
            }
        }
    }

    @Override
    public void onDestroyView() {
        // Closes open exposure timers while the module views still exist, then detaches the quote
        // listener.
        updateModuleExposure(true);
        if (stockDetailView != null) {
            stockDetailView.removeQuoteListener(quoteListener);
        }
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBusHelper.unregister(this);
        // Releases the chart view id that is keyed by the context's string form.
        ChartViewIdUtils.releaseChartViewId(getContext().toString());
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // The observer stays registered until detach, but isInterceptingDirection makes it ignore
        // rotation whenever the fragment is not resumed and visible.
        OrientationManager.INSTANCE.removeObserver(orientationListener);
    }

    /**
     * When the detail has no sub-market, this falls back to the market derived from this page's
     * counterId; an empty sub_market gives QuoteUtils.getMarket(counterId).
     */
    private String resolveCounterId(String symbol) {
        return TextUtils.isEmpty(symbol) ? QuoteUtils.getMarket(this.counterId) : symbol;
    }

    private void bindStockDetailListener() {
        if (stockDetailView == null) {
            return;
        }
        // Each detail type (stock, warrant, option) passes its sub-market to
        // quoteLevelKickOffView; null payloads are ignored.
        quoteListener = new QuoteListener() {
            @Override
            public void onStockDetail(StockDetail stockDetail) {
                if (stockDetail == null) {
                    return;
                }
                quoteLevelKickOffView.setMarket(resolveCounterId(stockDetail.sub_market));
            }

            @Override
            public void onWarrantDetail(WarrantDetail warrantDetail) {
                if (warrantDetail == null) {
                    return;
                }
                quoteLevelKickOffView.setMarket(resolveCounterId(warrantDetail.getSub_market()));
            }

            @Override
            public void onOptionDetail(OptionDetailResponseOuterClass.OptionDetailResponse optionDetailResponse) {
                if (optionDetailResponse == null) {
                    return;
                }
                quoteLevelKickOffView.setMarket(resolveCounterId(optionDetailResponse.getSubMarket()));
            }
        };
        stockDetailView.addQuoteListener(quoteListener);
    }

    /**
     * Stores counterId in the fragment arguments under the key "counterId".
     */
    public static DynamicStockDetailQuoteFragment newInstance(String counterId) {
        DynamicStockDetailQuoteFragment quoteFragment = new DynamicStockDetailQuoteFragment();
        Bundle bundle = new Bundle();
        bundle.putString("counterId", counterId);
        quoteFragment.setArguments(bundle);
        return quoteFragment;
    }

    /**
     * Marks the page resumed for the orientation observer and posts the exposure event with false,
     * the counterpart of the one posted in onPause.
     */
    public void notifyStockDetailShown() {
        isResumed = true;
        if (stockDetailView != null) {
            EventBusHelper.post(new StockDetailExposureEvent(false, ChartViewIdUtils.getChartViewId(stockDetailView.getPageTitle())));
        }
    }

    /** Brings the chart (the tab's first module) fully into view. */
    public void expandChart() {
        // Does nothing before the view is bound; otherwise it animates back to the top.
        if (scrollView != null) {
            scrollView.smoothScrollTo(0, 0);
        }
    }

    public void nudgeScroll() {
        // Scrolling by 5 pixels fires onScrollChanged, which reruns the title, visibility and
        // exposure checks.
        scrollView.smoothScrollBy(0, 5);
    }

    @Override
    public void finishRefresh() {
        // Returns quietly when the refresh layout is not bound.
        if (refreshLayout == null) {
            return;
        }

        refreshLayout.finishRefresh();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onQuickTradeEvent(QuickTradeEvent event) {
        // Reacts only to quick-trade events for this counter, matched case-insensitively. It sets
        // the flag before scrolling to targetY so the scroll does not hide the keyboard, then
        // clears the flag after 500 ms.
        if (event.quickTrade && !TextUtils.isEmpty(counterId) && counterId.equalsIgnoreCase(event.counterId)) {
            int y = event.targetY;
            quickTradeScrolling = true;
            scrollView.smoothScrollTo(0, y);
            ThreadUtils.postDelayed(this::clearQuickTradeFlag, 500);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onViewHeightRefresh(ViewHeightEvent event) {
        // A height of 0 is ignored; any other height change can move modules in or out of view, so
        // exposure is rechecked.
        if (event.getHeight() == 0) {
            return;
        }

        updateModuleExposure(false);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onQuickTradeEvent1(QuickTradeEvent event) {
        // Handles non-quick-trade events for this counter by scrolling to targetY minus the status
        // bar height, e.g. 900 with a 72px bar scrolls to 828; the keyboard-hiding path is not
        // suppressed here.
        if (!event.quickTrade && !TextUtils.isEmpty(counterId) && counterId.equalsIgnoreCase(event.counterId)) {
            int statusHeight = DensityUtils.getStatusBarHeight(rootView.getContext());
            int y = event.targetY - statusHeight;
            scrollView.smoothScrollTo(0, y);
        }
    }

    /**
     * 图表渲染状态为1且当前页可见时，重新加载图表
     *
     * @param event
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onOpenglRenderEvent(ChartStateEvent event) {
        // Reloads only when the event state is 1, this fragment is the current tab, and the quote
        // manager reports that the chart is not ready.
        if (event.state == 1 && stockDetailView.getCurrentFragment() == this) {
            if (moduleManager instanceof QuoteModuleManager) {
                QuoteModuleManager manager = ((QuoteModuleManager) moduleManager);
                if (!manager.isChartReady()) {
                    manager.reloadChart();
                }
            }
        }
    }

    /**
     * 延迟5秒刷新指定图表
     */
    static class ChartRefreshTask implements Runnable {

        /**
         * ChartsManager id of the chart that will be reloaded.
         */
        int chartId;

        public ChartRefreshTask(int chartId) {
            this.chartId = chartId;
        }

        private void refreshChart() {
            ChartsManager.getInstance().reload(chartId);
        }

        @Override
        public void run() {
            try {
                ThreadUtils.postDelayed(this::refreshChart, 5000);
            } catch (Exception ignored) {
                ignored.printStackTrace();
            }
        }
    }

    /**
     * Scheduled 500 ms after a quick-trade scroll begins.
     */
    private void clearQuickTradeFlag() {
        quickTradeScrolling = false;
    }

    /**
     * 按模板获取行情模块列表
     */
    @Override
    protected List<DynamicStockDetailModule> getQuoteModuleList() {
        // US stocks on the "st" template use quoteUSItemList, other counters use quoteItemList,
        // and a template with no config gives an empty list.
        String tpl = getTplKey();
        DynamicStockDetailModuleConfig detailModuleConfig = StockDetailModuleManager.getInstance().getModuleConfig(tpl);
        String counterId = stockDetailView.getCounterId();
        if (detailModuleConfig != null) {
            if (QuoteUtils.isUsStock(counterId) && tpl.equalsIgnoreCase("st")) {
                return detailModuleConfig.quoteUSItemList;
            }
            return detailModuleConfig.quoteItemList;
        }
        return Collections.EMPTY_LIST;
    }

    /**
     * Caches the quote snapshot in stockQuote on first use; with no quote available it falls back
     * to the name for template 1.
     */
    public String getTplKey() {
        if (stockQuote == null && stockDetailView != null) {
            stockQuote = stockDetailView.getQuoteSnapshot();
        }
        if (stockQuote != null) {
            return CommonConst.getTplName(stockQuote.getTpl());
        }
        return CommonConst.getTplName(1);

    }

    @Override
    protected void onLazyLoad() {
        super.onLazyLoad();
        // The first lazy load starts the modules, marks the page shown and resumes the modules,
        // the same order as onStart followed by onResume; later lazy loads skip all of this.
        if (firstStart) {
            //通知模块加载
            performStart();
            this.notifyStockDetailShown();

            performResume();

            firstStart = false;
        }
    }

    @Override
    protected StockDetailModuleContainerNew getModuleContainer() {
        return dynamicContainer;
    }

    /**
     * Calls beforeScreenshot on every module, waits 200 ms for them to redraw, then captures; with
     * no modules it returns without calling the listener.
     */
    public void shareScreenshot(StockDetailShareHelper.ModuleBitmapCallback listener) {
        List<StockDetailModule> moduleViews = dynamicContainer.getDetailModuleViews();
        if (CollectionUtils2.isEmpty(moduleViews)) {
            return;
        }

        for (StockDetailModule moduleView : moduleViews) {
            moduleView.beforeScreenshot();
        }

        ThreadUtils.postDelayed(() -> {
            captureModuleBitmaps(moduleViews, listener);
        }, 200);
    }

    private void captureModuleBitmaps(List<StockDetailModule> moduleViews, StockDetailShareHelper.ModuleBitmapCallback listener) {
        ArrayList<Bitmap> bitmaps = new ArrayList<>();
        for (StockDetailModule moduleView : moduleViews) {
            // 截图时，过滤不可见的模块
            if (moduleView.getView().getVisibility() != View.VISIBLE) {
                continue;
            }
            // 行情页截图，只需要这些模块
            if (moduleView instanceof StockDetailBaseInfo
                    || moduleView instanceof StockDetailAdrView
                    || moduleView instanceof StockDetailUsStockBeforeAfterView
                    || moduleView instanceof StockDetailPolicyView
                    || moduleView instanceof StockDetailParamsNew
                    || moduleView instanceof StockDetailAHView
                    || moduleView instanceof WarrantDetailUnderlyStockView
                    || moduleView instanceof OptionDetailUnderlyStockView
                    || moduleView instanceof StockDetailTopNewsQuote
                    || moduleView instanceof StockDetailQuoteChangeView
                    || moduleView instanceof StockDetailUsStockOvernightView
            ) {
                // Only the base-info module is captured with alpha (ARGB_8888, 4 bytes per pixel);
                // the others use RGB_565 at 2 bytes per pixel, which halves their memory.
                Bitmap.Config config = Bitmap.Config.RGB_565;
                if (moduleView instanceof StockDetailBaseInfo) {
                    config = Bitmap.Config.ARGB_8888;
                }

                // A module whose capture returns null is left out of the merged image.
                Bitmap bitmap = BitmapUtil.captureView(moduleView.getView(), 1 << 30, 0, config, false);
                if (bitmap != null) {
                    bitmaps.add(bitmap);
                }
            }
        }
        // The listener receives one merged bitmap drawn over the skin's front background colour,
        // after which the per-module bitmaps are recycled. afterScreenshot runs only when at least
        // one bitmap was captured.
        if (!bitmaps.isEmpty()) {
            listener.onBitmapReady(BitmapUtil.mergeBitmaps(skin.support.content.res.SkinCompatResources.getColor(getContext(), R.color.front_bg_color_1), bitmaps));
            for (Bitmap bitmap : bitmaps) {
                BitmapUtil.recycle(bitmap);
            }
            // 截图完成后回调各模块
            for (StockDetailModule moduleView : moduleViews) {
                moduleView.afterScreenshot();
            }
        }
    }

    /**
     * Asks every module to refresh its own content.
     */
    public void notifyModulesRefresh() {
        List<StockDetailModule> moduleViews = dynamicContainer.getDetailModuleViews();
        if (!CollectionUtils2.isEmpty(moduleViews)) {
            for (StockDetailModule view : moduleViews) {
                view.refreshModule();
            }
        }
    }

}
