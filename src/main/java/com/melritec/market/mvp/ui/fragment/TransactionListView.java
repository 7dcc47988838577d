/*
 * Shows one symbol's trade ticks in a pull-to-refresh RecyclerView and, on a second tab, buy,
 * neutral and sell statistics in a circle chart and a bar chart. Callers must run initViewModels
 * with a FragmentActivity context before bindSymbol, because bindSymbol and its helpers
 * dereference the view models, and should pass the StockQuote through setiBaseSecurityInfoProvide
 * first, or no adapter is built. bindSymbol subscribes to per-symbol LiveData maps on the selected
 * view model, and tradesObserver turns each trade update into a full refresh, a ranged refresh or
 * a jump to the newest row. Expand state lives in ShareViewModel and SharedPrefs and reaches the
 * views through applyExpandState, while ShareViewModel.currentTab drives applyTabState. EventBus
 * events from other screens change expansion, the icon and the skin.
 */
package com.melritec.market.mvp.ui.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.MutableContextWrapper;
import android.content.res.Configuration;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Space;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.melritec.common.global.constant.CommonConst;
import com.melritec.common.global.entity.SkinLoadComplete;
import com.melritec.common.kotlin.expansion.RecyclerExtKt;
import com.melritec.common.manager.AppConfigManager;
import com.melritec.common.manager.TenantConfigManager;
import com.melritec.common.mvvm.ModelManager;
import com.melritec.common.quoteCenter.QuoteUtils;
import com.melritec.common.router.AppRoutes;
import com.melritec.common.router.service.AccountService;
import com.melritec.common.tracker.LbTrackerManager;
import com.melritec.common.uiLib.chart.circle.CircleChart;
import com.melritec.common.uiLib.chart.graph.BarGraphChart;
import com.melritec.common.uiLib.indicate.SwitchIndicator;
import com.melritec.common.utils.DrawableUtils;
import com.melritec.common.viewmodel.ShareViewModel;
import com.melritec.core.uitls.LogUtils;
import com.melritec.core.uitls.DensityUtils;
import com.melritec.market.R;
import com.melritec.market.config.ChartSettingsStore;
import com.melritec.market.mvp.model.entity.Trade;
import com.melritec.market.mvp.ui.widget.chart.TradeBarDrawProxy;
import com.melritec.market.mvp.ui.widget.chart.TradeCircleDrawProxy;
import com.melritec.market.mvp.ui.widget.TradeItemBackground;
import chart.CyqOpenEvent;
import chart.NativeTradeOpenEvent;
import com.melritec.market.mvp.ui.widget.stockDetail.TradeOpenEvent;
import com.melritec.market.mvvm.entity.StatisticsDetailData;
import com.melritec.market.mvvm.entity.TradeStatistics;
import com.melritec.market.mvvm.viewmodel.TransactionViewModel;
import com.melritec.market.mvvm.viewmodel.UsBeforeAfterTransactionViewModel;
import com.melritec.market.util.LandscapeUtil;
import com.scwang.smart.refresh.header.ClassicsHeader;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.constant.SpinnerStyle;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import appcontext.AppContextHolder;

import callback.RequestCallback;

import event.DefaultPageEvent;

import eventbus.EventBusHelper;

import highlight.HighlightCancelEvent;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.jetbrains.annotations.NotNull;

import prefs.SharedPrefs;

import quote.detail.StockQuote;

import com.scwang.smart.refresh.layout.api.RefreshLayout;

import skin.support.content.res.SkinCompatResources;

public class TransactionListView extends ConstraintLayout {

    /**
     * Request code that enables expandObserver; with any other code set through initConfig, expand
     * changes are not applied to this view's visibility.
     */
    public static final int DEFAULT_REQUEST_CODE = 1001;
    private RecyclerView transactionList;
    private TransactionViewModel tradeViewModel;
    private UsBeforeAfterTransactionViewModel usBeforeAfterViewModel;
    private ShareViewModel shareViewModel;
    private TransactionAdapter adapter;
    /**
     * 1 marks the primary page, which uses TransactionViewModel, observes tab changes and shows
     * the tab switch; 3 makes clicks do nothing; any other value uses
     * UsBeforeAfterTransactionViewModel.
     */
    private int pageType = 1;
    /**
     * Set once by the first bindSymbol; while it is non-empty, later bindSymbol calls only update
     * the trade session.
     */
    private String symbol;
    private SmartRefreshLayout refreshLayout;
    private ImageView expandIcon;
    private ImageView scrollBottomIcon;
    private View jumpView;
    private TextView buyTitle;
    private Space placeholder;
    private TextView sellTitle;
    private TextView midTitle;
    private CircleChart circleChart;
    private BarGraphChart barChart;
    private SwitchIndicator switchIndicator;
    private Group widgetGroup;
    /**
     * Parent's measured width, captured in updateWidth after the first layout pass.
     */
    private float parentWidth;
    /**
     * Last state from onScrollStateChanged; tradesObserver follows new trades to the bottom only
     * while this is idle.
     */
    private int scrollState = RecyclerView.SCROLL_STATE_IDLE;
    /**
     * Whether the list can still scroll toward newer rows, sampled at each scroll-state change and
     * cleared by the jump button; false counts as being at the bottom.
     */
    private boolean canScrollDown = false;
    private OnWidthChangeListener widthListener;
    private int requestCode = DEFAULT_REQUEST_CODE;
    protected StockQuote securityInfoProvider;
    /**
     * Number of trades passed to the statistics request and to the detail fragment; bindSymbol and
     * setTradeSession overwrite the default of 100.
     */
    private int tradeCount = 100;
    /**
     * Cleared when insertedCounts emits; not read in this class.
     */
    boolean isRefreshing = false;
    /**
     * Chart type that decides landscape layout heights and indicators and whether trades may be
     * shown at all.
     */
    private int klineType;
    AccountService accountService;
    /**
     * Drawing delegates for the two charts; getTranceActionStatisticsList fills them with data and
     * onMeasure gives the bar proxy its height.
     */
    private final TradeCircleDrawProxy circleDrawProxy = new TradeCircleDrawProxy();
    private final TradeBarDrawProxy barDrawProxy = new TradeBarDrawProxy();
    /**
     * 0 is the ticker list and 1 is the statistics tab; only applyTabState changes it.
     */
    private int tabIndex = 0;
    /**
     * Ordered buy, neutral, sell, matching the order of the values handed to the circle proxy and
     * the title indicators set in initViews.
     */
    private final int[] indicatorColors;
    private boolean isIndexStock;
    /**
     * True when fewer than prefetchThreshold rows lie below the last visible one; applyTabState
     * reads it to decide whether to show the scroll-to-bottom icon again.
     */
    private boolean isNearBottom = false;
    /**
     * Keeps upward scrolling near the top from sending more than one older-trades request;
     * tradesObserver resets it when the list changes.
     */
    private boolean isLoadingPrev;
    /**
     * tradesObserver treats the list as at the bottom when fewer than this many rows lie below the
     * last visible one, for example 200 rows with row 198 visible gives 2, which is below 3.
     */
    private int bottomThreshold = 3;
    private int prefetchThreshold = 2;
    /**
     * One shared background instance put on every visible row before an auto-scroll to the newest
     * trade.
     */
    private final TradeItemBackground itemBackground = new TradeItemBackground();
    /**
     * A single Runnable instance so removeCallbacks can cancel a pending post before the same task
     * is posted again.
     */
    private final Runnable scrollToLatestTask = this::scrollToLatest;


