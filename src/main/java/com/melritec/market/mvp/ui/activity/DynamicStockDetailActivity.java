/*
 * Runs the stock detail page, which shows one security at a time from a list of counter IDs that
 * the user can swipe through. initParams turns the route arguments into counterIds, position and
 * counterId, and picks a presenter that matches the counter kind. That presenter loads and
 * subscribes to quote data, and its callbacks are passed on to every registered QuoteListener and
 * also to the top view and the operation bar. When onCounterLoaded runs, the tabs are built into a
 * ViewPager adapter, and a lazily inflated vertical drawer is bound to the scroll view of the
 * current tab's fragment. A trade panel is attached to the content frame the first time the main
 * thread goes idle. Swipes, new intents and symbol lookups all end in onCounterSelected, which
 * moves the presenter to the new counter.
 */
package com.melritec.market.mvp.ui.activity;

import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Looper;
import android.os.MessageQueue;
import android.text.TextUtils;
import android.util.ArrayMap;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.Lifecycle;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LifecycleOwnerKt;
import androidx.lifecycle.ViewModelProvider;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.melritec.android.libui.drawer.DrawerLayoutScrollView;
import com.melritec.android.libui.drawer.DrawerScrollLayout;
import com.melritec.android.libui.drawer.VerticalDrawerLayout;
import com.melritec.android.libui.guideview.GuideViewHelper;
import com.melritec.android.libui.notice.NoticeFrameView;
import com.melritec.android.libui.notice.QuoteNotifyView;
import com.melritec.android.mdcomment.export.api.CommentRouter;
import com.melritec.android.mdcomment.export.entity.HotRedEntity;
import com.melritec.android.mdcomment.export.service.CommentBuildService;
import com.melritec.android.mdmarket.export.manager.MarketAccessManager;
import com.melritec.android.mdtrade.export.inter.TradeNavigator;
import com.melritec.android.mdtrade.export.service.TradeRouter;
import com.melritec.android.mdtrade.export.viewmodel.StockDealViewModel;
import com.melritec.common.base.FBaseTrackActivity;
import com.melritec.common.global.constant.CommonConst;
import com.melritec.common.global.entity.StockDetail.OvernightPrice;
import com.melritec.common.global.entity.StockDetail;
import com.melritec.common.manager.AppConfigManager;
import com.melritec.common.manager.AppLifecycleWatcher;
import com.melritec.common.manager.TenantConfigManager;
import com.melritec.common.manager.dialog.DialogManager;
import com.melritec.common.manager.dialog.DialogTask;
import com.melritec.common.mvp.BasePresenter;
import com.melritec.common.quoteCenter.QuoteDataCenter;
import com.melritec.common.quoteCenter.QuoteDelayUtils;
import com.melritec.common.quoteCenter.QuoteUtils;
import com.melritec.common.quoteCenter.entity.WarrantDetail;
import com.melritec.common.quoteCenter.subcribe.QuoteSubscribeManager;
import com.melritec.common.router.AppRoutes;
import com.melritec.common.router.CounterIdCacheStore;
import com.melritec.common.router.ServiceRouter;
import com.melritec.common.router.service.AccountService;
import com.melritec.common.router.service.IVolcengineService;
import com.melritec.common.router.service.TradeService;
import com.melritec.common.uiLib.dialog.CommonDialog;
import com.melritec.common.uiLib.listener.KeyboardListener;
import com.melritec.common.utils.AppUtils;
import com.melritec.common.utils.CommonUtils;
import com.melritec.common.utils.ComplaintNavigator;
import com.melritec.common.utils.JsonParamParser;
import com.melritec.common.utils.ToastUtils;
import com.melritec.common.utils.TopicRecommendHelper;
import com.melritec.common.utils.foldscreen.FoldScreenUtils;
import com.melritec.common.utils.trackdata.TrackDataUtils;
import com.melritec.core.concurrent.ThreadUtils;
import com.melritec.core.uitls.CollectionUtils;
import com.melritec.core.uitls.CollectionUtils2;
import com.melritec.core.uitls.DebugLogUtil;
import com.melritec.core.uitls.DensityUtils;
import com.melritec.core.uitls.LogUtils;
import com.melritec.core.uitls.NumberFormatUtils;
import com.melritec.core.uitls.NumberUtils;
import com.melritec.core.uitls.NumberUtils2;
import com.melritec.core.uitls.PadUtils;
import com.melritec.core.uitls.StringUtils;
import com.melritec.core.uitls.stutusbar.QMUIStatusBarHelper;
import com.melritec.core.uitls.systemui.SystemUiUtils;
import com.melritec.lib.lbcharts.ChartsManager;
import com.melritec.market.R;
import com.melritec.market.R2;
import com.melritec.market.api.MarketApi2;
import com.melritec.market.config.StockPermissionManager;
import com.melritec.market.mvp.manager.AnalyticsManager;
import com.melritec.market.mvp.presenter.OptionDetailPresenter;
import com.melritec.market.mvp.presenter.StockDetailPresenter;
import com.melritec.market.mvp.presenter.StockQuoteDetailPresenter;
import com.melritec.market.mvp.presenter.UnQuoteDetailPresenter;
import com.melritec.market.mvp.ui.adapter.DynamicStockDetailAdapterNew;
import com.melritec.market.mvp.ui.fragment.TransactionFragment;
import com.melritec.market.mvp.ui.fragment.detail.DynamicStockDetailBaseFragment;
import com.melritec.market.mvp.ui.fragment.detail.DynamicStockDetailEncyclopediasFragment;
import com.melritec.market.mvp.ui.fragment.detail.DynamicStockDetailFinanceFragment;
import com.melritec.market.mvp.ui.fragment.detail.DynamicStockDetailIPOFragment;
import com.melritec.market.mvp.ui.fragment.detail.DynamicStockDetailOverviewFragment;
import com.melritec.market.mvp.ui.fragment.detail.DynamicStockDetailQuoteFragment;
import com.melritec.market.mvp.ui.fragment.detail.DynamicStockDetailSameIndustryFragment;
import com.melritec.market.mvp.ui.utils.CommentGuideHelper;
import com.melritec.market.mvp.ui.utils.ConsumeTimeTracker;
import com.melritec.market.mvp.ui.utils.OverviewGuideDialog;
import com.melritec.market.mvp.ui.utils.OverviewGuideUtil;
import com.melritec.market.mvp.ui.utils.StockDetailTabUtil;
import com.melritec.market.mvp.ui.utils.TabOrderGuideDialog;
import com.melritec.market.mvp.ui.utils.stockshare.StockShareHelper;
import com.melritec.market.mvp.ui.widget.stockDetail.HistoryTimelineView;
import com.melritec.market.mvp.ui.widget.stockDetail.ShowHistoryTimelineEvent;
import com.melritec.market.mvp.ui.widget.stockDetail.StockDetailOperationView;
import com.melritec.market.mvp.ui.widget.stockDetail.StockDetailTopView;
import com.melritec.market.mvp.ui.widget.stockDetail.StockDetailVerticalDrawer;
import com.melritec.market.mvp.ui.widget.stockDetail.utils.StockTabLastReadIds;
import com.melritec.market.mvp.ui.widget.tab.StockDetailTabLayout;
import com.melritec.market.mvvm.entity.UnQuoteDetail;
import com.melritec.market.mvvm.ui.widget.CommentGuideView;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import appcontext.AppContextHolder;

import auth.AuthSuccessEvent;

import eventbus.BusEvent;
import eventbus.EventBusHelper;

import highlight.HighlightCancelEvent;

import host.StockDetailHost;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

import lb.push.quote.gateway.OSLQuoteDetail;
import lb.push.quote.gateway.QuoteMarketTimeOuterClass;
import lb.push.quote.gateway.QuoteOptionPriceOuterClass;
import lb.quote.gateway.MarketClearOuterClass;
import lb.quote.gateway.OptionDetailResponseOuterClass;

import marketevent.OverviewGuideEvent;
import marketevent.ProxyEvent;

import tabevent.MessageReadEvent;

import notify.NotificationGuideManager;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.jetbrains.annotations.NotNull;
import org.json.JSONException;
import org.json.JSONObject;

import pageevent.ConfigureChangeEvent;
import event.DefaultPageEvent;

import prefs.SharedPrefs;

import quote.detail.QuoteListener;
import quote.detail.StockDetailView;
import quotedetail.IStockDetailInterface;
import quote.detail.StockQuote;
import quote.detail.StringCallback;

import callback.RequestCallback;

import stats.ChartClickEvent;

import tabevent.NewsTabEvent;
import tabevent.TopicTabEvent;

import topic.RecommendFollowEvent;

@SuppressLint("NonConstantResourceId")
@Route(path = "/stock/detail")
public class DynamicStockDetailActivity extends FBaseTrackActivity<BasePresenter<?, ?>> implements
        StockDetailView, IStockDetailInterface, StockDetailTopView.OperationListener, TradeService.TokenListener,
        QuoteListener, StockDetailHost, StockDetailTabLayout.IndicatorColorProvider {
    public static final String TAG = "DynamicStockDetailActivity";
    private static final String TAG_DETAIL_OPERATION_VIEW = "StockDetailOperationView";
    /**
     * Incremented on every onCreate; createdAtMillis holds the creation time of the most recent
     * instance.
     */
    public static int instanceCount;
    public static long createdAtMillis;

    /**
     * Index into counterIds for the counter being shown. initParams clamps it to the last index,
     * and the swipe handlers wrap it around at both ends.
     */
    @Autowired(name = "position")
    public int position;
    /**
     * Single counter ID from the route. It is used only when counterIds arrives empty, in which
     * case it becomes a one-element list.
     */
    @Autowired(name = "id")
    public String routeCounterId;
    /**
     * Used only when routeCounterId is empty. The counter ID is then looked up by this symbol,
     * either from the cache or with an asynchronous fetch.
     */
    @Autowired(name = "symbol")
    public String symbol;

    @BindView(R2.id.fl_top_view)
    FrameLayout flTopView;
    @Autowired(name = "jsonParams")
    public String jsonParams;
    /**
     * Raw tab specification from the route. initViews splits it into tabList, and the same raw
     * string is handed to the drawer.
     */
    @Autowired(name = "tabs")
    public String tabs;
    /**
     * Tab type that findTabIndex selects first when the pager is built; if it is missing from the
     * tab list, a later rule decides.
     */
    @Autowired(name = "defaultSelectedTab")
    public String defaultSelectedTab;
    /**
     * Returned as the price scale by getPriceScale.
     */
    @Autowired(name = "sourceId")
    public int sourceId;
    @Autowired(name = "flag")
    public String flag;

    IVolcengineService volcengineService = ServiceRouter.getVolcengineService();
    @Autowired(name = "counterIds")
    public ArrayList<String> counterIds = new ArrayList<>();
    /**
     * ID of the counter on screen. loadCounterData sets it from counterIds, and onCounterSelected
     * replaces it when the page switches to another counter without changing position, for example
     * after a symbol lookup.
     */
    private String counterId = "";
    /**
     * A copy-on-write list, so a listener can add or remove itself while the fan-out loops below
     * are still iterating. Those loops walk a snapshot and never throw
     * ConcurrentModificationException.
     */
    private List<QuoteListener> detailObservers = new CopyOnWriteArrayList<>();
    private StockShareHelper shareHelper;
    private StockDetailPresenter presenter;
    ImageView topBackgroundImage;
    private ObjectAnimator blinkAnimator;
    /**
     * True when the counter belongs to the special market. That turns on the coloured top
     * background and the custom tab indicator colour, and changes the rise and fall colours.
     */
    private boolean isSpecialMarket;
    private List<String> tabList;
    /**
     * Main-thread idle callback that builds the trade panel. resetTradeView adds it again so the
     * panel is rebuilt after each counter switch.
     */
    private MessageQueue.IdleHandler idleHandler;
    private FrameLayout contentFrame;

    @BindView(R2.id.scroll_layout)
    DrawerScrollLayout scrollLayout;
    @BindView(R2.id.tab_layout)
    StockDetailTabLayout stockDetailTab;
    @BindView(R2.id.stockDetailTopView)
    StockDetailTopView stockDetailTopView;
    @BindView(R2.id.top_tip_view)
    NoticeFrameView topTipView;
    /**
     * Last show flag received from ShowHistoryTimelineEvent. The page change listener reads it to
     * decide whether the timeline is visible on the quote tab.
     */
    boolean historyTimelineVisible;
    HistoryTimelineView historyTimelineView;

    StockDetailVerticalDrawer verticalDrawer;
    StockDetailOperationView operationView;
    CommentGuideView commentGuideView;

    /**
     * Set by onQuickTrade just before the trade panel is opened through the operation bar.
     * onEventReport reads it once and then clears it, skipping the usual expand for that one call.
     */
    private boolean quickDealPending;
    private DialogFragment recommendBannerDialog;

    @BindView(R2.id.view_pager)
    ViewPager viewPager;

    private DynamicStockDetailAdapterNew pagerAdapter;
    private StockDealViewModel stockDealViewModel;
    private TradeNavigator tradeView;
    private final TradeService tradeService =
            AppRoutes.INSTANCE.tradeService().provider().get();
    private KeyboardListener keyboardListener;
    private HotRedEntity hotRedEntity;
    private boolean guideShown = false;
    private LinearLayout wrappedTabs;

    /**
     * Template ID from the last onCounterLoaded. A change in this value rebuilds the tabs and
     * rebinds the drawer.
     */
    private int tpl;
    /**
     * Callbacks that receive the tab type each time a page is selected. loadCounterData creates
     * the list lazily.
     */
    private List<StringCallback> listeners;

    /**
     * Both flags are set in setupPager and are true only when the tab list holds both "overview"
     * and "quote". They gate the two-tab wrap guide and the overview tab guide.
     */
    private boolean overviewAndQuoteTabs = false;
    private boolean overviewAndQuoteReady = false;

    private final boolean portraitOnly = true;

    /**
     * Read once when the activity is constructed. When it is false, inflateDrawer never inflates
     * the drawer stub.
     */
    private final boolean stockDrawerEnabled = TenantConfigManager.getInstance().isFeatureEnabled("stock_drawer");

    /**
     * Makes initContent run once only. onBackPressed ignores back presses until it is set.
     */
    private boolean titleInitialized = false;

    /**
     * Set when the whole app goes to the background and cleared in onStart. onStop uses it to hide
     * the history timeline only when this page stops while the app itself is still in the
     * foreground.
     */
    private Boolean inBackground = Boolean.FALSE;

    /**
     * Stops the counter error dialog from appearing more than once. refresh clears it.
     */
    private boolean errorShown = false;

    /**
     * Pages selected so far. The pager's offscreen limit grows with this set, so visited pages
     * keep their fragments.
     */
    private Set<Integer> visitedTabs = new HashSet<>();

    /**
     * Cleared when a detail callback arrives before the operation bar exists. initOperationView
     * then pushes the counter ID into the new bar itself.
     */
    private boolean firstLoad = true;

    /**
     * Cached price format built by getPriceFormat. lastDoneEmpty records that it was built while
     * the last price was still empty, which forces a rebuild on the next call.
     */
    DecimalFormat decimalFormat = null;
    private boolean lastDoneEmpty;

    public AccountService accountService =
            AppRoutes.INSTANCE.accountService().provider().get();

    /**
     * When the app moves to the background, records that state for onStop and asks the quote
     * fragment, if attached, to refresh its modules.
     */
    private final AppLifecycleWatcher.Callback appLifecycleListener = new AppLifecycleWatcher.Callback() {

        @Override
        public void onForeground() {

        }

        @Override
        public void onBackground() {
            inBackground = Boolean.TRUE;
            DynamicStockDetailQuoteFragment quoteFragment = getDetailFragment();
            if (quoteFragment != null) {
                quoteFragment.notifyModulesRefresh();
            }
        }
    };

    /**
     * Mirrors the drawer's open or closed state into the top view. Opening the drawer also posts a
     * chart statistics event.
     */
    private final VerticalDrawerLayout.DrawerListener drawerListener = new VerticalDrawerLayout.DrawerListener() {
        @Override
        public void onOpen() {
            stockDetailTopView.updateDrawOpen(true);
            EventBusHelper.post(new ChartClickEvent("statistic_close", "exit_statistic"));
        }

        @Override
        public void onClose() {
            stockDetailTopView.updateDrawOpen(false);
        }
    };

    private ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        @Override
        public void onPageSelected(int position) {
            // Posted to the scroll layout so that it runs after the pager has settled on the new
            // page. The drawer is closed first, and then the current item's scroll view is bound
            // to it.
            scrollLayout.post(() -> {
                if (verticalDrawer != null)
                    verticalDrawer.closeDrawer();
                bindScrollViewAt(viewPager.getCurrentItem());
            });
            // Example: visiting tabs 0, then 2, then 3 gives a set of size 3, so the limit becomes
            // 3. With a single visited page the default limit is left alone.
            if (!visitedTabs.contains(position)) {
                visitedTabs.add(position);
                if (visitedTabs.size() > 1) {
                    viewPager.setOffscreenPageLimit(visitedTabs.size());
                }
            }

            stockDetailTab.setSelectedIndex(position);
            // The new tab's modeClass drives which actions the operation bar shows.
            String checkSymbol = stockDetailTab.getCurrentTab() == null ? "" : stockDetailTab.getCurrentTab().modeClass;

            if (operationView != null) {
                operationView.setModeClass(checkSymbol);
            }

            // 需要同步更新顶部的布局
            stockDetailTab.refreshIndicator();


            StockDetailTabLayout.TabItem tabItem = stockDetailTab.getTabAt(position);
            if (tabItem != null) {
                // Each value listener is told the type of the newly selected tab.
                for (StringCallback callback : listeners) {
                    callback.onValue(tabItem.type);
                }
                // The comment guide only makes sense on the overview and quote tabs, so it is
                // hidden on any other tab.
                if (!StringUtils.isEqual(tabItem.type, "overview")
                        && !StringUtils.isEqual(tabItem.type, "quote")) {
                    if (commentGuideView != null && commentGuideView.getVisibility() == View.VISIBLE) {
                        commentGuideView.hideGuide();
                    }
                }
                // Tab order 2 already puts overview first (see moveFirstTab). For any other order,
                // landing on overview may trigger the overview guide.
                int defaultTab = SharedPrefs.getInt("quote_tab_order");
                if (defaultTab != 2) {
                    if (StringUtils.isEqual(tabItem.type, "overview")) {
                        showOverviewGuideIfNeeded();
                    }
                }
            }
            // Selecting a page dismisses the trade panel, logs a page-switch message and records a
            // page view for the new tab.
            onPageReady();
            onMessage("切换页面");
            trackPageView(position);
            if (historyTimelineView != null) {
                // The history timeline is shown only on the quote tab and only while the last
                // event asked for it; on every other tab it is hidden.
                HistoryTimelineView timeline = getOrCreateHistoryTimeline();
                if (StringUtils.isEqual(tabItem.type, "quote")) {
                    timeline.setVisibility(historyTimelineVisible ? View.VISIBLE : View.GONE);
                } else {
                    timeline.setVisibility(View.GONE);
                }
            }
            // Clears the tab's red dot and stores the latest release marker as read.
            markTabRead(position);
        }

        @Override
        public void onPageScrollStateChanged(int state) {
        }
    };

    /**
     * A cache hit fills routeCounterId at once, so initParams can build the counter list in the
     * same pass. On a miss, a fetch starts in the activity's lifecycle scope; when it returns a
     * non-empty ID, the page switches to that counter through onCounterSelected.
     */
    private void resolveCounterIdIfNeeded() {
        if (TextUtils.isEmpty(routeCounterId) && !TextUtils.isEmpty(symbol)) {
            String cached = CounterIdCacheStore.Companion.getInstance().getCounterId(symbol);
            if (!TextUtils.isEmpty(cached)) {
                routeCounterId = cached;
            } else {
                CounterIdCacheStore.Companion.getInstance().fetchCounterId(
                        LifecycleOwnerKt.getLifecycleScope(this),
                        "",
                        symbol,
                        new Function2<String, Exception, Unit>() {
                            @Override
                            public Unit invoke(String counterId, Exception e) {
                                if (!TextUtils.isEmpty(counterId)) {
                                    onCounterSelected(counterId);
                                }
                                // A Kotlin Function2 returning Unit is satisfied by null on the
                                // Java side.
                                return null;
                            }
                        }
                );
            }
        }
    }

    /**
     * Does nothing until the drawer has been inflated and a non-empty tabs string was routed;
     * inflateDrawer calls it again after inflation.
     */
    private void applyTabsToDrawer() {
        if (tabs != null && !tabs.isEmpty() && verticalDrawer != null) {
            verticalDrawer.setTabs(tabs);
        }
    }

    /**
     * Selects counterId from counterIds at position, with "" as the default. It then updates the
     * special-market flag and makes sure a presenter of the right kind exists before calling init
     * on it. Leaving the special market cancels the blink, clears the stored direction tag and
     * hides the top background.
     */
    private void loadCounterData() {
        counterId = CollectionUtils.getOrDefault(counterIds, position, "");
        boolean wasSpecial = isSpecialMarket;
        isSpecialMarket = QuoteUtils.isSpecialMarket(counterId);
        if (wasSpecial && !isSpecialMarket && topBackgroundImage != null) {
            if (blinkAnimator != null && blinkAnimator.isRunning()) {
                blinkAnimator.cancel();
            }
            topBackgroundImage.setTag(null);
            topBackgroundImage.setVisibility(View.GONE);
        }
        if (CommentGuideHelper.INSTANCE.isEnabled()) {
            CommentGuideHelper.INSTANCE.setCounterId(counterId);
        }
        if (detailObservers == null) {
            detailObservers = new CopyOnWriteArrayList<>();
        }
        if (listeners == null) {
            listeners = new ArrayList<>();
        }
        initPresenterIfNeeded();
        presenter.init();
    }

    /**
     * Maps the tab at position to a tracking name. A tab with no layout ID records no page view
     * event.
     */
    private void trackPageView(int position) {
        String tabName = StockDetailTabUtil.getTabLayoutId(pagerAdapter.getItemData(position));
        if (!TextUtils.isEmpty(tabName)) {
            tabName = TrackDataUtils.getTrackName(tabName);
            HashMap<String, Object> map = new HashMap<>();
            map.put("counter_id", counterId);
            map.put("tpl_id", tpl);
            map.put("page_name", tabName);
            TrackDataUtils.track("$AppViewScreen", map);
        }
    }


    /**
     * Creates the trade panel only when none exists and adds it full-size on top of the window
     * content. resetTradeView and onMessageReadEvent set tradeView to null so that the next call
     * builds a new one.
     */
    private void showTradeView(String counterId, String securityType) {
        if (tradeView == null) {
            tradeView = TradeRouter.INSTANCE.mdTradeService().provider().get()
                    .createNavigatorForCounter(this, counterId);
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            contentFrame.addView((View) tradeView, params);
            if (tradeView != null) {
                tradeView.setPageTag(CommonConst.PageTag.STOCK_DETAIL);
                tradeView.init(this, counterId, securityType);
            }
        }
    }

    private void releasePresenter() {
        if (presenter != null) {
            presenter.unsubscribe();
        }
    }

    /**
     * ViewModelProvider returns the same instance for this activity on every call, so calling this
     * again re-enables observation on that model and reloads it for the current counterId.
     */
    private void initStockDealViewModel() {
        stockDealViewModel = new ViewModelProvider(this).get(StockDealViewModel.class);
        stockDealViewModel.setObserveEnabled(true);
        stockDealViewModel.loadData(counterId, null, null);
    }

    /**
     * Each of the news, comment and announce tabs gets a dot when the latest release marker is
     * newer than the last one stored as read for this counter.
     */
    private void updateTabRedDots(HotRedEntity entity) {
        List<String> tabList = pagerAdapter.getTabTypes();

        updateTabDot(tabList, "news",
                entity.getNews() != null && entity.getNews().getAt() != null
                        ? String.valueOf(entity.getNews().getAt()) : null,
                StockTabLastReadIds.getNewsId(counterId), true);

        updateTabDot(tabList, "comment",
                entity.getTopic() != null && entity.getTopic().getAt() != null
                        ? String.valueOf(entity.getTopic().getAt()) : null,
                StockTabLastReadIds.getTopicId(counterId), true);

        updateTabDot(tabList, "announce",
                entity.getNotice() != null && entity.getNotice().getAt() != null
                        ? String.valueOf(entity.getNotice().getAt()) : null,
                StockTabLastReadIds.getNoticeId(counterId), true);
    }

    /**
     * Tabs that are not present and empty markers leave the dot untouched. With showIfDifferent
     * true, as every caller passes, the dot shows only when latest is greater than lastRead.
     * Example: latest 1700 against lastRead 1650 shows the dot; equal values hide it.
     */
    private void updateTabDot(List<String> tabList, String tabName,
                              String latestAt, String lastReadId, boolean showIfDifferent) {
        int index = tabList.indexOf(tabName);
        if (index >= 0 && !TextUtils.isEmpty(latestAt)) {
            long latest = NumberUtils2.parseLong(latestAt);
            long lastRead = NumberUtils2.parseLong(lastReadId);
            boolean show = showIfDifferent ? latest > lastRead : latest != lastRead;
            stockDetailTab.showRedDot(index, show);
        }
    }

    /**
     * Reorders the list in place. Order 2 moves "overview" to the front and order 1 moves "quote"
     * to the front; any other order leaves the list as it is. Example: [quote, overview, news]
     * with order 2 becomes [overview, quote, news].
     */
    private void moveFirstTab(List<String> tabTypes) {
        if (StockDetailTabUtil.loadQuoteTabOrder() == 2) {
            if (tabTypes.contains("overview")) {
                tabTypes.remove("overview");
                tabTypes.add(0, "overview");
            }
        } else if (StockDetailTabUtil.loadQuoteTabOrder() == 1) {
            if (tabTypes.contains("quote")) {
                tabTypes.remove("quote");
                tabTypes.add(0, "quote");
            }
        }
    }


    private void inflateDrawer(boolean isCritical) {
        // Inflates the drawer only when the call is critical, the drawer feature is on and the
        // drawer is not yet inflated. The stub can be inflated only once; findViewById returns
        // null for it after that.
        if (isCritical && verticalDrawer == null && stockDrawerEnabled) {
            ViewStub drawerViewStub = findViewById(R.id.drawer_view_stub);
            if (drawerViewStub != null) {
                drawerViewStub.inflate();
                verticalDrawer = findViewById(R.id.sl_drawer_no_stub);
                // Swipe-back is turned off while the drawer is open and turned back on when it
                // closes.
                verticalDrawer.setDrawerStateListener(new StockDetailVerticalDrawer.DrawerStateListener() {
                    @Override
                    public void close() {
                        setSwipeBackEnable(true);
                    }

                    @Override
                    public void open() {
                        setSwipeBackEnable(false);
                    }
                });
                // The pager's bottom padding is set to the drawer's visible height less 24dp,
                // which reserves that much room under the tab content.
                viewPager.setPadding(viewPager.getPaddingLeft(), viewPager.getPaddingTop(),
                        viewPager.getPaddingRight(), verticalDrawer.getVisHeight() - DensityUtils.dp2px(24.0F));
                applyTabsToDrawer();
            }
        }
    }

    /**
     * Needs the presenter's stock name and type, so it is useful only after the counter has
     * loaded; the delayed calls from scheduleDrawerShow follow onCounterLoaded.
     */
    private void bindDrawer() {
        if (verticalDrawer != null) {
            verticalDrawer.setCanFollowingScroll(true);
            verticalDrawer.setLifecycleOwner(this);
            verticalDrawer.bind(tpl, counterId, presenter.getStockName(), presenter.getStockType(),
                    tabList, getSupportFragmentManager());
        }
    }

    private void bindScrollViewAt(int finalCurrentIndex) {
        bindScrollView(finalCurrentIndex, true);
    }

    private void refreshCurrentScroll() {
        int finalCurrentIndex = viewPager.getCurrentItem();
        bindScrollViewAt(finalCurrentIndex);
    }

    /**
     * Connects the drawer to the scroll view of the fragment at the given index. It stops without
     * binding when there is no adapter or drawer, when the index is out of range, or when a detail
     * fragment has not finished initialising. Page selection, the refresh listener and
     * DefaultPageEvent all call it again later.
     */
    private void bindScrollView(final int finalCurrentIndex, boolean needRequestLayout) {
        if (verticalDrawer == null) {
            inflateDrawer(false);
        }
        if (pagerAdapter == null || verticalDrawer == null
                || finalCurrentIndex >= pagerAdapter.getCount()) {
            return;
        }
        verticalDrawer.setEnableDrag(true);
        verticalDrawer.addDrawerListener(drawerListener);
        DrawerLayoutScrollView scrollView = null;
        Fragment fragment = pagerAdapter.getFragment(finalCurrentIndex);
        if (fragment instanceof DynamicStockDetailBaseFragment) {
            if (!((DynamicStockDetailBaseFragment) fragment).isInitEnd()) {
                LogUtils.logWithTag("DynamicStockDetailActivity", "bindScrollView: " + finalCurrentIndex + " not init end");
                return;
            }
        }
        if (fragment != null) {
            // Only these fragment types expose a scroll view. Any other fragment leaves scrollView
            // null, and that null is still passed on to the drawer and the scroll layout.
            if (fragment instanceof DynamicStockDetailOverviewFragment) {
                scrollView = ((DynamicStockDetailOverviewFragment) fragment).scrollView;
            } else if (fragment instanceof DynamicStockDetailQuoteFragment) {
                scrollView = ((DynamicStockDetailQuoteFragment) fragment).scrollView;
            } else if (fragment instanceof DynamicStockDetailIPOFragment) {
                scrollView = ((DynamicStockDetailIPOFragment) fragment).scrollView;
            } else if (fragment instanceof DynamicStockDetailFinanceFragment) {
                scrollView = ((DynamicStockDetailFinanceFragment) fragment).scrollView;
            } else if (fragment instanceof DynamicStockDetailEncyclopediasFragment) {
                scrollView = ((DynamicStockDetailEncyclopediasFragment) fragment).scrollView;
            } else if (fragment instanceof DynamicStockDetailSameIndustryFragment) {
                scrollView = ((DynamicStockDetailSameIndustryFragment) fragment).getScrollView();
            }
            verticalDrawer.setDrawerLayoutScrollView(scrollView);
            scrollLayout.bindScrollView(scrollView, verticalDrawer, needRequestLayout);
            //确保一次layout能显示出来
            scrollLayout.requestLayout();
            if (scrollView != null) {
                verticalDrawer.setEnableDrag(true);
                verticalDrawer.setIsFollowingScroll(false);
            }
        }
    }

    /**
     * Rebinds the current tab's scroll view on the next frame of the scroll layout.
     */
    public void scheduleScrollRefresh() {
        scrollLayout.post(this::refreshCurrentScroll);
    }

    /**
     * The 400 ms delay gives the refreshed content time to lay out before the rebind. The rebind
     * passes false so it does not request another layout.
     */
    private void scheduleRebindScroll() {
        scrollLayout.postDelayed(this::rebindCurrentScroll, 400L);
    }

    /**
     * Linear search that returns -1 when no tab type matches.
     */
    private int indexOfTab(List<String> tabTypes, String tabName) {
        for (int i = 0; i < tabTypes.size(); i++) {
            if (tabTypes.get(i).equals(tabName)) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Both buttons close the page, unless the contact service is enabled; in that case the right
     * button opens the support chat instead and the page stays open.
     */
    private void showErrorDialog(final int errorCode) {
        final CommonDialog b = CommonDialog.newInstance(R.string.comm_tips_title, R.string.stock_detail_error_message, true);
        b.setLeftBtn(R.string.common_back, new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                finish();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        if (!AppRoutes.INSTANCE.longPortService().provider().get().isContactServiceEnabled()) {
            b.setRightBtn(R.string.common_i_know_2, new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented

                public void onClick(View v) {
                    finish();
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);

                }
            });
        } else {
            b.setRightBtn(R.string.common_contract_service_v2, new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented

                public void onClick(View v) {
                    ComplaintNavigator.openSupportChat(DynamicStockDetailActivity.this);
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);

                }
            });
        }
        b.show(this);
    }

    private void showCounterErrorDialog(final int errorCode) {
        errorShown = true;
        // Codes 272 and 273 show the no-permission message; every other code shows the invalid
        // counter message.
        int stringResId = R.string.detail_error_counter_id_invalid;
        if (errorCode == 272 || errorCode == 273) {
            stringResId = R.string.detail_error_no_permission;
        }
        CommonDialog b = CommonDialog.newInstance(R.string.comm_tips_title_empty, stringResId, true);
        b.hideTitle();
        b.setRightBtn(R.string.detail_no_exist_close, new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                // Only code 301003 closes the page from this button; any other code just dismisses
                // the dialog and leaves the page open.
                if (errorCode == 301003) {
                    finish();
                } else {
                    b.dismiss();
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);

            }
        });
        if (!AppRoutes.INSTANCE.longPortService().provider().get().isContactServiceEnabled()) {
            b.setLeftBtn(R.string.common_i_know_2, new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);

                }
            });
        } else {
            b.setLeftBtn(R.string.common_contract_service_v2, new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    ComplaintNavigator.openSupportChat(DynamicStockDetailActivity.this);

                    SensorsDataAutoTrackHelper.trackViewOnClick(v);

                }
            });
        }
        b.show(this);
    }

    /**
     * Builds a new adapter on every call. hotRedEntity is cleared so that release markers from an
     * earlier tab set cannot be saved as read for the new tabs before loadHotRed returns.
     */
    private void setupPager(List<String> tabTypes) {
        hotRedEntity = null;
        pagerAdapter = new DynamicStockDetailAdapterNew(getSupportFragmentManager(),
                counterId, tabTypes, tpl, presenter.getStockName(), String.valueOf(presenter.getStockType()));
        viewPager.setOnPageChangeListener(pageChangeListener);
        List<StockDetailTabLayout.TabItem> tabItems = StockDetailTabUtil.buildTabItems(tabTypes);
        stockDetailTab.setTabs(tabItems);
        viewPager.setAdapter(pagerAdapter);
        stockDetailTab.setUpViewPager(viewPager);
        if (isSpecialMarketStock()) {
            stockDetailTab.setIndicatorColorProvider(this);
        }
        // The preferred tab is selected in both the pager and the tab layout, and a page view is
        // tracked for it, because the initial selection may not go through the page change
        // listener.
        int selectedIndex = findTabIndex(tabTypes, defaultSelectedTab);
        viewPager.setCurrentItem(selectedIndex);
        trackPageView(selectedIndex);

        stockDetailTab.setSelectedIndex(selectedIndex);
        stockDetailTopView.setMTab(stockDetailTab.getCurrentTab() == null ? "" : stockDetailTab.getCurrentTab().type);

        overviewAndQuoteTabs = tabTypes != null
                && tabTypes.contains("overview")
                && tabTypes.contains("quote");

        overviewAndQuoteReady = tabTypes != null && tabTypes.contains("overview")
                && tabTypes.contains("quote");

        stockDetailTab.initTabs();

        loadHotRed();
    }

    /**
     * Same share call as the share button, except it uses the given index and passes 2 as the
     * final argument where the button passes 0.
     */
    private void updateOptionDetail(StockDetail stockDetail,
                                    OptionDetailResponseOuterClass.OptionDetailResponse optionDetail,
                                    Map<String, DynamicStockDetailBaseFragment> map,
                                    int index) {
        shareHelper.share(stockDetail, optionDetail, map, index, 2);
    }

    /**
     * Removes any pending idle callback, then releases and detaches the old trade panel and
     * reloads the deal model. The idle callback is queued again last, so the new panel is built
     * the next time the main thread goes idle.
     */
    private void resetTradeView() {
        if (idleHandler != null) {
            Looper.getMainLooper().getQueue().removeIdleHandler(idleHandler);
        }
        if (tradeView != null) {
            tradeView.release();
        }
        if (tradeView instanceof View) {
            if (contentFrame != null) {
                contentFrame.removeView((View) tradeView);
            }
        }
        initStockDealViewModel();
        tradeView = null;
        Looper.getMainLooper().getQueue().addIdleHandler(idleHandler);
    }

    private void updateTradeTimestamp() {
        // Does nothing unless time trading is enabled.
        if (!AppUtils.isTimeTradeEnabled()) {
            return;
        }
        //更新TimeTrade的时间戳
        long lastDoneTimestamp = getQuoteSnapshot().getTimeStamp();
        StockDetail stockDetail = getStockDetail();
        StockQuote quote = getQuoteSnapshot();
        if (stockDetail == null || quote == null) {
            return;
        }
        long tradeTimestamp;
        switch (quote.getTradeStatus()) {
            case 201:
            case 203:
                tradeTimestamp = NumberUtils2.parseLong(stockDetail.getMarket_timestamp());
                break;
            case 207:
                OvernightPrice overnightPrice = stockDetail.overnight_price;
                if (overnightPrice != null) {
                    tradeTimestamp = overnightPrice.timestamp;
                }
                break;
            default:
                break;
        }


    }

    /**
     * The image tag remembers the last direction drawn: TRUE for a non-negative change, FALSE for
     * a negative one. It starts as null, so the first call always counts as a change. A change in
     * direction runs a full blink and swaps the image; the same direction runs a gentler pulse,
     * and only if no animation is running.
     */
    private void updateTopBackground(StockDetail stock) {
        if (topBackgroundImage == null) {
            return;
        }
        double percent = NumberUtils.calcChangeRate(stock.getLast_done(), stock.getPrev_close());
        if (topBackgroundImage.getVisibility() != View.VISIBLE) {
            topBackgroundImage.setVisibility(View.VISIBLE);
        }
        int resource = R.mipmap.bg_vahk_top_red;
        boolean needAnimation;
        if (percent >= 0 && Boolean.TRUE != topBackgroundImage.getTag()) {
            // Which image stands for "up" depends on the account's red-up colour setting; the down
            // branch uses the opposite image.
            resource = accountService.isRedUp() ? R.mipmap.bg_vahk_top_red : R.mipmap.bg_vahk_top_green;
            topBackgroundImage.setTag(Boolean.TRUE);
            needAnimation = true;
        } else if (percent < 0 && Boolean.FALSE != topBackgroundImage.getTag()) {
            resource = accountService.isRedUp() ? R.mipmap.bg_vahk_top_green : R.mipmap.bg_vahk_top_red;
            topBackgroundImage.setTag(Boolean.FALSE);
            needAnimation = true;
        } else {
            needAnimation = false;
        }
        if (needAnimation) {
            if (blinkAnimator != null && blinkAnimator.isRunning()) {
                blinkAnimator.end();
            }
            final int image = resource;
            PropertyValuesHolder holder = PropertyValuesHolder.ofFloat("alpha", 1f, 0f, 1f);
            blinkAnimator = ObjectAnimator.ofPropertyValuesHolder(topBackgroundImage, holder);
            blinkAnimator.setDuration(800);
            // A repeat count of 1 plays the animation twice, so the direction blink lasts 2 × 800
            // = 1600 ms and the pulse 2 × 600 = 1200 ms.
            blinkAnimator.setRepeatCount(1);
            blinkAnimator.setInterpolator(new LinearInterpolator());
            blinkAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(@NonNull ValueAnimator animation) {
                    float value = (Float) animation.getAnimatedValue();
                    // The image is swapped only while alpha is below 0.3, so the new colour
                    // appears while the background is nearly invisible.
                    if (value < 0.3 && topBackgroundImage != null) {
                        topBackgroundImage.setImageResource(image);
                    }
                }
            });
            blinkAnimator.start();
        } else if (blinkAnimator == null || !blinkAnimator.isRunning()) {
            PropertyValuesHolder holder = PropertyValuesHolder.ofFloat("alpha", 1f, 0.5f, 1f);
            blinkAnimator = ObjectAnimator.ofPropertyValuesHolder(topBackgroundImage, holder);
            blinkAnimator.setDuration(600);
            blinkAnimator.setRepeatCount(1);
            blinkAnimator.setInterpolator(new LinearInterpolator());
            blinkAnimator.start();
        }

    }

    /**
     * Detaches and drops the timeline view entirely, so the next request inflates a new one, and
     * shows the drawer and operation bar again.
     */
    private void hideHistoryTimeline() {
        if (historyTimelineView != null) {
            historyTimelineView.setVisibility(View.GONE);
            if (contentFrame != null && historyTimelineView.getParent() != null) {
                contentFrame.removeView(historyTimelineView);
            }
            historyTimelineView = null;
            historyTimelineVisible = false;
            if (verticalDrawer != null) {
                verticalDrawer.setVisibility(View.VISIBLE);
            }
            if (operationView != null) {
                operationView.setVisibility(View.VISIBLE);
            }
        }

    }

    private void hideHistoryOnStop() {
        hideHistoryTimeline();
    }

    /**
     * The guide needs all three checks to pass: the global guide key still wants showing, this
     * counter qualifies at the current time, and it has not been shown today. The tab guide then
     * also requires both overview and quote tabs.
     */
    private void showOverviewGuideIfNeeded() {
        if (GuideViewHelper.Companion.getInstance().shouldShow("stock_detail_default_overview")) {
            Long showTime = new Date().getTime();
            if (OverviewGuideUtil.shouldShowForCounter(counterId, showTime)
                    && OverviewGuideUtil.shouldShowToday(showTime)) {
                showTabGuideIfNeeded();
            }
        }
    }

    /**
     * Holds at most one entry: the current tab's fragment, keyed by tab type. Tabs outside quote,
     * overview, ipo, finance and wiki give an empty map.
     */
    private Map<String, DynamicStockDetailBaseFragment> getCurrentFragments() {
        Map<String, DynamicStockDetailBaseFragment> map = new ArrayMap<>();
        List<String> tabTypes = pagerAdapter.getTabTypes();
        int i = viewPager.getCurrentItem();
        String tabType = tabTypes.get(i);
        if (tabType.equalsIgnoreCase("quote")) {
            map.put("quote", (DynamicStockDetailBaseFragment) pagerAdapter.getQuoteFragment());
        } else if (tabType.equalsIgnoreCase("overview")) {
            map.put("overview", (DynamicStockDetailBaseFragment) pagerAdapter.getOverviewFragment());
        } else if (tabType.equalsIgnoreCase("ipo")) {
            map.put("ipo", (DynamicStockDetailBaseFragment) pagerAdapter.getIpoFragment());
        } else if (tabType.equalsIgnoreCase("finance")) {
            map.put("finance", (DynamicStockDetailBaseFragment) pagerAdapter.getFinanceFragment());
        } else if (tabType.equalsIgnoreCase("wiki")) {
            map.put("wiki", (DynamicStockDetailBaseFragment) pagerAdapter.getWikiFragment());
        }
        return map;
    }

    /**
     * If the drawer is not yet inflated, it waits 800 ms before binding; otherwise it binds after
     * 100 ms.
     */
    private void scheduleDrawerShow(final int finalPosition) {
        if (verticalDrawer == null) {
            viewPager.postDelayed(this::rebindDrawerLater, 800);
            return;
        }
        viewPager.postDelayed(this::rebindDrawerAfter, 100);
    }

    /**
     * Picks the requested tab if present, otherwise the first tab in the intersection of tabTypes
     * with the routed tabList, otherwise 0. Example: tabTypes [quote, overview, news], requested
     * tab null, tabList [news] → index 2.
     */
    @SuppressWarnings("unchecked")
    private int findTabIndex(List<String> tabTypes, String tab) {
        //优先选中标签，然后是第一个
        if (!CollectionUtils2.isEmpty(tabTypes) && tabTypes.contains(tab)) {
            return Math.max(tabTypes.indexOf(tab), 0);
        }
        if (!CollectionUtils2.isEmpty(tabList)) {
            List<String> intersection = CollectionUtils.intersect(tabTypes, tabList);
            if (!CollectionUtils2.isEmpty(intersection)) {
                return tabTypes.indexOf(intersection.get(0));
            }
        }
        return 0;
    }

    /**
     * Runs once. When no detail is cached and the counter is neither unquoted nor an option, the
     * first load and subscribe run on the IO executor; otherwise they run here. The idle callback
     * queued at the end builds the trade panel after startup work has drained.
     */
    private void initContent(String tag) {
        if (titleInitialized) {
            return;
        }
        titleInitialized = true;
        SystemUiUtils.applyImmersive(rootView, true);
        findViewById(R.id.iv_back).setOnClickListener(this::onBackClick);
        stockDetailTopView.setTitleNameClickListener(this::onTitleClick);
        stockDetailTopView.setOperationListener(this);
        if (null != topTipView.getQuoteNotifyView()) {
            topTipView.getQuoteNotifyView()
                    .bind(QuoteNotifyView.Position.STOCKDETAIL.posName,
                            QuoteUtils.getNoticeMarket(QuoteUtils.getMarket(counterId)), counterId);
        }
        scrollLayout.setReFreshListener(this::scheduleRebindScroll);
        initStockDealViewModel();
        AnalyticsManager.INSTANCE.record("curve_start", "请求行情数据", counterId, -1);
        if (QuoteDataCenter.getInstance().getDetail(counterId) == null &&
                !QuoteUtils.isUnQuote(counterId) && !QuoteUtils.isOption(counterId)) {
            ThreadUtils.IO_EXECUTOR.execute(this::loadData);
        } else {
            presenter.loadDetail(false);
            presenter.subscribe();
        }
        idleHandler = this::onIdleTradeView;
        Looper.getMainLooper().getQueue().addIdleHandler(idleHandler);
    }

    /**
     * The pager is rebuilt only when forced, when there is no adapter yet, when the template
     * changed or when the tab count changed. A new order with the same count keeps the existing
     * adapter.
     */
    private void refreshTabs(boolean needRefresh, int tpl, boolean hasWarrant, boolean hasFlag) {
        List<String> tabTypes = new ArrayList<>();
        tabTypes.addAll(loadTabs(tpl, hasWarrant, hasFlag));
        if (pagerAdapter == null || needRefresh || tpl != pagerAdapter.getTpl()
                || tabTypes.size() != pagerAdapter.getTabTypes().size()) {//navigation数量变化需要重绘
            setupPager(tabTypes);
        }
    }

    /**
     * Inflates the operation bar once from its stub. Its visibility listener keeps the drawer in
     * step: when the bar becomes visible, a drawer that was not visible is shown and rebound; when
     * the bar is hidden, the drawer is hidden too.
     */
    private void initOperationView() {
        if (operationView == null) {
            ViewStub operationContainer = findViewById(R.id.operation_view_stub);
            if (operationContainer != null) {
                operationContainer.inflate();
                operationView = findViewById(R.id.operation_view_no_stub);

                bindShareClick();
                operationView.setLifecycleOwner(this);
                operationView.setVisibleListener(new StockDetailOperationView.VisibleListener() {
                    @Override
                    public void onVisibleChanged(@Nullable Integer viewVisibleStatus) {
                        if (verticalDrawer != null) {
                            if (viewVisibleStatus == View.VISIBLE) {
                                if (verticalDrawer.getVisibility() == View.VISIBLE)
                                    return;
                                verticalDrawer.setVisibility(View.VISIBLE);
                                scheduleDrawerShow(tpl);
                            } else {
                                verticalDrawer.setVisibility(View.GONE);
                            }
                            volcengineService.log(TAG_DETAIL_OPERATION_VIEW, "viewVisibleStatus == " + viewVisibleStatus);
                        }
                    }

                    @Override
                    public void onClosed() {
                    }

                    @Override
                    public void onShareSuccess() {
                    }
                });
                String mCheckSymbol = stockDetailTab.getCurrentTab() == null ? "" : stockDetailTab.getCurrentTab().modeClass;
                operationView.setModeClass(mCheckSymbol);
                initKeyboardListener();
                // firstLoad is already false when a detail arrived before this bar existed, so the
                // bar is given the counter ID here.
                if (!firstLoad) {
                    operationView.updateCounterId(counterId);
                }
            }
        }

    }

    /**
     * findViewById runs even when there is no stub, because after its first inflation the stub is
     * replaced by the guide view.
     */
    private void inflateCommentGuide() {
        if (commentGuideView == null) {
            ViewStub commentGuideStub = findViewById(R.id.comment_guide_view_stub);
            if (commentGuideStub != null) {
                commentGuideStub.inflate();
            }
            commentGuideView = findViewById(R.id.comment_guide_view_no_stub);
        }
    }

    private void bindShareClick() {
        operationView.setOnShareClickListener(v -> {
            // When the pager, share helper or presenter is not ready, the click is only recorded
            // and nothing is shared.
            if (pagerAdapter == null || shareHelper == null || presenter == null) {
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                return;
            }
            EventBusHelper.post(new ProxyEvent(false));
            StockDetail stockDetail = presenter.getStockDetail();
            Map<String, DynamicStockDetailBaseFragment> map = getCurrentFragments();
            shareHelper.share(stockDetail, presenter.getOptionDetail(), map, 0, 0);
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
    }

    /**
     * For the special market, the top frame is made 44dp plus the status bar height, the
     * background image goes at index 0 behind the top view, and the top view is pushed below the
     * status bar by a margin. Example: a 72px status bar at density 3 gives 132 + 72 = 204px.
     * Other markets only get top padding equal to the status bar height.
     */
    @Override
    protected void setFitsSystemWindows() {
        if (isSpecialMarket) {
            int systemStatusHeight = QMUIStatusBarHelper.getStatusBarHeight(this);
            if (topBackgroundImage == null) {
                topBackgroundImage = new ImageView(getContext());
                topBackgroundImage.setScaleType(ImageView.ScaleType.FIT_XY);
                FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, DensityUtils.dp2px(44.0F) + systemStatusHeight);
                flTopView.addView(topBackgroundImage, 0, params);
            }
            ViewGroup.LayoutParams params = flTopView.getLayoutParams();
            params.height = DensityUtils.dp2px(44.0F) + systemStatusHeight;
            flTopView.setLayoutParams(params);
            FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) stockDetailTopView.getLayoutParams();
            lp.setMargins(0, systemStatusHeight, 0, 0);
            stockDetailTopView.setLayoutParams(lp);
        } else {
            int systemStatusHeight = QMUIStatusBarHelper.getStatusBarHeight(getContext());
            flTopView.setPadding(0, systemStatusHeight, 0, 0);
        }

    }

    /**
     * Removes the fragment 150 ms later. If the activity state has already been saved, the commit
     * throws IllegalStateException, which is caught and logged. Returns null to serve as Kotlin
     * Unit for the close callback.
     */
    private Unit removeFragmentLater(FragmentManager manager, Fragment fragment) {
        viewPager.postDelayed(() -> {
            try {
                manager.beginTransaction().remove(fragment).commit();
            } catch (IllegalStateException e) {
                e.printStackTrace();
                LogUtils.logError(TAG, "commit fragment transaction ", e);
            }
        }, 150);
        return null;
    }

    /**
     * Returning false takes the idle handler off the queue after this one run, so the trade panel
     * is created at most once per handler registration.
     */
    private boolean onIdleTradeView() {
        showTradeView(counterId, "1");
        return false;
    }

    /**
     * Runs at most once per activity: guideShown is set before the checks that follow, so a
     * refusal by the helper or an x of 0 also blocks later calls. The view is made invisible and
     * the placement is posted, so its width is measured before use.
     */
    public void showCommentGuideAt(int showCommentGuideX) {
        if (guideShown || operationView.getVisibility() != View.VISIBLE) {
            return;
        }
        guideShown = true;
        if (CommentGuideHelper.INSTANCE.canShow(counterId) && showCommentGuideX != 0.0f) {
            inflateCommentGuide();
            if (commentGuideView != null) {
                commentGuideView.setVisibility(View.INVISIBLE);
                commentGuideView.post(() -> showCommentGuide(showCommentGuideX));
            }
        }
    }

    /**
     * Centres the guide on the given x and shifts it 8dp to the right, with a minimum margin of 0.
     * Example: lastX 500, width 400 and 8dp = 24px gives 500 − 200 + 24 = 324. Display goes
     * through the dialog queue at the given priority.
     */
    private void showCommentGuide(int lastX) {
        int dpMargin = DensityUtils.dp2px(8.0F);
        int width = commentGuideView.getWidth();
        int interval = lastX - width / 2 + dpMargin;
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) commentGuideView.getLayoutParams();
        params.setMarginStart(Math.max(interval, 0));
        commentGuideView.setLayoutParams(params);
        commentGuideView.setGuideText(CommentGuideHelper.INSTANCE.getTitle(), CommentGuideHelper.INSTANCE.getContent());
        DialogTask task = new DialogTask.Builder()
                .IDialog(commentGuideView)
                .popupInsertType(1)
                .priority("M-460")
                .build();
        DialogManager.getInstance().show(task);

        CommentGuideHelper.INSTANCE.markShown();
        CommentGuideHelper.INSTANCE.recordShown();
    }

    /**
     * When the keyboard hides, the operation bar's visibility is checked again for the current tab
     * type 10 ms later. Keyboard show only logs.
     */
    private void initKeyboardListener() {
        keyboardListener = new KeyboardListener(this);
        keyboardListener.setCallback(new KeyboardListener.Callback() {
            @Override
            public void onKeyboardHide(int keyboardHeight) {
                ThreadUtils.runOnUiDelayed(this::hideOperation, 10L);
            }

            @Override
            public void onKeyboardShow(int keyboardHeight) {
                if (operationView != null) {
                    volcengineService.log(TAG_DETAIL_OPERATION_VIEW, "keyboard show stockDetailOperationView hide");
                }
            }

            private void hideOperation() {
                if (operationView != null) {
                    String checkVisable = getStockSymbol();
                    volcengineService.log(TAG_DETAIL_OPERATION_VIEW, "keyboard hide stockDetailOperationView checkVisible " + checkVisable);
                    operationView.checkVisible(checkVisable);
                }
            }
        });
    }

    /**
     * A fold change re-lays out the top view and the tab layout and rechecks the operation bar's
     * visibility.
     */
    private void onFoldChanged(Boolean isFold) {
        DebugLogUtil.log("FoldableStateMonitor", getClass().getSimpleName() + "-收到折叠变化通知：" + isFold);

        stockDetailTopView.refreshFoldLayout();

        if (operationView != null) {
            operationView.checkVisible(getStockSymbol());
        }
        stockDetailTab.refreshLayout();
    }

    /**
     * Chooses an option, unquoted or regular quote presenter from the counter ID. A new one is
     * created only when the current presenter is missing or of another kind, and the old one is
     * unsubscribed first.
     */
    private void initPresenterIfNeeded() {
        if (QuoteUtils.isOption(counterId)) {
            if (presenter == null || !(presenter instanceof OptionDetailPresenter)) {
                releasePresenter();
                this.presenter = new OptionDetailPresenter(counterId, this, this);
            }
        } else if (QuoteUtils.isUnQuote(counterId)) {
            if (presenter == null || !(presenter instanceof UnQuoteDetailPresenter)) {
                releasePresenter();
                this.presenter = new UnQuoteDetailPresenter(counterId, this, this);
            }
        } else if (presenter == null || !(presenter instanceof StockQuoteDetailPresenter)) {
            releasePresenter();
            this.presenter = new StockQuoteDetailPresenter(counterId, this, this);
        }
    }

    @SensorsDataInstrumented
    private void onBackClick(View v) {
        finish();
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @SensorsDataInstrumented
    private void onTitleClick(View v) {
        if (verticalDrawer != null) {
            verticalDrawer.closeDrawer();
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @SensorsDataInstrumented
    private void onCloseClick(View v) {
        finish();
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * Called from initViews, so fold changes are observed for this activity's lifecycle.
     */
    private void initObserver() {
        FoldScreenUtils.INSTANCE.observe(this, this::onFoldChanged);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_dynamic_stock_detail;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        createdAtMillis = System.currentTimeMillis();
        ++instanceCount;
        EventBusHelper.register(this);
        tradeService.requestTradeToken(this);
        super.onCreate(savedInstanceState);
        AnalyticsManager.INSTANCE.start("curve_start", "个股启动");
        // The window content frame hosts the overlays added later: the trade panel and the history
        // timeline.
        contentFrame = getWindow().getDecorView().findViewById(android.R.id.content);
        AppLifecycleWatcher.register(this, appLifecycleListener);
    }

    @Override
    public String getPageId() {
        return "80000";
    }

    @Override
    public String getSensorPageName() {
        return TrackDataUtils.getTrackName("lb_stock_quote");
    }

    /**
     * Normalises the route arguments. Example: an empty list with routeCounterId "X" becomes ["X"]
     * with position 0. [a, b] with position 5 clamps to 1. An empty list makes position −1, so
     * loadCounterData falls back to its default.
     */
    @Override
    protected void initParams() {
        resolveCounterIdIfNeeded();
        if (CollectionUtils2.isEmpty(counterIds) && !TextUtils.isEmpty(routeCounterId)) {
            counterIds = new ArrayList<>();
            counterIds.add(routeCounterId);
            position = 0;
        }
        if (CollectionUtils2.isEmpty(counterIds)) {
            counterIds = new ArrayList<>();
        }
        if (position >= counterIds.size()) {
            position = counterIds.size() - 1;
        }
        loadCounterData();
    }

    @Override
    protected void initViews() {
        // tabList is filled before initContent, so findTabIndex can use it when the pager is built
        // later.
        tabList = ConsumeTimeTracker.INSTANCE.splitTabs(tabs);
        initContent("Handler");
        initObserver();
    }

    @Override
    public boolean isCleanSaveStateWhenSizeLarge() {
        return true;
    }

    /**
     * Back is ignored until the content is initialised. The steps are, in order: close an open
     * drawer; do nothing if the fragment manager is destroyed; close a "transaction" fragment
     * through its callback and remove it shortly after; otherwise fall back to the default
     * behaviour.
     */
    @Override
    public void onBackPressed() {
        CommonUtils.postEvent("stock_detail_back_press", Boolean.TRUE);
        if (titleInitialized) {
            if (verticalDrawer != null && verticalDrawer.isOpened()) {
                verticalDrawer.closeDrawer();
                return;
            }
            FragmentManager manager = getSupportFragmentManager();
            if (manager.isDestroyed()) {
                return;
            }
            Fragment fragment = manager.findFragmentByTag("transaction");
            if (fragment == null) {
                super.onBackPressed();
            } else if (fragment instanceof TransactionFragment) {
                ((TransactionFragment) fragment).closeWithCallback(() -> {
                    removeFragmentLater(manager, fragment);
                    return null;
                });
            }
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        EventBusHelper.post(new ConfigureChangeEvent());
    }

    /**
     * Tears down subscriptions, listeners, the pager adapter, the drawer, all fragments, the idle
     * callback and the animator. The presenter is unsubscribed and destroyed so that no more
     * callbacks reach this activity.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        QuoteSubscribeManager.getInstance().unsubscribe(this);
        QuoteDataCenter.getInstance().removeListener(this);
        LogUtils.log("OKHttpCall onDestroy");
        EventBusHelper.unregister(this);
        topTipView.release();
        tradeService.observeTradeToken(this);
        detailObservers.clear();
        listeners.clear();
        keyboardListener = null;
        if (presenter != null) {
            volcengineService.log("QuoteScribeLog", "DynamicStockDetailActivity onDestroy");
            presenter.unsubscribe();
            presenter.destroy();
        }
        if (viewPager != null) {
            viewPager.removeOnPageChangeListener(pageChangeListener);
            pageChangeListener = null;
            viewPager.setAdapter(null);
        }
        if (verticalDrawer != null) {
            verticalDrawer.release();
        }
        clearFragments();
        if (idleHandler != null) {
            Looper.getMainLooper().getQueue().removeIdleHandler(idleHandler);
        }
        if (null != blinkAnimator) {
            blinkAnimator.cancel();
            blinkAnimator.removeAllUpdateListeners();
            blinkAnimator.setTarget(null);
            blinkAnimator = null;
        }

        ChartsManager.getInstance().release(this);

        MarketAccessManager.INSTANCE.clear();
        AppLifecycleWatcher.unregister(this);
        //重置有没有引导通知权限
        NotificationGuideManager.INSTANCE.reset();

        releaseAnimator();
    }

    private void releaseAnimator() {
        if (null != blinkAnimator) {
            blinkAnimator.cancel();
            blinkAnimator.removeAllUpdateListeners();
            blinkAnimator = null;
        }
    }

    /**
     * Removes every fragment in one transaction. commitAllowingStateLoss is needed because this
     * runs after state may already be saved. Pending transactions are executed right away unless
     * the manager is destroyed, and any exception is swallowed.
     */
    private void clearFragments() {
        try {
            FragmentManager manager = getSupportFragmentManager();
            FragmentTransaction transaction = manager.beginTransaction();
            for (Fragment fragment : manager.getFragments()) {
                transaction.remove(fragment);
                LogUtils.log("StockDetailActivity childFragment-->" + fragment.getClass().getName());
            }
            transaction.commitAllowingStateLoss();
            if (!manager.isDestroyed()) {
                manager.executePendingTransactions();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void loadData() {
        presenter.loadDetail(false);
        presenter.subscribe();
    }

    /**
     * Makes sure a trade panel exists before it is used. When the call follows onQuickTrade, the
     * pending flag is cleared and the panel is not expanded here; otherwise it is expanded.
     */
    @Override
    public void onEventReport(String counterId, String eventLabel, String
            eventTag) {
        showTradeView(counterId, eventLabel);
        EventBusHelper.post(new HighlightCancelEvent(true));
        if (quickDealPending) {
            quickDealPending = false;
        } else {
            tradeView.expand();
        }
        tradeView.setParams(eventLabel, eventTag);
        if (operationView != null) {
            operationView.onTradeOpened();
        }
    }

    /**
     * Only events whose keys include "quote_tab_order" reorder the tabs. The adapter's tab list is
     * reordered in place, the tab items are rebuilt from it and the adapter is notified.
     * applyTabOrder also calls this directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void switchTabPosition(DefaultPageEvent event) {
        if (viewPager == null || pagerAdapter == null) return;
        if (!event.getKeys().contains("quote_tab_order")) return;
        try {
            List<String> tabTypes = pagerAdapter.getTabTypes();
            moveFirstTab(tabTypes);

            List<StockDetailTabLayout.TabItem> tabItems = StockDetailTabUtil.buildTabItems(tabTypes);
            stockDetailTab.setTabs(tabItems);
            pagerAdapter.notifyDataSetChanged();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Once authentication succeeds, the detail is reloaded and the quote subscription is made
     * again.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onWSAuthSuccess(AuthSuccessEvent event) {
        presenter.loadDetail(false);
        presenter.subscribe();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void changeToTopicTab(TopicTabEvent event) {
        if (verticalDrawer != null) {
            verticalDrawer.switchToTab(5);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void changeToNewsTab(NewsTabEvent event) {
        //进入个股公司行动
        CompanyActListActivity.start(DynamicStockDetailActivity.this,
                counterId, null);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onTopicStockUserRecommend(RecommendFollowEvent onRecommendHolderListener) {
        if (onRecommendHolderListener.isFollowedAll()) {
            ToastUtils.showToast(R.string.topic_stock_user_recommend_followed_all);
        }
        if (recommendBannerDialog != null && recommendBannerDialog.isCancelable()) {
            recommendBannerDialog.dismiss();
        }
    }

    /**
     * Only the topmost activity reacts, since every registered detail page receives the bus event.
     * While the timeline shows, the drawer and operation bar are hidden. A timeline view created
     * by this call is handed the event itself.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventShowHistoryTimeLine(ShowHistoryTimelineEvent event) {
        if (AppContextHolder.getTopActivity() == this) {
            volcengineService.log(TAG, "chartsLib onEventShowHistoryTimeLine start");
            historyTimelineVisible = event.isShow();
            if (historyTimelineVisible) {
                if (verticalDrawer != null) {
                    verticalDrawer.setVisibility(View.GONE);
                }
                operationView.setVisibility(View.GONE);
            } else {
                if (verticalDrawer != null) {
                    verticalDrawer.setVisibility(View.VISIBLE);
                }
                operationView.setVisibility(View.VISIBLE);
            }
            if (historyTimelineVisible || historyTimelineView != null) {
                boolean isFirstCreated = historyTimelineView == null;
                HistoryTimelineView timelineView = getOrCreateHistoryTimeline();
                timelineView.setVisibility(historyTimelineVisible ? View.VISIBLE : View.GONE);
                if (isFirstCreated) {
                    timelineView.onEventShowHistoryTimeLine(event);
                }
            } else
                volcengineService.log(TAG, "chartsLib onEventShowHistoryTimeLine invalid return");
        }
    }

    /**
     * The view is inflated with no parent, so its bottom-aligned full-width layout params are set
     * here when it is added to the content frame.
     */
    private HistoryTimelineView getOrCreateHistoryTimeline() {
        if (historyTimelineView == null) {
            historyTimelineView = (HistoryTimelineView) LayoutInflater.from(this)
                    .inflate(R.layout.history_timeline_view, null, false);
            FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            lp.gravity = Gravity.BOTTOM;
            contentFrame.addView(historyTimelineView, lp);
        }
        return historyTimelineView;
    }

    /**
     * Index 1 in the tab strip is the second tab, which the overview guide points at. The guide is
     * posted so the tab view is laid out first.
     */
    private void showTabGuideIfNeeded() {
        if (overviewAndQuoteReady) {
            if (stockDetailTab != null) {
                LinearLayout tabWrapper = stockDetailTab.getmTabLayout();
                if (tabWrapper != null) {
                    View child = tabWrapper.getChildAt(1);
                    tabWrapper.post(() -> showTabGuide(child));
                }
            }
        }
    }

    private void showTabGuide(View child) {
        OverviewGuideDialog guideDialog = new OverviewGuideDialog();
        guideDialog.init(this, child, stockDetailTab);
        guideDialog.setFinishCallback(this::applyTabOrder);
        DialogTask task = new DialogTask.Builder()
                .IDialog(guideDialog)
                .popupInsertType(0)
                .priority("P-500")
                .build();
        DialogManager.getInstance().show(task);
    }

    /**
     * The stored order is passed unchanged to the tab utility. For the account service and the tab
     * reorder it is mapped from 0 to 1, so an unset order puts quote first.
     */
    private void applyTabOrder() {
        DefaultPageEvent defaultPageEvent = new DefaultPageEvent();

        int order = SharedPrefs.getInt("quote_tab_order");

        StockDetailTabUtil.setQuoteTabOrder(order);

        if (order == 0) {
            order = 1;
        }
        defaultPageEvent.setOrder(order);
        AppRoutes.INSTANCE.accountService().provider().get().setQuoteTabOrder(order);

        switchTabPosition(defaultPageEvent);

        CommonUtils.postEvent("stock_detail_overview_guide", new OverviewGuideEvent(Boolean.TRUE));
    }

    /**
     * The red dot is cleared every time, but the last-read marker is stored only once hotRedEntity
     * has arrived for the current tab set.
     */
    private void markTabRead(int position) {
        if (null == pagerAdapter) {
            return;
        }
        List<String> tabItems = pagerAdapter.getTabTypes();
        if (position >= 0 && position < tabItems.size()) {
            String tabName = tabItems.get(position);
            switch (tabName) {
                case "news":
                    stockDetailTab.showRedDot(position, false);
                    if (null != hotRedEntity && null != hotRedEntity.getNews() && null != hotRedEntity.getNews().getAt()) {
                        StockTabLastReadIds.setNewsId(counterId, String.valueOf(hotRedEntity.getNews().getAt()));
                    }
                    break;
                case "comment":
                    stockDetailTab.showRedDot(position, false);
                    if (null != hotRedEntity && null != hotRedEntity.getTopic() && null != hotRedEntity.getTopic().getAt()) {
                        StockTabLastReadIds.setTopicId(counterId, String.valueOf(hotRedEntity.getTopic().getAt()));
                    }
                    break;
                case "announce":
                    stockDetailTab.showRedDot(position, false);
                    if (null != hotRedEntity && null != hotRedEntity.getNotice() && null != hotRedEntity.getNotice().getAt()) {
                        StockTabLastReadIds.setNoticeId(counterId, String.valueOf(hotRedEntity.getNotice().getAt()));
                    }
                    break;
                default:
                    break;
            }
        }

    }

    /**
     * The request is tied to this activity. Failures are ignored, and a success is used only while
     * a pager adapter exists.
     */
    private void loadHotRed() {
        MarketApi2.INSTANCE.getLatestReleases(counterId).bindTo(this).enqueue(new RequestCallback<HotRedEntity>() {
            @Override
            public void onReqSuccess(HotRedEntity entity) {
                if (null != entity && pagerAdapter != null) {
                    DynamicStockDetailActivity.this.hotRedEntity = entity;
                    updateTabRedDots(entity);
                }
            }

            @Override
            public void onReqFailed(int code, String msg) {
            }
        });
    }

    /**
     * Visible tabs come from the template, warrant and flag, and are then reordered by the saved
     * tab order.
     */
    private List<String> loadTabs(int tpl, boolean hasWarrant, boolean hasFlag) {
        List<String> tabTypes;
        tabTypes = StockDetailTabUtil.getVisibleTabs(tpl, hasWarrant, hasFlag, counterId);
        moveFirstTab(tabTypes);
        return tabTypes;
    }

    /**
     * Runs only while the tab guide key still wants showing and the tab set has both overview and
     * quote. The first two tab views are moved into one wrap-content container at the front so the
     * guide can highlight them together. A second call on the same strip does nothing.
     */
    private void wrapFirstTabs() {
        if (!GuideViewHelper.Companion.getInstance().shouldShow("stock_detail_390_tab")) {
            return;
        }
        if (!overviewAndQuoteTabs) {
            return;
        }
        if (stockDetailTab != null) {
            LinearLayout tabWrapper = stockDetailTab.getmTabLayout();
            if (wrappedTabs != null && wrappedTabs.getParent() == tabWrapper) {
                return;
            }
            View child1 = tabWrapper.getChildAt(0);
            View child = tabWrapper.getChildAt(1);
            tabWrapper.removeView(child1);
            tabWrapper.removeView(child);
            LinearLayout innerContainer = new LinearLayout(getContext());
            innerContainer.addView(child1);
            innerContainer.addView(child);
            tabWrapper.addView(innerContainer, 0, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
            wrappedTabs = innerContainer;
            tabWrapper.post(() -> showOperationGuideViews(child1, child, innerContainer));
        }
    }

    private void showOperationGuideViews(View child1, View child, LinearLayout tabWrapper) {
        showOperationGuide(child1, child, tabWrapper);
    }

    /**
     * The value listener is called with the tab type each time a page is selected.
     */
    @Override
    public void addValueListener(StringCallback listener) {
        listeners.add(listener);
    }

    /**
     * Duplicates are ignored. A new listener gets the current detail at once, but only when that
     * detail belongs to the current counter; on an option's page, the option's detail.
     */
    @Override
    public void addQuoteListener(QuoteListener quoteListener) {
        if (!detailObservers.contains(quoteListener)) {
            detailObservers.add(quoteListener);
            if (getStockDetail() != null && getStockDetail().getCounter_id().equals(counterId)) {
                quoteListener.onStockDetail(getStockDetail());
            }
            if (getOptionDetail() != null && getOptionDetail().getCounterId().equals(counterId)) {
                quoteListener.onOptionDetail(getOptionDetail());
            }
            // TextUtils.equals also accepts a null counter ID on the warrant detail.
            if (getWarrantDetail() != null && TextUtils.equals(getWarrantDetail().getCounter_id(), counterId)) {
                quoteListener.onWarrantDetail(getWarrantDetail());
            }
        }
    }

    @Override
    public void removeQuoteListener(QuoteListener quoteListener) {
        detailObservers.remove(quoteListener);
    }

    /**
     * When the guide finishes, its key is marked as shown, so wrapFirstTabs does nothing on later
     * loads, and the overview guide event is posted.
     */
    private void showOperationGuide(View child1, View child, LinearLayout tabWrapper) {
        TabOrderGuideDialog guideDialog = new TabOrderGuideDialog().init(this, child1, child, tabWrapper, stockDetailTab);
        guideDialog.setFinishCallback(() -> {
            GuideViewHelper.Companion.getInstance().markShown("stock_detail_390_tab");
            CommonUtils.postEvent("stock_detail_overview_guide", new OverviewGuideEvent(Boolean.TRUE));
        });
        DialogTask task = new DialogTask.Builder()
                .IDialog(guideDialog)
                .popupInsertType(0)
                .priority("V-510")
                .build();
        DialogManager.getInstance().show(task);
    }

    private void rebindCurrentScroll() {
        bindScrollView(viewPager.getCurrentItem(), false);
    }

    private void rebindDrawerLater() {
        bindDrawer();
    }

    private void rebindDrawerAfter() {
        bindDrawer();
    }

    /**
     * Shows the recommendation banner only when there is a counter, the banner has not been shown
     * before and the activity is still usable. The dialog is kept so that RecommendFollowEvent can
     * dismiss it.
     */
    private void showRecommendBanner() {
        if (TextUtils.isEmpty(counterId)) {
            return;
        }
        boolean showTopicRecommend = TopicRecommendHelper.INSTANCE.hasShown(this);
        if (showTopicRecommend) {
            return;
        }
        if (!PadUtils.isActivityValid(this)) {
            return;
        }
        CommentBuildService commentBuildService = CommentRouter.INSTANCE.commentBuildService().provider().get();
        recommendBannerDialog = commentBuildService.createRecommendBannerDialog(counterId, presenter.getStockDetail());
        recommendBannerDialog.show(getSupportFragmentManager(), "RecommendBannerDialog");
    }

    /**
     * The operation bar and top view receive the update directly only when they are not already
     * registered, so no listener gets the same detail twice. Updates that arrive after destroy are
     * dropped.
     */
    @Override
    public void onStockDetailUpdated(StockDetail newStockDetail) {
        if (isDestroyed()) {
            return;
        }
        if (!detailObservers.contains(operationView) && operationView != null) {
            operationView.onStockDetail(newStockDetail);
        }
        if (!detailObservers.contains(stockDetailTopView) && stockDetailTopView != null) {
            stockDetailTopView.onStockDetail(newStockDetail);
        }
        if (detailObservers.size() != 0) {
            for (QuoteListener observer : detailObservers) {
                observer.onStockDetail(newStockDetail);
            }
        }
        if (operationView == null) {
            firstLoad = false;
        }

        if (isSpecialMarket) {
            updateTopBackground(newStockDetail);
        }

        updateTradeTimestamp();
    }

    /**
     * For the special market, the top background is redrawn only when the push's last price or
     * total amount differs from the presenter's current detail.
     */
    @Override
    public void onQuoteDetail(OSLQuoteDetail.QuoteDetail quoteDetail) {
        for (QuoteListener quoteListener : detailObservers) {
            quoteListener.onQuoteDetail(quoteDetail);
        }

        if (isSpecialMarket) {
            stockDetailTab.refreshIndicator();
            StockDetail stockDetail = presenter.getStockDetail();
            if (stockDetail != null) {
                if (TextUtils.equals(quoteDetail.getLastDone(), stockDetail.getLast_done())
                        && TextUtils.equals(String.valueOf(quoteDetail.getTotalAmount()), stockDetail.getAmount())) {
                    return;
                }
                updateTopBackground(stockDetail);
            }
        }

        updateTradeTimestamp();
    }

    @Override
    public void onFlagChanged(boolean isFlag) {
        for (QuoteListener quoteListener : detailObservers) {
            quoteListener.onFlagChanged(isFlag);
        }
    }

    @Override
    public void onOptionPrice(QuoteOptionPriceOuterClass.QuoteOptionPrice quoteOptionPrice) {
        for (QuoteListener quoteListener : detailObservers) {
            quoteListener.onOptionPrice(quoteOptionPrice);
        }
        updateTradeTimestamp();
    }

    /**
     * Ends the view timer started in onResume and attaches the counter, name, template and, if
     * present, the referrer info taken from the routed JSON. Any failure here is swallowed so that
     * pausing is never interrupted.
     */
    @Override
    protected void onPause() {
        super.onPause();
        try {
            HashMap<String, Object> map = new HashMap<>();
            map.put("counter_id", counterId);
            map.put("stock_name", presenter.getStockName());
            map.put("tpl_id", presenter.getTpl());
            map.put("before_screen_name", this.getClass().getSimpleName());
            if (!TextUtils.isEmpty(jsonParams)) {
                JsonParamParser jsonTextParser = new JsonParamParser();
                String referrerInfo = jsonTextParser.getJson(jsonParams, "referrer_info").toString();
                if (!TextUtils.isEmpty(referrerInfo)) {
                    map.put("referrer_info", referrerInfo);
                }
            }
            TrackDataUtils.trackTimerEnd("stock_detail_view", map);
        } catch (Exception e) {
            e.printStackTrace();
        }
        AppRoutes.INSTANCE.wealthService().provider().get().setWealthVisible(false);
    }

    @Override
    protected void onResume() {
        super.onResume();
        TrackDataUtils.trackTimerStart("stock_detail_view");
        LogUtils.logWithTag("OpenGLTag", "DynamicStockDetailActivity onResume");
        rootView.post(new Runnable() {
            @Override
            public void run() {
                LogUtils.logWithTag("OpenGLTag", "DynamicStockDetailActivity render Finish");
            }
        });
        AppRoutes.INSTANCE.wealthService().provider().get().setWealthVisible(true);
    }

    @Override
    protected void onTopActivityDragStart() {
        super.onTopActivityDragStart();
        EventBusHelper.postBus(new BusEvent<>("code_awake_xgsurfaceview"));
    }

    /**
     * The presenter itself is the StockQuote snapshot.
     */
    @Override
    public StockQuote getQuoteSnapshot() {
        return presenter;
    }

    @Override
    public StockDetail getStockDetail() {
        return presenter.getStockDetail();
    }

    @Override
    public UnQuoteDetail getUnQuoteDetail() {
        return presenter.getUnQuoteDetail();
    }

    @Override
    public OptionDetailResponseOuterClass.OptionDetailResponse getOptionDetail() {
        return presenter.getOptionDetail();
    }

    @Override
    public WarrantDetail getWarrantDetail() {
        return presenter.getWarrantDetail();
    }

    @Override
    public Context getActivityContext() {
        return this;
    }

    @Override
    @NonNull
    public LifecycleOwner getLifecycleOwner() {
        return this;
    }

    /**
     * Returns the current tab's type, or "" when no tab is selected.
     */
    @Override
    public String getStockSymbol() {
        StockDetailTabLayout.TabItem currentTab = stockDetailTab.getCurrentTab();
        if (currentTab != null) {
            return currentTab.type;
        } else {
            return "";
        }
    }

    /**
     * errorShown is cleared so that an error after the reload can show its dialog again.
     */
    @Override
    public void refresh() {
        presenter.loadDetail(false);
        errorShown = false;
    }

    /**
     * Code 257 shows the no-permission dialog, whose close action finishes the page. For 272, 273
     * and 301003, the unavailable-note feature decides the dialog: when it is off, the generic
     * error dialog shows every time; when it is on, the counter dialog shows once until refresh.
     */
    @Override
    public void onErrorCode(int errorCode) {
        switch (errorCode) {
            case 257:
                StockPermissionManager.Companion.getInstance().showNoPermissionDialog(this, this::onCloseClick);
                break;
            case 272:
            case 273:
            case 301003:
                if (!AppConfigManager.getInstance().isFeatureEnabled("stockdetail_unavailablenote")) {
                    showErrorDialog(errorCode);
                } else {
                    if (!errorShown) {
                        showCounterErrorDialog(errorCode);
                    }
                }
                break;
            default:
                break;
        }
    }

    public void resetOperationView() {
        if (operationView != null) {
            operationView.resetState();
        }
    }

    @Override
    public boolean isPriceVisible() {
        return presenter.isPriceVisible();
    }

    @Override
    public int getTpl() {
        return tpl;
    }

    /**
     * The cache is rebuilt while the last price is empty, so the format is fixed only once a real
     * price gives its decimal digits. onCounterSelected clears it for the next counter.
     */
    @Override
    public DecimalFormat getPriceFormat() {
        if (decimalFormat == null || lastDoneEmpty) {
            decimalFormat = NumberFormatUtils.create(QuoteUtils.getDecimalDigits(getQuoteSnapshot().getLastDone()));
            lastDoneEmpty = TextUtils.isEmpty(getQuoteSnapshot().getLastDone());
        }
        return decimalFormat;
    }

    /**
     * Returns a JSON object holding only the counter ID under "id".
     */
    @Override
    public String getControlValue() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("id", counterId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject.toString();
    }

    @Override
    public String getPageTitle() {
        return toString();
    }

    @NonNull
    @Override
    public String getCounterId() {
        return counterId;
    }

    @Override
    public int getPriceScale() {
        return sourceId;
    }

    /**
     * The page counts as real-time unless the delay utility reports the counter's detail as
     * delayed.
     */
    @Override
    public boolean isRealtime() {
        return !QuoteDelayUtils.isDelayed(counterId, presenter.getStockDetail());
    }

    @Override
    public Fragment getCurrentFragment() {
        if (pagerAdapter != null) {
            return pagerAdapter.getFragment(viewPager.getCurrentItem());
        }
        return null;
    }

    @Override
    protected void onStart() {
        super.onStart();
        inBackground = Boolean.FALSE;
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (!inBackground) hideHistoryOnStop();
    }

    /**
     * Both accessors return the child manager of the overview or quote fragment while it is
     * attached, and fall back to the activity's manager otherwise.
     */
    @Override
    public FragmentManager getOverviewFragmentManager() {
        if (pagerAdapter != null && pagerAdapter.getOverviewFragment() != null &&
                pagerAdapter.getOverviewFragment().isAdded() && !pagerAdapter.getOverviewFragment().isDetached()) {
            return pagerAdapter.getOverviewFragment().getChildFragmentManager();
        }
        return getSupportFragmentManager();

    }

    @Override
    public FragmentManager getActivityFragmentManager() {
        if (pagerAdapter != null && pagerAdapter.getQuoteFragment() != null &&
                pagerAdapter.getQuoteFragment().isAdded() && !pagerAdapter.getQuoteFragment().isDetached()) {
            return pagerAdapter.getQuoteFragment().getChildFragmentManager();
        }
        return getSupportFragmentManager();
    }


    /**
     * Receives every DefaultPageEvent, the same type switchTabPosition handles, and always rebinds
     * the scroll view on the next frame.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUserBehaviorEvent(DefaultPageEvent event) {
        scheduleScrollRefresh();
    }

    /**
     * Drops the trade panel so that the next showTradeView builds a new one.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageReadEvent(MessageReadEvent messageReadEvent) {
        if (messageReadEvent == null) {
            return;
        }
        if (tradeView != null) {
            tradeView.dismiss();
            if (contentFrame != null) {
                contentFrame.removeView((View) tradeView);
            }
        }
        tradeView = null;
    }

    /**
     * A zero change counts as a rise; the colour also depends on whether the counter is in the
     * special market.
     */
    @Override
    public int getTradeAccessType() {
        StockQuote quote = getQuoteSnapshot();
        double percent = NumberUtils.calcChangeRate(String.valueOf(quote.getLastDone()), String.valueOf(quote.getPreClose()));
        if (percent >= 0) {
            return accountService.getRiseColor(isSpecialMarketStock());
        } else {
            return accountService.getFallColor(isSpecialMarketStock());
        }
    }


    @Override
    public boolean isSpecialMarketStock() {
        return isSpecialMarket;
    }

    @Override
    public void onPageReady() {
        if (tradeView != null) {
            tradeView.dismiss();
        }
    }

    @Override
    public void onPageHidden() {
        if (tradeView != null) {
            tradeView.onHidden();
        }
    }

    @Override
    public void onTabSelected(int pos) {
        if (null != pagerAdapter && pagerAdapter.isValidPosition(pos)) {
            viewPager.setCurrentItem(pos);
        }
    }

    /**
     * Moves to the next counter and wraps at the end; example: 3 counters at position 2 go to 0. A
     * single counter ignores swipes. loadCounterData may swap the presenter kind before
     * onCounterSelected resubscribes.
     */
    @Override
    public void onSwipeToNext() {
        if (counterIds.size() <= 1) return;
        if (position == counterIds.size() - 1) {
            position = 0;
        } else {
            position++;
        }
        loadCounterData();
        if (stockDetailTopView != null) {
            stockDetailTopView.reset();
        }
        onCounterSelected(counterId);
    }

    @Override
    public void onSwipeToPrevious() {
        // Mirror of onSwipeToNext: position 0 wraps to the last index.
        if (counterIds.size() <= 1) return;
        if (position == 0) {
            position = counterIds.size() - 1;
        } else {
            position--;
        }
        loadCounterData();
        if (stockDetailTopView != null) {
            stockDetailTopView.reset();
        }
        onCounterSelected(counterId);
    }

    /**
     * Selects the tab whose type matches the query. onTabSelected ignores a position the adapter
     * reports as invalid.
     */
    @Override
    public void onSearchText(String query) {
        if (TextUtils.isEmpty(query) || null == pagerAdapter) {
            return;
        }
        int pos = pagerAdapter.indexOfTab(query);
        onTabSelected(pos);
    }

    /**
     * The detail and fragment map are captured now and shared 10 ms later with the chosen index.
     */
    @Override
    public void onIndexChanged(int pos) {
        if (null != shareHelper && null != presenter) {
            EventBusHelper.post(new ProxyEvent(false));
            StockDetail stockDetail = presenter.getStockDetail();
            OptionDetailResponseOuterClass.OptionDetailResponse optionDetail = presenter.getOptionDetail();
            Map<String, DynamicStockDetailBaseFragment> map = getCurrentFragments();
            ThreadUtils.runOnUiDelayed(() -> updateOptionDetail(stockDetail, optionDetail, map, pos), 10L);
        }
    }

    /**
     * Acts only when the buy button is visible or absent and the quick deal switch is on. An
     * existing, idle trade panel just switches side. Otherwise the pending flag is set and the
     * panel is opened through the operation bar.
     */
    @Override
    public void onQuickTrade(String side, @Nullable View view) {
        if (operationView != null) {
            View buyView = operationView.getTv_buy();
            if ((buyView == null || buyView.getVisibility() == View.VISIBLE) && operationView.getQuickDealSwitch()) {
                if (tradeView != null && !tradeView.isBusy()) {
                    tradeView.selectSide(side);
                    return;
                }
                quickDealPending = true;
                operationView.openTrade(1, side);
            }
        }
    }

    @Override
    public String getCurrentTab() {
        StockDetailTabLayout.TabItem tab = stockDetailTab == null ? null : stockDetailTab.getCurrentTab();
        return tab == null ? "" : tab.type;
    }

    @Override
    public boolean isPageVisible() {
        return getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.RESUMED);
    }

    /**
     * Builds the panel if needed, selects the side and expands it. A non-empty price is written
     * into the deal model.
     */
    @Override
    public void showQuickTrade(String counterId, String direction, @Nullable String price) {
        showTradeView(counterId, null);
        if (tradeView == null) {
            return;
        }
        tradeView.selectSide(direction);
        tradeView.expand();
        if (!TextUtils.isEmpty(price) && stockDealViewModel != null) {
            stockDealViewModel.setPriceText(price);
        }
    }

    /**
     * Null entries in the list are skipped.
     */
    @Override
    public void onTradeTokenAvailable(boolean available) {
        for (QuoteListener quoteListener : detailObservers) {
            if (quoteListener != null)
                quoteListener.onTradeTokenAvailable(available);
        }
    }

    @Override
    public void onMarketClear(MarketClearOuterClass.MarketClear marketClear) {
        for (QuoteListener quoteListener : detailObservers) {
            quoteListener.onMarketClear(marketClear);
        }
    }

    @Override
    public FragmentManager getChildFragmentManager2() {
        return getSupportFragmentManager();
    }

    @Override
    public void onSubMarketTime(QuoteMarketTimeOuterClass.QuoteMarketTime.SubMarketTime subMarketTime) {
        for (QuoteListener quoteListener : detailObservers) {
            quoteListener.onSubMarketTime(subMarketTime);
        }
    }

    @Override
    public void onReload() {
        if (tradeView != null) {
            tradeView.reload();
        }
    }

    /**
     * The recommendation banner appears one second after a follow.
     */
    @Override
    public void onFollowed() {
        rootView.postDelayed(this::showRecommendBanner, 1000);
    }

    @Override
    public void onFinish() {
        finish();
    }

    @Override
    public void onMessage(@NotNull String message) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("counter_id", counterId);
        map.put("stockName", presenter.getStockName());
        map.put("active_type", message);
    }

    @Override
    public void onStockQuoteDetail(StockDetail newStockDetail, OSLQuoteDetail.QuoteDetail titleDto) {
        for (QuoteListener quoteListener : detailObservers) {
            quoteListener.onStockQuoteDetail(newStockDetail, titleDto);
        }
    }

    @Override
    public void removeValueListener(StringCallback call) {
        listeners.remove(call);
    }

    /**
     * The new intent replaces the old one before the route arguments are injected again, so
     * initParams reads the new arguments. The page then switches to the resulting counter.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        ARouter.getInstance().inject(this);
        initParams();
        if (stockDetailTopView != null) {
            stockDetailTopView.reset();
        }
        onCounterSelected(counterId);
    }

    /**
     * The old subscription is cancelled before counterId changes, so the unsubscribe targets the
     * previous counter. The price format is reset, the detail is loaded with refresh true, the new
     * counter is subscribed and a new trade panel is queued.
     */
    @Override
    public void onCounterSelected(@NotNull String stockId) {
        volcengineService.log("QuoteScribeLog", "DynamicStockDetailActivity stockUpdate");
        LogUtils.logWithTag("DynamicStockDetailActivity", "DynamicStockDetailActivity stockUpdate counterId is " + stockId);
        decimalFormat = null;
        presenter.unsubscribe();
        counterId = stockId;
        presenter.setCounterId(stockId);
        presenter.loadDetail(true);
        presenter.subscribe();
        //重置tradeView
        resetTradeView();
        if (operationView != null) {
            operationView.updateCounterId(counterId);
        }
    }

    /**
     * Reloads the detail and asks the current tab's fragment to refresh its own data.
     */
    @Override
    public void onRefresh() {
        presenter.loadDetail(false);
        String tabName = pagerAdapter.getTabTypes().get(viewPager.getCurrentItem());
        DynamicStockDetailAdapterNew adapter = pagerAdapter;
        Fragment fragment = adapter.getFragment(adapter.indexOfTab(tabName));
        if (fragment instanceof DynamicStockDetailBaseFragment) {
            ((DynamicStockDetailBaseFragment) fragment).refreshData();
        }
    }

    /**
     * Same delivery rule as onStockDetailUpdated: the operation bar and top view receive the
     * option detail directly only when they are not registered as listeners.
     */
    @Override
    public void onOptionDetail(OptionDetailResponseOuterClass.OptionDetailResponse optionDetail) {
        if (!detailObservers.contains(operationView) && operationView != null) {
            operationView.onOptionDetail(optionDetail);
        }
        if (!detailObservers.contains(stockDetailTopView) && stockDetailTopView != null) {
            stockDetailTopView.onOptionDetail(optionDetail);
        }
        for (QuoteListener quoteListener : detailObservers) {
            quoteListener.onOptionDetail(optionDetail);
        }
        if (operationView == null) {
            firstLoad = false;
        }
    }

    /**
     * Same delivery rule for warrant details.
     */
    @Override
    public void onWarrantDetail(WarrantDetail warrantDetail) {
        if (!detailObservers.contains(operationView) && operationView != null) {
            operationView.onWarrantDetail(warrantDetail);
        }
        if (!detailObservers.contains(stockDetailTopView) && stockDetailTopView != null) {
            stockDetailTopView.onWarrantDetail(warrantDetail);
        }
        for (QuoteListener quoteListener : detailObservers) {
            quoteListener.onWarrantDetail(warrantDetail);
        }
        if (operationView == null) {
            firstLoad = false;
        }
    }

    /**
     * Ignored after destroy. Each load gets a new share helper and possibly new tabs, and the
     * operation bar is set up 10 ms later. With the same template and a drawer that is absent or
     * already on this counter, only the header and tab wrap are refreshed; otherwise a visible
     * drawer is rebound.
     */
    @Override
    public void onCounterLoaded(boolean refresh, int tpl, boolean hasWarrant, boolean hasFlag) {
        if (isDestroyed()) {
            return;
        }
        dismissProgress();
        int oldTpl = this.tpl;
        this.tpl = tpl;
        shareHelper = new StockShareHelper(this, counterId, presenter, this);
        //加载tab
        refreshTabs(refresh, tpl, hasWarrant, hasFlag);
        ThreadUtils.runOnUiDelayed(this::initOperation, 10L);

        if (CommonConst.isSameTpl(oldTpl, tpl)) {
            if (verticalDrawer == null || TextUtils.equals(
                    counterId, verticalDrawer.getCounterId())) {
                stockDetailTopView.refreshHeader();
                wrapFirstTabs();
                return;
            }
        }
        if (verticalDrawer != null && verticalDrawer.getVisibility() == View.VISIBLE) {
            scheduleDrawerShow(tpl);
        }
        stockDetailTopView.refreshHeader();
        wrapFirstTabs();
    }

    /**
     * Runs 10 ms after the tabs are set up, so the operation bar reads the current tab's modeClass
     * when it inflates.
     */
    private void initOperation() {
        inflateDrawer(false);
        initOperationView();
        volcengineService.log(TAG_DETAIL_OPERATION_VIEW, "initStockDetailOperationView finish");
    }

    @Override
    public String getFlag() {
        return flag;
    }

    /**
     * Returns the quote fragment only while it is attached, and null otherwise.
     */
    @Override
    public DynamicStockDetailQuoteFragment getDetailFragment() {
        if (pagerAdapter != null && pagerAdapter.getQuoteFragment() != null
                && pagerAdapter.getQuoteFragment().isAdded()) {
            return (DynamicStockDetailQuoteFragment) pagerAdapter.getQuoteFragment();
        }
        return null;
    }

}