    public TransactionListView(Context context) {
        this(context, null);
    }

    public TransactionListView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The account service and indicatorColors are set before initViews because initViews reads
     * indicatorColors to build the title dots.
     */
    public TransactionListView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        accountService = AppRoutes.INSTANCE.openAccountService().getProvider().get();
        // Colors come from the account service for buy and sell and from the skin resources for
        // the neutral color.
        indicatorColors = new int[]{accountService.getDefaultColor(), SkinCompatResources.getColor(AppContextHolder.getContext(), R.color.color_geek_blue_90), accountService.getTextColor()};
        initViews();
    }

    /**
     * Builds the adapter over the symbol's current trade list and adds the scroll listener that
     * requests older trades and toggles the scroll-to-bottom icon.
     */
    private void initAdapter() {
        MutableLiveData<List<Trade>> mutableLiveData = getModel().tradesMap.get(symbol);
        // Returns with no adapter when the symbol has no trades LiveData yet or no quote provider
        // is set; tradesObserver then returns early on every update while adapter stays null.
        if (mutableLiveData == null || securityInfoProvider == null) {
            LogUtils.debug("tony", "TransactionListView initAdapter return ");
            return;
        }
        adapter = new TransactionAdapter(getContext(), mutableLiveData.getValue(), false, symbol, clickListener, getModel(), securityInfoProvider);
        adapter.setEmptyView(R.layout.common_default_empty_page, transactionList);
        TextView emptyTextView = adapter.getEmptyView().findViewById(R.id.tv_empty_msg);
        emptyTextView.setText(R.string.market_stock_no_trades);
        ((TextView) adapter.getEmptyView().findViewById(R.id.tv_empty_msg)).setTextColor(getResources().getColor(accountService.isNightMode() ? R.color.text_color_3_night : R.color.text_color_3));
        // The empty view, the jump group and the refresh layout all share clickListener, which
        // opens the full transaction fragment.
        adapter.getEmptyView().setOnClickListener(clickListener);
        jumpView.setOnClickListener(clickListener);
        refreshLayout.setOnClickListener(clickListener);
        // The empty page gets a fixed height of 218dp in pixels.
        adapter.getEmptyView().getLayoutParams().height = DensityUtils.dp2px(218.0F);
        transactionList.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull @NotNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                int firstVisibleItemPosition = ((LinearLayoutManager) transactionList.getLayoutManager()).findFirstVisibleItemPosition();
                // Upward scrolling (negative dy) with one of the first five rows visible asks for
                // older trades once; for example dy of -12 with row 3 first visible sends a single
                // loadMoreRequest, and further scrolling does not resend until tradesObserver
                // clears isLoadingPrev.
                if (dy < 0 && firstVisibleItemPosition < 5) {
                    // 向上滚动到顶部附近
                    if (!isLoadingPrev) {
                        getModel().loadMoreRequest.send(symbol);
                    }
                    isLoadingPrev = true;
                }

                int lastVisibleItemPosition = ((LinearLayoutManager) transactionList.getLayoutManager()).findLastVisibleItemPosition();
                // For example, with 100 rows and row 98 last visible the gap is 2, not below 2, so
                // the icon stays visible; at row 99 the gap is 1, so the list counts as near the
                // bottom and the icon hides.
                if (adapter.getItemCount() - lastVisibleItemPosition < prefetchThreshold) {
                    isNearBottom = true;
                    scrollBottomIcon.setVisibility(View.GONE);
                } else {
                    isNearBottom = false;
                    scrollBottomIcon.setVisibility(View.VISIBLE);
                }
            }
        });
        adapter.setUpFetchEnable(true);
        transactionList.setAdapter(adapter);
    }

    /**
     * Shows the statistics titles and circle chart only when the saved index_statistics preference
     * is 1 and isStatisticsVisible holds, then resizes the refresh layout; bindSymbol uses the
     * returned visibility to decide on the widget group.
     */
    private boolean updateStatisticsAlpha() {
        boolean statisticsVisible = isStatisticsVisible();
        final int showIndex = SharedPrefs.getInt("index_statistics", 0);
        buyTitle.setAlpha(showIndex == 1 && statisticsVisible ? 1 : 0);
        sellTitle.setAlpha(showIndex == 1 && statisticsVisible ? 1 : 0);
        midTitle.setAlpha(showIndex == 1 && statisticsVisible ? 1 : 0);
        circleChart.setAlpha(showIndex == 1 && statisticsVisible ? 1 : 0);
        updateLayoutHeight(statisticsVisible);
        return statisticsVisible;
    }

    /**
     * Builds a pull header with no arrow or progress drawables and no last-update time; pulling it
     * fires onRefresh.
     */
    private void initRefreshHeader() {
        ClassicsHeader classicsHeader = new ClassicsHeader(getContext());
        classicsHeader.setSpinnerStyle(SpinnerStyle.Translate).setFinishDuration(300).setEnableLastTime(false).setTextSizeTitle(12F)
                .setTextSizeTime(10F)
                .setArrowDrawable(null)
                .setTextTimeMarginTop(2F)
                .setDrawableMarginRight(20F)
                .setDrawableSize(20F)
                .setDrawableArrowSize(20F)
                .setProgressDrawable(null);
        classicsHeader.setPadding(0, 0, 0, 0);
        refreshLayout.setRefreshHeader(classicsHeader);
    }

    /**
     * Inflates the layout into this view and looks up its children; the drawables and draw proxies
     * are attached after the lookups because they need the found views.
     */
    private void initViews() {
        LayoutInflater.from(getContext()).inflate(R.layout.market_transaction_list, this, true);
        scrollBottomIcon = findViewById(R.id.iv_scroll_bottom);
        // The scroll-to-bottom gradient follows night mode.
        if (AppRoutes.INSTANCE.openAccountService().getProvider().get().isNightMode()) {
            scrollBottomIcon.setBackground(getContext().getDrawable(R.drawable.bg_scroll_bottom_gradient_night));
        } else {
            scrollBottomIcon.setBackground(getContext().getDrawable(R.drawable.bg_scroll_bottom_gradient));
        }
        transactionList = findViewById(R.id.rv_transaction);
        transactionList.setHasFixedSize(true);
        jumpView = findViewById(R.id.group_jump);
        expandIcon = findViewById(R.id.iv_flex);
        refreshLayout = findViewById(R.id.refresh_layout);
        buyTitle = findViewById(R.id.tv_initiative_buy_title);
        placeholder = findViewById(R.id.placeholder);
        sellTitle = findViewById(R.id.tv_initiative_sell_title);
        midTitle = findViewById(R.id.tv_initiative_mid_title);
        circleChart = findViewById(R.id.circle_chart);
        circleChart.setDrawProxy(circleDrawProxy);
        barChart = findViewById(R.id.bar_chart);
        widgetGroup = findViewById(R.id.group_widget);
        barChart.setDrawProxy(barDrawProxy);
        refreshLayout.setHeaderMaxDragRate(10.0F);
        switchIndicator = findViewById(R.id.switch_group);
        initRefreshHeader();
        // Keeps up to 20 recycled rows of view type 0, the pool a long, fast-updating list draws
        // from.
        transactionList.getRecycledViewPool().setMaxRecycledViews(0, 20);
        buyTitle.setCompoundDrawables(createIndicatorDrawable(indicatorColors[0]), null, null, null);
        sellTitle.setCompoundDrawables(createIndicatorDrawable(indicatorColors[2]), null, null, null);
        midTitle.setCompoundDrawables(createIndicatorDrawable(indicatorColors[1]), null, null, null);
        // With no item animator, range refreshes redraw rows in place without change animations.
        transactionList.setItemAnimator(null);
        EventBusHelper.register(this);
    }

    /**
     * Subscribes to the symbol's refresh, insert-count and trade LiveData and to tab changes, and
     * wires the refresh, expand and jump controls; does nothing without a lifecycle owner.
     */
    private void observeData(LifecycleOwner owner) {
        if (owner == null) {
            return;
        }
        // Snapshot of the adapter at bind time; it is null if initAdapter returned early, and the
        // refresh observer and jump button keep using this snapshot.
        final RecyclerView.Adapter currentAdapter = transactionList.getAdapter();
        // Each per-symbol entry is created when absent so observe never runs on a missing
        // LiveData; insertedCounts starts at 0, which tradesObserver reads as a full reload.
        if (getModel().refreshEvents.get(symbol) == null) {
            getModel().refreshEvents.put(symbol, new MutableLiveData<>());
        }
        getModel().refreshEvents.get(symbol).observe(owner, new Observer<String>() {
            @Override
            public void onChanged(@Nullable String s) {
                if (currentAdapter == null) {
                    return;
                }
                RecyclerExtKt.refreshAll(transactionList, null);
            }
        });

        if (getModel().insertedCounts.get(symbol) == null) {
            MutableLiveData<Integer> l = new MutableLiveData<>();
            l.setValue(0);
            getModel().insertedCounts.put(symbol, l);
        }
        getModel().insertedCounts.get(symbol).observe(owner, this::onDataLoaded);
        if (getModel().tradesMap.get(symbol) == null) {
            MutableLiveData<List<Trade>> l = new MutableLiveData<>();
            l.setValue(new ArrayList<>());
            getModel().tradesMap.put(symbol, l);
        }
        getModel().tradesMap.get(symbol).observe(owner, tradesObserver);
        // A pull-down calls onRefresh, which asks for older trades; the load-more footer stays off
        // because older trades arrive at the top.
        refreshLayout.setOnRefreshListener(this::onRefresh);
        refreshLayout.setEnableRefresh(true);
        refreshLayout.setEnableLoadMore(false);
        // A list that already has rows opens at the newest trade in its last position.
        if (currentAdapter != null && currentAdapter.getItemCount() != 0) {
            transactionList.scrollToPosition(currentAdapter.getItemCount() - 1);
        }
        expandIcon.setOnClickListener(this::onExpandClick);
        scrollBottomIcon.setOnClickListener(v -> onJumpClick(currentAdapter, v));

        transactionList.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                // Records whether downward scrolling is still possible and the new scroll state
                // for tradesObserver's follow-the-bottom check.
                canScrollDown = recyclerView.canScrollVertically(1);
                scrollState = newState;
            }
        });
        //监听tab的变化
        shareViewModel.currentTab.observe(owner, new Observer<Integer>() {
            @Override
            public void onChanged(Integer index) {
                // Tab changes only apply to the primary page, and currency symbols are pinned to
                // the ticker tab.
                if (!isPrimaryPage()) {
                    return;
                }
                boolean isCurrency = QuoteUtils.isCurrency(symbol);
                if (isCurrency) {
                    index = 0;
                }
                applyTabState(index);
                //同步switch tab的选中状态
                switchIndicator.setCheckIndex(index);
            }
        });
    }

    private boolean isPrimaryPage() {
        return pageType == 1;
    }

    /**
     * Ends the pull-to-refresh spinner whenever insertedCounts emits; the count itself is read
     * later by tradesObserver.
     */
    private void onDataLoaded(Integer scrollFrom) {
        isRefreshing = false;
        refreshLayout.finishRefresh();
    }

    /**
     * Handles each trade list change: an empty list or an insert count of 0 refreshes everything,
     * head inserts of older trades refresh only rows at the top, and tail inserts either follow to
     * the newest row when the list is idle at the bottom or refresh only the new tail rows without
     * scrolling.
     */
    private Observer<List<Trade>> tradesObserver = new Observer<List<Trade>>() {
        @Override
        public void onChanged(List<Trade> trades) {
            if (adapter == null) {
                LogUtils.debug("tony", "Transaction adapter is null");
                return;
            }
            // Clearing the flag lets the next upward scroll near the top request older trades
            // again.
            isLoadingPrev = false;
            TransactionViewModel model = getModel();
            MutableLiveData<List<Trade>> mutableLiveData = model.tradesMap.get(symbol);
            if (mutableLiveData == null || mutableLiveData.getValue() == null) {
                return;
            }
            if (mutableLiveData.getValue().isEmpty()) {
                RecyclerExtKt.refreshAll(transactionList, null);
                return;
            }
            // The list height depends on the row count, so it is rechecked before any refresh.
            adjustListHeight();
            int tradesSize = mutableLiveData.getValue().size();
            // insertedCounts is seeded with 0 in observeData, so its value is present once
            // observing has started.
            int scrollFrom = model.insertedCounts.get(symbol) == null ? 0 : model.insertedCounts.get(symbol).getValue();
            if (scrollFrom == 0) {
                RecyclerExtKt.refreshAll(transactionList, null);
                if (tradesSize > 0) {
                    transactionList.scrollToPosition(tradesSize - 1);
                }
            } else {
                // appendedToEnd set to false means the inserted trades went to the head of the
                // list, so only rows 0 to count minus 1 change; 20 older trades refresh rows 0 to
                // 19.
                if (model.appendedToEnd.get(symbol) != null && !model.appendedToEnd.get(symbol).getValue()) {
                    RecyclerExtKt.refreshRange(transactionList, 0, model.insertedCounts.get(symbol).getValue());
                } else {
                    int lastVisibleItem = ((LinearLayoutManager)transactionList.getLayoutManager()).findLastVisibleItemPosition();
                    // Follows the newest trade only when scrolling is idle and the list either
                    // cannot scroll down or has fewer than bottomThreshold rows below the last
                    // visible one.
                    if (scrollState == RecyclerView.SCROLL_STATE_IDLE && (!canScrollDown || adapter.getItemCount() - lastVisibleItem < bottomThreshold)) {
                        for (int i = 0; i < transactionList.getChildCount(); i++) {
                            transactionList.getChildAt(i).setBackground(itemBackground);
                        }
                        // Notifying the adapter while RecyclerView computes layout is not allowed,
                        // so the scroll is posted to the next frame instead, and an earlier
                        // pending post is removed first so only one runs.
                        if (transactionList.isComputingLayout()) {
                            transactionList.removeCallbacks(scrollToLatestTask);
                            transactionList.post(scrollToLatestTask);
                        } else {
                            try {
                                // With the stock_module_part_update flag off, the whole list is
                                // rebound and scrolled to the end; with it on, only the changed
                                // ranges are notified.
                                if (!AppConfigManager.getInstance().isFeatureEnabled("stock_module_part_update")) {
                                    scrollToLatestTask.run();
                                } else {
                                    TransactionViewModel.ChangeCounts changeCounts = model.getChangeCounts(symbol);
                                    int insertCounts = changeCounts != null ? changeCounts.insertCount : 0;
                                    int removeCounts = changeCounts != null ? changeCounts.removeCount : 0;

                                    // Trimmed rows leave from the head and new rows join the tail;
                                    // with 500 rows, 5 inserted and 5 removed, rows 0 to 4 are
                                    // notified removed and rows 495 to 499 inserted.
                                    if (insertCounts > 0) {
                                        if (removeCounts > 0) {
                                            adapter.notifyItemRangeRemoved(0, removeCounts);
                                        }
                                        adapter.notifyItemRangeInserted(tradesSize - insertCounts, insertCounts);
                                    }
                                    transactionList.scrollToPosition(adapter.getItemCount() - 1);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }

                    } else {
                        //不在底部时只刷新插入的数据，不滚动到底部
                        RecyclerExtKt.refreshRange(transactionList, adapter.getItemCount() - scrollFrom, scrollFrom);
                    }
                }
            }
        }
    };

    /**
     * Statistics show only when indicator config data exists, the symbol is not a currency, trades
     * are expanded and the current tab is 1; false until shareViewModel is set.
     */
    private boolean isStatisticsVisible() {
        if (shareViewModel != null && shareViewModel.currentTab != null) {
            final Integer value = shareViewModel.currentTab.getValue();
            return hasConfigData() && !QuoteUtils.isCurrency(symbol)
                    && getTradesOpen() && Integer.valueOf(1).equals(value);
        }
        return false;
    }

    /**
     * Applies a new expand state to the views, but only for the default request code;
     * setTradesOpen calls it directly.
     */
    Observer expandObserver = new Observer<Boolean>() {
        @Override
        public void onChanged(@Nullable Boolean aBoolean) {
            if (DEFAULT_REQUEST_CODE != requestCode)
                return;
            applyExpandState(aBoolean);
        }
    };


    /**
     * Rebinds every row and moves to the last row if there is one; the task runs directly or
     * through a post from tradesObserver.
     */
    private void scrollToLatest() {
        try {
            adapter.notifyDataSetChanged();
            if (adapter.getItemCount() > 0) {
                transactionList.scrollToPosition(adapter.getItemCount() - 1);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Pull-to-refresh sends the same older-trades request as scrolling near the top; onDataLoaded
     * stops the spinner when the counts arrive.
     */
    private void onRefresh(RefreshLayout refreshLayout) {
        getModel().loadMoreRequest.send(symbol);
    }

    @SensorsDataInstrumented
    private void onExpandClick(View v) {
        toggleTrades();
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @SensorsDataInstrumented
    private void onJumpClick(RecyclerView.Adapter currentAdapter, View v) {
        if (currentAdapter != null && transactionList != null) {
            int scrollPos = currentAdapter.getItemCount() - 1;
            transactionList.scrollToPosition(Math.max(scrollPos, 0));
            canScrollDown = false;
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * Saves the tab three ways: the preference read by updateStatisticsAlpha, savedTab restored in
     * portrait, and currentTab, whose observer runs applyTabState.
     */
    private void onIndexTabChanged(int index) {
        SharedPrefs.putInt("index_statistics", index);
        shareViewModel.savedTab.setValue(index);
        shareViewModel.currentTab.setValue(index);
    }

    /**
     * Posted from bindSymbol so the parent has been measured; the trades list width is reported
     * only while trades are expanded.
     */
    private void updateWidth() {
        ViewGroup parent = (ViewGroup) getParent();
        if (parent == null) {
            return;
        }
        parentWidth = parent.getMeasuredWidth();
        if (getTradesOpen() && widthListener != null) {
            widthListener.onWidthChanged(getTradesListWidth());
        }
    }

    /**
     * Used for CyqOpenEvent, it swaps only the icon image and leaves the expand state and other
     * views unchanged.
     */
    private void updateExpandIcon(Boolean isOpen) {
        Drawable drawable = getResources().getDrawable(isOpen ? R.mipmap.market_expand_menu_icon : R.mipmap.market_close_menu_icon, null);
        expandIcon.setImageDrawable(drawable);
    }

    /**
     * Re-skins the tab switch, rebuilds its items and re-selects the current tab index.
     */
    private void refreshSkin() {
        if (switchIndicator == null) {
            return;
        }
        switchIndicator.applySkin();
        switchIndicator.refreshItems();
        switchIndicator.setCheckIndex(tabIndex);
    }

    /**
     * Refresh layout heights: 345dp for index symbols, otherwise 247dp landscape or 219dp portrait
     * when neither statistics nor config data are present, and 80.5dp taller, 327.5dp or 299.5dp,
     * when either is.
     */
    private void updateLayoutHeight(boolean statisticsVisible) {
        ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) refreshLayout.getLayoutParams();
        int newHeight;
        if (isIndexStock) {
            newHeight = dpToPx(345);
        } else {
            if (CommonConst.isLandscape(klineType)) {
                newHeight = dpToPx(!statisticsVisible && !hasConfigData() ? 247 : 327.5f);
            } else {
                newHeight = dpToPx(!statisticsVisible && !hasConfigData() ? 219 : 299.5f);
            }
        }

        // The layout and list height are only touched when the height actually changes, since
        // adjustListHeight reads this height.
        if (layoutParams.height != newHeight) {
            layoutParams.height = newHeight;
            refreshLayout.setLayoutParams(layoutParams);
            adjustListHeight();
        }
    }

    /**
     * Landscape charts check the sub indicators and portrait charts the auxiliary minute
     * indicators; any configured indicator counts as config data.
     */
    private boolean hasConfigData() {
        if (CommonConst.isLandscape(klineType)) {
            return ChartSettingsStore.getInstance().getSubIndicators().size() > 0;
        } else {
            return ChartSettingsStore.getInstance().getAuxiliaryMinuteIndicators().size() > 0;
        }
    }

    /**
     * Requests statistics for the session derived from tradeCount; a success feeds buy, neutral
     * and sell amounts to the circle chart and trade bars to the bar chart, while a null result or
     * a failure leaves both charts as they were.
     */
    private void getTranceActionStatisticsList() {
        getModel().requestStatistics(symbol, LandscapeUtil.getSessionParam(tradeCount), new RequestCallback<StatisticsDetailData>() {
            @Override
            public void onReqSuccess(StatisticsDetailData resultParamVo) {
                if (resultParamVo == null)
                    return;
                TradeStatistics stat = resultParamVo.getStatistics();
                circleDrawProxy.setData(new float[]{stat.getBuy(), stat.getNeutral(), stat.getSell()}, stat.getTotal_amount(), indicatorColors);
                barDrawProxy.setTrades(resultParamVo.getTrades());
            }

            @Override
            public void onReqFailed(int code, String msg) {
            }
        });
    }

    /**
     * The context is cast to FragmentActivity and Activity, so the trade view models are
     * activity-scoped and shared with other views in the same activity.
     */
    public void initViewModels(Context context) {
        tradeViewModel = new ViewModelProvider((FragmentActivity) context).get(TransactionViewModel.class);
        usBeforeAfterViewModel = new ViewModelProvider((FragmentActivity) context).get(UsBeforeAfterTransactionViewModel.class);
        shareViewModel = ModelManager.getInstance().getProvider((Activity) context).get(ShareViewModel.class);
        shareViewModel.init();

        boolean isFeatureEnabled = TenantConfigManager.getInstance().isFeatureEnabled("stockdetail_capitalflow");

        // With the capital-flow feature off the tab switch hides and the saved tab resets to the
        // ticker list; with it on, the switch gets ticker and statistics labels.
        if (!isFeatureEnabled) {
            switchIndicator.setVisibility(GONE);
            shareViewModel.savedTab.setValue(0);
        } else {
            String[] labels = new String[]{getResources().getString(R.string.market_stock_ticker), getResources().getString(R.string.market_transaction_statistics)};
            switchIndicator.setItems(labels);
        }
        switchIndicator.setItemCheckListener(this::onIndexTabChanged);
        // Landscape charts always start on the ticker tab; portrait restores the saved tab.
        if (CommonConst.isLandscape(klineType)) {
            shareViewModel.currentTab.setValue(0);
        } else {
            shareViewModel.currentTab.setValue(shareViewModel.savedTab.getValue());
        }
        updateExpandState(getTradesOpen());
    }

    public void setBarListener(TradeBarDrawProxy.TradeBarListener listener) {
        if (barDrawProxy != null) {
            barDrawProxy.setListener(listener);
        }
    }

    /**
     * Applies the stored expand state only for chart types that can show trades; shareViewModel
     * must already be set.
     */
    public void setKlineType(int klineType) {
        this.klineType = klineType;
        if (CommonConst.canShowTrades(klineType))
            applyExpandState(shareViewModel.isTradesOpen());
    }

    public void initConfig(int requestCode, OnWidthChangeListener widthListener) {
        this.requestCode = requestCode;
        this.widthListener = widthListener;
    }

    /**
     * Only the first call binds; later calls just update the trade count and reload statistics.
     * The order matters: symbol and index flag are set before initAdapter and observeData read
     * them.
     */
    public void bindSymbol(String symbol, LifecycleOwner owner, int pageType, int tradeCount) {
        if (!TextUtils.isEmpty(this.symbol)) {
            setTradeSession(tradeCount);
            return;
        }
        this.pageType = pageType;
        this.symbol = symbol;
        isIndexStock = QuoteUtils.isIndex(symbol);
        initAdapter();
        observeData(owner);
        transactionList.post(this::updateWidth);
        // The switch keeps its current visibility only on a primary page for non-currency,
        // non-index symbols and is hidden otherwise.
        switchIndicator.setVisibility(pageType == 1 && !QuoteUtils.isCurrency(symbol) && !isIndexStock ? switchIndicator.getVisibility() : View.GONE);
        widgetGroup.setVisibility(updateStatisticsAlpha() && pageType == 1 && shareViewModel.isTradesOpen() ? VISIBLE : GONE);
        setTradeSession(tradeCount);
    }

    /**
     * Chart types that cannot show trades are forced closed; closed hides every part and reports
     * width 0, while open shows the list on tab 0 or the charts on tab 1 and reports the measured
     * width.
     */
    public void applyExpandState(Boolean isOpen) {
        if (!CommonConst.canShowTrades(klineType)) {
            isOpen = false;
        }
        Drawable drawable = getResources().getDrawable(isOpen ? R.mipmap.market_expand_menu_icon : R.mipmap.market_close_menu_icon, null);
        expandIcon.setImageDrawable(drawable);
        updateExpandState(isOpen);
        if (!isOpen) {
            refreshLayout.setVisibility(GONE);
            widgetGroup.setVisibility(GONE);
            jumpView.setVisibility(View.GONE);
            barChart.setVisibility(View.GONE);
            circleChart.setVisibility(GONE);
            switchIndicator.setVisibility(View.GONE);
            if (widthListener != null) {
                widthListener.onWidthChanged(0);
            }
        } else {
            refreshLayout.setVisibility(tabIndex == 0 ? VISIBLE : GONE);
            refreshLayout.setAlpha(1.0f);
            widgetGroup.setVisibility(tabIndex == 1 && hasConfigData() ? VISIBLE : GONE);
            jumpView.setVisibility(VISIBLE);
            barChart.setVisibility(tabIndex == 1 ? VISIBLE : GONE);
            updateStatisticsAlpha();
            switchIndicator.setVisibility(pageType == 1 && !CommonConst.isLandscape(klineType) && !QuoteUtils.isCurrency(symbol) && !isIndexStock ? VISIBLE : GONE);
            if (widthListener != null) {
                widthListener.onWidthChanged(getMeasuredWidth());
            }
        }
        // With the capital-flow feature off, the statistics widgets and tab switch stay hidden
        // whatever state was just applied.
        if (!TenantConfigManager.getInstance().isFeatureEnabled("stockdetail_capitalflow")) {
            widgetGroup.setVisibility(GONE);
            switchIndicator.setVisibility(GONE);
        }
        // Re-setting currentTab reruns the tab observer, so the tab views are re-laid after every
        // expand change.
        if (CommonConst.isLandscape(klineType)) {
            shareViewModel.currentTab.setValue(0);
        } else {
            shareViewModel.currentTab.setValue(shareViewModel.savedTab.getValue());
        }
    }

    public int getKlineType() {
        return klineType;
    }

    /**
     * The primary page uses the trade view model and every other page type the before/after-hours
     * model.
     */
    public TransactionViewModel getModel() {
        if (1 == pageType) {
            return tradeViewModel;
        }
        return usBeforeAfterViewModel;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // EventBus registration follows window attachment and is dropped on detach, and the skin
        // is reapplied on attach.
        EventBusHelper.register(this);
        refreshSkin();
    }

    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        refreshSkin();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        EventBusHelper.unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventCYQOpenChanged(CyqOpenEvent event) {
        updateExpandIcon(event.isOpen());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventNativeTradeOpenChanged(NativeTradeOpenEvent event) {
        LogUtils.debug("TAG", "xsNew onEventNewTradeOpenChanged2222 is " + event.isOpen());
        setTradesExpanded(event.isOpen());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventSkinChanged(SkinLoadComplete event) {
        if (adapter != null) {
            adapter.applySkin();
        }
        RecyclerExtKt.refreshAll(transactionList, null);
        refreshSkin();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // After children are measured, the bar proxy gets the bar chart's height for drawing.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (barChart != null) {
            barDrawProxy.setChartHeight(barChart.getMeasuredHeight());
        }
    }

    /**
     * Re-evaluates the config-dependent statistics widgets for the current tab when a page event
     * arrives, on the primary page only.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUserBehaviorEvent(DefaultPageEvent event) {
        if (!isPrimaryPage() || shareViewModel == null) {
            return;
        }
        boolean isHas = hasConfigData();
        widgetGroup.setVisibility(tabIndex == 1 && isHas ? VISIBLE : GONE);
        buyTitle.setAlpha(tabIndex == 1 && isHas ? 1 : 0);
        sellTitle.setAlpha(tabIndex == 1 && isHas ? 1 : 0);
        midTitle.setAlpha(tabIndex == 1 && isHas ? 1 : 0);
        circleChart.setAlpha(tabIndex == 1 && isHas ? 1 : 0);
        updateLayoutHeight(isHas);
    }

    /**
     * The icon tag holds the current expanded Boolean written by updateExpandState; true
     * collapses, anything else expands, and the choice is saved as trades_expand 0 or 1 before
     * broadcasting it.
     */
    private void toggleTrades() {
        if (CommonConst.canShowTrades(klineType)) {
            if (expandIcon.getTag().equals(true)) {
                SharedPrefs.putInt("trades_expand", 0);
                shareViewModel.setTradesOpen(false);
                setTradesOpen(false);
                expandIcon.setVisibility(View.GONE);
            } else {
                SharedPrefs.putInt("trades_expand", 1);
                shareViewModel.setTradesOpen(true);
                setTradesOpen(true);
                expandIcon.setVisibility(View.VISIBLE);
            }
            // Refreshing and tracking need an adapter, so they are skipped when none was built.
            if (adapter != null) {
                RecyclerExtKt.refreshAll(transactionList, null);
                LbTrackerManager.trackClickWithExtra("80000", 44, getTradesOpen() ? "展开" : "收起");
            }
        }
    }

    /**
     * Same persistence and broadcast as toggleTrades, but the target state comes from the event
     * rather than the icon tag.
     */
    private void setTradesExpanded(boolean isOpen) {
        if (!CommonConst.canShowTrades(klineType)) {
            return;
        }
        if (!isOpen) {
            SharedPrefs.putInt("trades_expand", 0);
            shareViewModel.setTradesOpen(false);
            setTradesOpen(false);
            expandIcon.setVisibility(View.GONE);
        } else {
            SharedPrefs.putInt("trades_expand", 1);
            shareViewModel.setTradesOpen(true);
            setTradesOpen(true);
            expandIcon.setVisibility(View.VISIBLE);
        }
        if (adapter != null) {
            RecyclerExtKt.refreshAll(transactionList, null);
            LbTrackerManager.trackClickWithExtra("80000", 44, getTradesOpen() ? "展开" : "收起");
        }
    }

    /**
     * The tag written here is what toggleTrades reads to decide the next state.
     */
    private void updateExpandState(boolean isTradeExpand) {
        expandIcon.setTag(isTradeExpand);
        if (isTradeExpand) {
            expandIcon.setVisibility(View.VISIBLE);
        } else {
            expandIcon.setVisibility(View.GONE);
        }
    }

    /**
     * Switches between the ticker list and the statistics views; a repeated index does nothing,
     * and currency and index symbols are forced to the ticker tab.
     */
    private void applyTabState(int index) {
        if (tabIndex == index) {
            return;
        }
        if (QuoteUtils.isCurrency(symbol) || QuoteUtils.isIndex(symbol)) {
            index = 0;
        }
        // Update visibility based on the tab index
        if (index == 1) {
            // Hide the scroll bottom icon on the statistics tab.
            scrollBottomIcon.setVisibility(View.GONE);
        } else {
            // Show the scroll bottom icon on the other tabs.
            scrollBottomIcon.setVisibility(isNearBottom ? View.GONE : View.VISIBLE);
        }
        // The list slides 20dp right and fades out when leaving tab 0, and is visible only on tab
        // 0 while trades are expanded.
        refreshLayout.setTranslationX(index == 0 ? 0 : DensityUtils.dp2px(20.0F));
        refreshLayout.setAlpha(index == 0 ? 1f : 0F);
        refreshLayout.setVisibility(index == 0 && shareViewModel.isTradesOpen() ? VISIBLE : View.INVISIBLE);
        widgetGroup.setVisibility(isStatisticsVisible() && index == 1 && shareViewModel.isTradesOpen() ? VISIBLE : GONE);

        // Without statistics only the bar chart changes with the tab; with them the circle chart,
        // titles and placeholder change too.
        View[] views = isStatisticsVisible() ? new View[]{barChart, circleChart, midTitle, sellTitle, buyTitle, placeholder} : new View[]{barChart};
        animateViews(index, false, views);
        tabIndex = index;
    }

    /**
     * A list whose rows all fit in the refresh layout's fixed height wraps its content, otherwise
     * it fills the parent; with a 600px layout and 40px rows, 10 trades (400px) wrap and 20 trades
     * (800px) fill.
     */
    private void adjustListHeight() {
        TransactionViewModel model = getModel();
        if (model == null || model.tradesMap == null || model.tradesMap.get(symbol) == null) {
            return;
        }
        List<Trade> trades = model.tradesMap.get(symbol).getValue();
        int transactionsCount = trades == null ? 0 : trades.size();
        int singleItemHeight = getResources().getDimensionPixelSize(R.dimen.transaction_item_height);
        int totalHeight = refreshLayout.getLayoutParams().height;
        ViewGroup.LayoutParams layoutParams = transactionList.getLayoutParams();
        // Only a fixed positive height is compared, since wrap and match layout params are
        // negative constants.
        if (totalHeight > 0) {
            int newHeight = totalHeight > transactionsCount * singleItemHeight ? LayoutParams.WRAP_CONTENT : LayoutParams.MATCH_PARENT;
            if (layoutParams.height != newHeight) {
                layoutParams.height = newHeight;
                transactionList.setLayoutParams(layoutParams);
            }
        }
    }

    /**
     * Applies the end state at once: tab 0 hides the views, shifts them 20dp and makes them
     * transparent, and any other tab shows them in place at full opacity.
     */
    private void animateViews(int index, boolean isReset, View[] views) {
        for (final View view : views) {
            view.setTranslationX(index == 0 ? dpToPx(20) : 0);
            view.setVisibility(index == 0 ? View.INVISIBLE : View.VISIBLE);
            view.setAlpha(index == 0 ? 0 : 1f);
        }
    }

    /**
     * Broadcasts the new state to other screens, then applies it here through expandObserver;
     * without shareViewModel neither happens.
     */
    private void setTradesOpen(boolean open) {
        if (shareViewModel == null) {
            return;
        }
        EventBusHelper.post(new TradeOpenEvent(open));
        expandObserver.onChanged(open);
    }

    /**
     * Falls back to 130dp until the list has been measured.
     */
    private int getTradesListWidth() {
        if (transactionList.getMeasuredWidth() == 0) {
            return DensityUtils.dip2px(getContext(), 130f);
        }
        return transactionList.getMeasuredWidth();
    }

    /**
     * Treats trades as expanded until shareViewModel is set.
     */
    private boolean getTradesOpen() {
        return shareViewModel == null ? true : shareViewModel.isTradesOpen();
    }

    /**
     * A 20dp corner radius on 4dp bounds makes a small round dot for the title indicators.
     */
    private Drawable createIndicatorDrawable(@ColorInt int bgColor) {
        Drawable drawable = DrawableUtils.INSTANCE.createRoundedDrawable(bgColor, DensityUtils.dp2px(20.0F));
        drawable.setBounds(0, 0, DensityUtils.dp2px(4.0F), DensityUtils.dp2px(4.0F));
        return drawable;
    }

    /**
     * Opens the full transaction fragment over the activity content for the bound symbol, tab and
     * trade count; every return path still records the click for analytics.
     */
    private final OnClickListener clickListener = new OnClickListener() {
        @Override
        @SensorsDataInstrumented
        public void onClick(View v) {
            if (3 == pageType) {
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                return;
            }
            if (!isEnabled() || securityInfoProvider == null) {
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                return;
            }
            // The selected symbol is always set on the trade view model, while the detail is
            // prepared on whichever model getModel returns.
            tradeViewModel.selectedSymbol.setValue(symbol);
            getModel().prepareDetail(symbol, tradeCount);
            EventBusHelper.post(new HighlightCancelEvent(true));
            FragmentManager fragmentManager;
            // A MutableContextWrapper is unwrapped to reach the FragmentActivity behind it.
            if (getContext() instanceof MutableContextWrapper) {
                fragmentManager = ((FragmentActivity) ((MutableContextWrapper) getContext()).getBaseContext()).getSupportFragmentManager();
            } else {
                fragmentManager = ((FragmentActivity) getContext()).getSupportFragmentManager();
            }
            if (fragmentManager == null) {
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                return;
            }
            fragmentManager.beginTransaction()
                    .replace(android.R.id.content, TransactionFragment.Companion.newInstance(symbol, pageType, tradeCount, tabIndex, securityInfoProvider, false), "transaction").commit();
            if (tabIndex == 1) {
                LbTrackerManager.trackClick("80000", 104);
            }
            LbTrackerManager.trackClick("80000", 75);
            SensorsDataAutoTrackHelper.trackViewOnClick(v);

        }
    };

    private int dpToPx(float dp) {
        return DensityUtils.dp2px(dp);
    }


    /**
     * Stores the new trade count, reloads statistics for it and clears the list's tag.
     */
    public void setTradeSession(int tradeCount) {
        this.tradeCount = tradeCount;
        getTranceActionStatisticsList();
        if (transactionList != null) {
            transactionList.setTag(null);
        }
    }

    /**
     * Must be set before bindSymbol, since initAdapter builds no adapter and clicks do nothing
     * without it.
     */
    public void setiBaseSecurityInfoProvide(StockQuote baseSecurityInfoProvide) {
        securityInfoProvider = baseSecurityInfoProvide;
    }

    /**
     * Empties the bar chart data; the circle chart keeps its values.
     */
    public void clearBarData() {
        barDrawProxy.setTrades(new ArrayList<>());
    }

    /**
     * Drops the quote provider, which disables clicks, and unregisters from EventBus.
     */
    public void release() {
        securityInfoProvider = null;
        EventBusHelper.unregister(this);
    }

    /**
     * Receives 0 when trades collapse, the measured view width when they open, and the list width
     * from updateWidth.
     */
    public interface OnWidthChangeListener {
        void onWidthChanged(int width);
    }
}
