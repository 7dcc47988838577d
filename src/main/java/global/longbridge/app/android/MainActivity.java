/*
 * Runs the app's main tabbed screen: a ViewPager2 of tab pages tied to a custom bottom tab bar
 * whose tabs each show Lottie icons. Setup is split across onCreate, initParams and initViews.
 * initParams has to set nightMode and dynamicUpAnimation before initMain builds the tabs through
 * configureTab. Launch and onNewIntent intents pick a tab by id or by legacy position, or else
 * fall through to delayed notification routing. EventBus subscribers switch tabs, hide the tab bar
 * and drive the feed tab's second icon animation. Social notices are posted to the main thread to
 * update a badge or show dialogs, and mCurrentIndex and lastAnimatedIndex carry the icon state
 * between these paths.
 */
package global.longbridge.app.android;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Process;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.viewpager2.widget.ViewPager2;

import appcontext.AppContextHolder;

import analytics.AnalyticsHelper;

import butterknife.BindView;

import com.airbnb.lottie.LottieAnimationView;
import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.melritec.account.geetest.GeetestHelper;
import com.melritec.account.utils.AccountStateHolder;
import com.melritec.account.utils.screencap.ScreenCapHelper;
import com.melritec.android.mdcomment.export.event.DynamicTabScrollTopEvent;
import com.melritec.android.mdmarket.export.router.MarketQuoteService;
import com.melritec.common.base.BaseBottomSheetDialogFragment;
import com.melritec.common.base.FBaseTrackActivity;
import com.melritec.common.dataCenter.SocialNoticeCenter;
import com.melritec.common.dataCenter.base.NoticeListener;
import com.melritec.common.events.EventCenter;
import com.melritec.common.global.entity.ApkVersion;
import com.melritec.common.global.entity.CapitalAccountItem;
import com.melritec.common.global.entity.LBSocialNotice;
import com.melritec.common.global.entity.WSocialRecommendUserData;
import com.melritec.common.manager.AppConfigManager;
import com.melritec.common.manager.ChangeDomainHelper;
import com.melritec.common.manager.NetStateManager;
import com.melritec.common.manager.NetWorkChangReceiver;
import com.melritec.common.manager.ViewPreloadManager;
import com.melritec.common.manager.net.NetManager;
import com.melritec.common.manager.quotenotify.QuoteNotifyManager;
import com.melritec.common.mvp.BasePresenter;
import com.melritec.common.quoteCenter.QuoteDataCenter;
import com.melritec.common.quoteCenter.subcribe.QuoteSubscribeManager;
import com.melritec.common.router.AppRoutes;
import com.melritec.common.router.MarketRouteHelper;
import com.melritec.common.router.Router;
import com.melritec.common.router.ServiceRouter;
import com.melritec.common.router.service.AccountService;
import com.melritec.common.router.service.ISingularService;
import com.melritec.common.router.service.LongPortService;
import com.melritec.common.security.DeviceSecurityUtil;
import com.melritec.common.tracker.LbTrackerManager;
import com.melritec.common.utils.ApkUpdateChecker;
import com.melritec.common.utils.AppUtils;
import com.melritec.common.utils.CommonUtils;
import com.melritec.common.utils.ComplaintNavigator;
import com.melritec.common.utils.NoticeSubscriptionManager;
import com.melritec.common.utils.ReceiverHelper;
import com.melritec.common.utils.TabStateTracker;
import com.melritec.common.utils.ToastUtils;
import com.melritec.common.utils.track.TrackHelper;
import com.melritec.common.webview.WebPreloader;
import com.melritec.common.webview.offlinepkg.OfflinePackageManager;
import com.melritec.core.concurrent.ThreadUtils;
import com.melritec.core.uitls.LogUtils;
import com.melritec.core.uitls.NumberUtils2;
import com.melritec.core.uitls.systemui.SystemUiHelper;
import com.melritec.libcomment.dialog.RecommendUserDialog;
import com.melritec.libcomment.dialog.SpecialAttentionDialog;
import com.melritec.libcrash.keep.CrashKeepAlive;
import com.melritec.market.mvp.ui.utils.MarketChartHelper;
import com.melritec.performance.manager.ProfilerManager;
import com.melritec.performance.monitor.AppStartMonitor;
import com.melritec.watchlist.export.router.WatchListManagerService;
import com.melritec.watchlist.utils.WatchListUtils;
import com.melritec.wealth.service.wealthdata.WealthDataManager;

import commentevent.NotifyEvent;

import eventbus.EventBusHelper;

import global.longbridge.android.BadgeController;
import global.longbridge.android.ExternalLinkManager;
import global.longbridge.android.LaunchActivity;
import global.longbridge.android.MainTabPagerAdapter;
import global.longbridge.android.R;
import global.longbridge.android.StartupTracer;
import global.longbridge.android.compliance.RecommendationSwitchTipProxy2;
import global.longbridge.android.split.SplitHelper;
import global.longbridge.android.widgets.ImmersiveStatusHelper;
import global.melritec.android.TabRegistry;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import event.ActivityClearEvent;
import mainevent.FundTabChangeEvent;
import mainevent.NoticeUpdateEvent;
import mainevent.ShowHistoryTimelineEvent;
import mainevent.SplitEvent;
import mainevent.TabVisibilityEvent;
import mainevent.TradeOpenChangedEvent;
import mainevent.WealthTabChangeEvent;

import marketrouter.TrackerHelper;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import prefs.SharedPrefs;

import skin.support.widget.SkinCompatSupportable;

import tabevent.HomeTabScrollEvent;
import tabevent.MarketTabScrollEvent;
import tabevent.MessageReadEvent;

import watchlistrouter.WatchListRouter;

@SuppressLint("NonConstantResourceId")
@CrashKeepAlive
@Route(path = "/app/main")
public class MainActivity extends FBaseTrackActivity<BasePresenter<?, ?>> implements SkinCompatSupportable {
    /**
     * Used in three places: the delay before accountStateTask runs after a resume, the window for
     * the second back press in onKeyDown, and half of it (1000 ms) as the delay before the
     * launch-activity preload.
     */
    private static final long ANIMATION_DURATION = 2000;
    /**
     * Resolved once when the activity is constructed. configureTab and refreshTabIcons use it to
     * bind each tab's hint view.
     */
    private final LongPortService longPortService = AppRoutes.INSTANCE.openLongPortService().build().getResult();
    /**
     * Bound to the main looper, so runnables posted through it (social-notice handling and the
     * launch-activity preload) run on the UI thread.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Kept as a field so that onCreate adds and onDestroy removes the same object. A fresh method
     * reference at removal would be a different instance.
     */
    private final NoticeListener<LBSocialNotice> socialNoticeListener = this::onSocialNotice;
    /**
     * Set only by registerNetworkReceiver. onDestroy unregisters the receiver only when this is
     * true.
     */
    private boolean receiverRegistered = false;
    private WatchListManagerService watchListManagerService = WatchListRouter.INSTANCE.openManagerService().build().getResult();
    private NetWorkChangReceiver mNetWorkChangReceiver;
    /**
     * Time of the last back press that showed the exit toast. It is reset to 0 when the second
     * press finishes the activity.
     */
    private long touchTime = 0;
    // Components & State
    private ScreenCapHelper screenCapHelper;
    private MarketQuoteService marketQuoteService = TrackerHelper.INSTANCE.getRouter().build().getResult();
    /**
     * Lets onResume record the startup timings once. It is cleared after the first pass.
     */
    private boolean firstResume = true;
    /**
     * Progress point where the feed tab's secondary animation last stopped: 0.5 after a type 1
     * event, 0 after types 2 and 4. onTabSelected treats any value above 0 as "parked at the
     * midpoint".
     */
    private float lastAnimatedIndex;
    /**
     * Created in initViews once mainTabLayout is bound. onResume and updateUnreadBadge use it.
     */
    private BadgeController badgeController;
    // UI Components
    @BindView(R.id.main_tab_layout)
    MainTabLayout mainTabLayout;
    @BindView(R.id.main_view_pager)
    ViewPager2 mainViewPager;
    /**
     * Refreshed together with dynamicUpAnimation. getCurrentSceneAnimationName passes it to
     * TabRegistry to pick the day or night icon file.
     */
    private boolean nightMode;
    /**
     * Asset name for the feed tab's secondary Lottie view, chosen from nightMode.
     */
    private String dynamicUpAnimation;
    private MainTabPagerAdapter tabAdapter;

    private boolean hasUnreadMessage = false;
    /**
     * Label of the portfolio tab, captured in configureTab. It stays null until that tab is built,
     * so refreshWealthTabLabel does nothing before then.
     */
    private TextView tvWealthTab;
    /**
     * Injected by the router from launch extras. initMain gives it priority over selectedPosition
     * when choosing the first tab.
     */
    @Autowired(name = "tab")
    public String selectedTab;
    /**
     * Fallback URL for handleNotificationIntent when the intent has no "notifycation" extra.
     */
    @Autowired(name = "notification")
    public String notifyJump;
    @Autowired(name = "notificationId")
    public String notifyJumpId;
    /**
     * Legacy position, mapped through getSelectedIndex. Without injection it keeps Java's default
     * of 0, so initMain then selects the first tab.
     */
    @Autowired(name = "position")
    public int selectedPosition;
    /**
     * Index of the selected tab, updated in onTabSelected. refreshTabIcons reads it to decide
     * which icon ends on its last frame, and onNewsIconChange reads it to pick the tab whose icons
     * it animates.
     */
    private int mCurrentIndex = 0;
    /**
     * Posted with a delay on every resume and removed on pause, so it runs only if the activity
     * stays resumed for ANIMATION_DURATION. It refreshes account state when the service resolves,
     * then subscribes to notices and reposts each one as a NoticeUpdateEvent.
     */
    private final Runnable accountStateTask = () -> {
        AccountService service = AppRoutes.INSTANCE.openAccountService().build().getResult();
        if (service != null) {
            service.refreshAccountState();
        }
        NoticeSubscriptionManager.getInstance().subscribe(
                notice -> EventBusHelper.post(new NoticeUpdateEvent(notice))
        );
    };

    private void registerLoginListener() {
        AccountService accountService = AppRoutes.INSTANCE.openAccountService().build().getResult();
        // Passes this activity to the account service so it can show its login guide.
        accountService.showLoginGuide(this);
    }

    /**
     * Observes the capital account with this activity as owner. Each change relabels the portfolio
     * tab through onCalendarAccountChanged's call to refreshWealthTabLabel.
     */
    public void queryAccountState() {
        AccountService accountService = AppRoutes.INSTANCE.openAccountService().build().getResult();
        accountService.observeCapitalAccount(this, this::onCapitalAccountChanged);
    }

    private void registerAccountListener() {
        AccountService accountService = AppRoutes.INSTANCE.openAccountService().build().getResult();
        // Paired with stopAccountFlow in unregisterAccountListener, which onDestroy calls.
        accountService.startAccountFlow(this);
    }

    private void registerAccountObserver() {
        AccountService accountService = AppRoutes.INSTANCE.openAccountService().build().getResult();
        accountService.observeAccount(this);
    }

    /**
     * Called from onDestroy to undo the startAccountFlow made in initViews.
     */
    private void unregisterAccountListener() {
        AccountService accountService = AppRoutes.INSTANCE.openAccountService().build().getResult();
        accountService.stopAccountFlow(this);
    }

    private void resetTimeStamp() {
    }

    private void deferStateQueries() {
        // Posting on the view pager runs the task on the UI thread. onPause cancels it by passing
        // the same Runnable instance.
        mainViewPager.postDelayed(accountStateTask, ANIMATION_DURATION);
    }

    private void releaseResources() {
        // The field is nulled after release, so a second call does nothing.
        if (screenCapHelper != null) {
            screenCapHelper.release();
            screenCapHelper = null;
        }
    }

    // Utility Methods
    // Maps a legacy position value to a tab index
    private int getSelectedIndex(int index) {
        // Legacy values 2 and 3 both land on tab 2, 4 maps to 3 and 5 maps to 4. Anything outside
        // 0..5, such as -1 or 6, falls back to tab 0.
        int[] positions = {0, 1, 2, 2, 3, 4};
        return index >= 0 && index < positions.length ? positions[index] : 0;
    }

    private String getCurrentSceneAnimationName(int position) {
        // Depends on nightMode already being current. refreshTabIcons updates it before calling
        // this.
        return TabRegistry.getTabJsonFile(position, nightMode);
    }

    private LottieAnimationView getAnimationView(ViewGroup layout, boolean selected) {
        // Each tab's image layout holds two Lottie views: child 0 is the primary icon and child 1
        // is the feed tab's secondary animation. A layout with any other first two children makes
        // the cast fail.
        return (LottieAnimationView) layout.getChildAt(selected ? 1 : 0);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_main;
    }

    @Override
    protected void initParams() {
        long t = StartupTracer.INSTANCE.now();
        // Registered before the intent is handled, so events posted from here on reach the
        // subscribers below. onDestroy unregisters it.
        EventBusHelper.register(this);
        setSwipeBackEnable(false);
        Intent intent = getIntent();
        // If mainViewPager is still null at this point, both tab branches in onHandleIntent are
        // skipped and only the delayed notification routing runs. The first tab then comes from
        // selectedTab or selectedPosition in initMain.
        onHandleIntent(intent);
        registerNetworkReceiver();
        // configureTab and refreshTabIcons read dynamicUpAnimation for the feed tab's second
        // animation. It must therefore be set before initMain builds the tabs.
        dynamicUpAnimation = (nightMode = AppRoutes.INSTANCE.openAccountService().build().getResult().isNightMode()) ? "main_dynamic_up_night.json" : "main_dynamic_up.json";
        StartupTracer.INSTANCE.record("MainActivity_initParams", t, StartupTracer.INSTANCE.now());
        NetManager.Companion.init();
    }

    @Override
    protected void initViews() {
        long t = StartupTracer.INSTANCE.now();
        SystemUiHelper.applyStatusBar(rootView, true);
        ChangeDomainHelper.INSTANCE.refreshDomain();
        // Needs the bound mainTabLayout. It has to exist before the first onResume calls
        // refreshBadge.
        badgeController = new BadgeController(mainTabLayout);
        ExternalLinkManager.INSTANCE.init();
        // The account hooks are wired before initMain. Until the portfolio tab exists, any
        // capital-account callback only hits the null guard in refreshWealthTabLabel.
        registerAccountListener();
        registerAccountObserver();
        registerLoginListener();
        queryAccountState();
        OfflinePackageManager.getInstance().onForeground2();
        OfflinePackageManager.getInstance().registerLifecycle();
        AppConfigManager.getInstance().fetchBanners(false);
        // Builds the adapter, the tabs and their listeners, and selects the first tab.
        initMain();
        new RecommendationSwitchTipProxy2(this, mainViewPager);
        // Runs after initMain so refreshTabIcons finds the tabs' custom views.
        applySkin();
        // Posting defers screen-capture setup, turning news push off and the device security
        // checks until after the current UI work.
        mainViewPager.post(() -> {
            prepareScreenCapture();
            AppRoutes.INSTANCE.openNewsService().build().getResult().setNewsPush(false);

            DeviceSecurityUtil securityUtil = DeviceSecurityUtil.INSTANCE;
            securityUtil.showRootNotice(getContext());
            securityUtil.triggerSecurityCheck(getContext());
        });
        // Web preloading starts one second later, off the first-frame path.
        ThreadUtils.runDelayed(() -> WebPreloader.getInstance().preload(), 1000L);
        StartupTracer.INSTANCE.record("MainActivity_initViews", t, StartupTracer.INSTANCE.now());
    }

    @Override
    public void applySkin() {
        super.applySkin();
        // A skin change that arrives before views are bound applies only the base skin. The tab
        // icons are refreshed later when initViews calls this again.
        if (mainTabLayout == null) {
            return;
        }
        clearTabVisuals();
        refreshTabIcons();
    }

    // Lifecycle Methods

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        long t = StartupTracer.INSTANCE.now();
        // Strips saved fragment state both from the androidx saved-state registry bundle and from
        // the framework key before super.onCreate. Fragments are therefore not restored, and the
        // adapter rebuilds the tab pages instead.
        if (savedInstanceState != null) {
            Bundle bundle = savedInstanceState.getBundle("androidx.lifecycle.BundlableSavedStateRegistry.key");
            if (bundle != null) {
                bundle.remove("android:support:fragments");
            }
            savedInstanceState.remove("android:fragments");
        }
        super.onCreate(savedInstanceState);
        checkGcLeak();
        preloadAsyncInflater();
        watchListManagerService.resetState();
        SocialNoticeCenter.getInstance().addListener(socialNoticeListener);
        // configure runs on a worker thread while prepare runs right away on this thread, so their
        // relative order is not fixed.
        ThreadUtils.instance.submit(() ->
                ComplaintNavigator.configure(true));
        ComplaintNavigator.prepare();
        // Each creation starts with an empty session token and no pending login.
        AccountStateHolder.setSessionToken("");
        AccountStateHolder.pendingLogin = false;

        NetStateManager.getInstance().checkMainland(null);
        ISingularService singularService = AppRoutes.INSTANCE.openSingularService().build().getResult();
        // Init and user-id setup run on a worker thread, but onAppLaunch is called immediately on
        // the UI thread and may run before they finish.
        ThreadUtils.instance.submit(() -> {
            singularService.initSingular();
            singularService.setCustomUserId();
        });
        singularService.onAppLaunch();
        GeetestHelper.init();
        StartupTracer.INSTANCE.record("MainActivity_onCreate", t, StartupTracer.INSTANCE.now());
    }

    private void checkGcLeak() {
        // Runs only when all three hold: a debug build, the local preference, and the remote
        // "gc_leak_check" flag.
        if (AppUtils.isDebugBuild() && SharedPrefs.isLeakCheckEnabled() && AppConfigManager.getInstance().isFeatureEnabled("gc_leak_check")) {
            ProfilerManager.INSTANCE.gcLeakCheck(true);
        }
    }

    @Override
    protected void onResume() {
        long t = StartupTracer.INSTANCE.now();
        // Captured before super.onResume, so the render-finish subtask measures from this point to
        // the first posted frame.
        long addTime = AppStartMonitor.INSTANCE.getTimeFromStart();
        super.onResume();
        TabStateTracker.setActive(true);

        CommonUtils.setForeground(false);
        EventCenter.INSTANCE.setPageState(this, true);
        resetTimeStamp();
        // Re-posted on every resume. The previous post was already removed in onPause.
        deferStateQueries();

        watchListManagerService.refreshData();
        badgeController.refreshBadge();

        WealthDataManager.getInstance().setAssetsVisible(null);

        // First resume only: the posted runnable runs after the first layout, records the
        // render-finish subtask, builds the startup data and flushes the tracer. Later resumes
        // skip this block.
        if (firstResume) {
            StartupTracer.INSTANCE.record("MainActivity_onResume", t, StartupTracer.INSTANCE.now());
            rootView.post(() -> {
                AppStartMonitor monitor = AppStartMonitor.INSTANCE;
                monitor.addSubTask("MainActivity_renderFinish", addTime, monitor.getTimeFromStart());
                monitor.buildAppStartupData();
                StartupTracer.INSTANCE.record("MainActivity_renderFinish", t, StartupTracer.INSTANCE.now());
                StartupTracer.INSTANCE.flush();
            });
            firstResume = false;
        }

        ImmersiveStatusHelper.Companion.attach(this);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Removes the pending account task so it never runs while paused.
        mainViewPager.removeCallbacks(accountStateTask);
        TabStateTracker.setActive(false);
    }

    @Override
    protected void onDestroy() {
        // Every registration from onCreate and initViews is undone here. The network receiver is
        // unregistered only if registerNetworkReceiver marked it registered.
        super.onDestroy();
        EventBusHelper.unregister(this);
        if (receiverRegistered && mNetWorkChangReceiver != null) {
            unregisterReceiver(mNetWorkChangReceiver);
        }
        releaseResources();
        SocialNoticeCenter.getInstance().removeListener(socialNoticeListener);
        unregisterAccountListener();
        QuoteNotifyManager.getInstance().clear();
        // Quote subscriptions and listeners keyed on this activity are dropped so the singletons
        // do not keep it alive.
        QuoteSubscribeManager.getInstance().unsubscribe(this);
        QuoteDataCenter.getInstance().removeListener(this);

        WatchListUtils.release();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        // The new intent is passed straight to onHandleIntent. The activity's stored intent is not
        // replaced here.
        super.onNewIntent(intent);
        onHandleIntent(intent);
    }

    /**
     * Without a valid session, opens the welcome route. Otherwise a known "tab" extra wins: for
     * example, tab "home" with market "US" opens that market and returns without changing tabs,
     * while tab "feed" selects the feed tab. Without a tab, the position extra is mapped, so
     * position 3 selects tab 2. With neither, notification routing runs a second later.
     */
    private void onHandleIntent(Intent intent) {
        AccountService accountService = AppRoutes.INSTANCE.openAccountService().build().getResult();
        if (accountService != null && accountService.isSessionValid()) {
            String bindTab = intent.getStringExtra("tab");
            if (mainViewPager != null && !TextUtils.isEmpty(bindTab) && TabRegistry.hasTab(bindTab)) {
                String marketName = intent.getStringExtra("market");
                if (!TextUtils.isEmpty(marketName) && TextUtils.equals(bindTab, "home")) {
                    MarketRouteHelper.Companion.getInstance().openMarket(marketName);
                    return;
                }

                // 使用TabLayout的selectTab方法
                int tabIndex = TabRegistry.indexOfTab(bindTab);
                if (mainTabLayout != null && tabIndex >= 0 && tabIndex < mainTabLayout.getTabCount()) {
                    MainTabLayout.Tab tab = mainTabLayout.getTabAt(tabIndex);
                    if (tab != null) {
                        tab.select();
                    }
                }
            } else {
                // The position is read as an int first. When that yields the default -1, it is
                // read as a string, and an empty or missing string becomes "-1".
                int position = intent.getIntExtra("position", -1);
                if (position == -1) {
                    String stringPos = intent.getStringExtra("position");
                    position = NumberUtils2.toInt(TextUtils.isEmpty(stringPos) ? "-1" : stringPos);
                }
                if (position != -1 && mainViewPager != null) {
                    int targetItem = getSelectedIndex(position);
                    if (mainTabLayout != null && targetItem >= 0 && targetItem < mainTabLayout.getTabCount()) {
                        MainTabLayout.Tab tab = mainTabLayout.getTabAt(targetItem);
                        if (tab != null) {
                            tab.select();
                        }
                    }
                } else {
                    // Delayed by 1000 ms so the tabs and pages exist before a notification URL or
                    // chat is opened.
                    ThreadUtils.runDelayed(() -> handleNotificationIntent(intent), 1000);
                }
            }
        } else {
            AppRoutes.INSTANCE.openWelcome().build();
        }
    }

    private void initMain() {
        // 初始化ViewPager2和TabLayout
        tabAdapter = new MainTabPagerAdapter(this);
        mainViewPager.setAdapter(tabAdapter);
        // 设置禁止滑动
        mainViewPager.setUserInputEnabled(false);

        // 设置预加载页面数量
        mainViewPager.setOffscreenPageLimit(tabAdapter.getItemCount());

        // configureTab indexes this list by position, so its order must match the adapter's pages.
        List<TabRegistry.TabItem> tabs = TabRegistry.getAllTabs();
        // 连接TabLayout和ViewPager2
        MainTabLayoutMediator mediator = new MainTabLayoutMediator(mainTabLayout, mainViewPager, true, false, (tab, position) -> configureTab(tabs, tab, position));
        mediator.attach();
        mainTabLayout.addOnTabSelectedListener(new MainTabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(@NonNull MainTabLayout.Tab tab) {
                // mCurrentIndex is set before the page switch so later readers see the new tab.
                int position = tab.getPosition();
                mCurrentIndex = position;
                // 同步ViewPager2的当前页面
                mainViewPager.setCurrentItem(mCurrentIndex, false);
                View tabView = tab.getCustomView();
                // Each selection reports the tab's track name and the page name for the new index.
                TrackHelper.trackTab(tab.getTrackName(), "", AnalyticsHelper.getPageName(mCurrentIndex));
                String tabId = TabRegistry.getTabId(mCurrentIndex);
                if (tabView != null) {
                    TextView tvText = tabView.findViewById(R.id.main_tab_tv);
                    tvText.setSelected(true);
                    ViewGroup layout = tabView.findViewById(R.id.image_layout);
                    LottieAnimationView imageView = getAnimationView(layout, false);

                    // If the feed's secondary animation is parked at its midpoint, that view is
                    // shown frozen at 0.5 instead of replaying the primary icon.
                    if ("feed".equals(tabId)) {
                        LottieAnimationView imageView2 = getAnimationView(layout, true);
                        if (lastAnimatedIndex > 0f) {
                            imageView.setVisibility(View.INVISIBLE);
                            imageView2.setVisibility(View.VISIBLE);
                            imageView2.setProgress(0.5f);
                        } else {
                            imageView.setVisibility(View.VISIBLE);
                            imageView2.setVisibility(View.INVISIBLE);
                            imageView.setProgress(0f);
                            imageView.playAnimation();
                        }
                    } else {
                        // Every other tab replays its primary icon from the first frame.
                        imageView.setProgress(0f);
                        imageView.playAnimation();
                    }

                    // 持仓页面特殊处理
                    if ("portfolio".equals(tabId)) {
                        refreshWealthTabLabel();
                    }
                }
            }

            @Override
            public void onTabUnselected(@NonNull MainTabLayout.Tab tab) {
                // Restores the primary icon and rewinds it to frame 0 so the next selection
                // replays it from the start.
                View tabView = tab.getCustomView();
                if (tabView != null) {
                    TextView textView = tabView.findViewById(R.id.main_tab_tv);
                    textView.setSelected(false);
                    ViewGroup layout = tabView.findViewById(R.id.image_layout);
                    LottieAnimationView imageView = getAnimationView(layout, false);
                    LottieAnimationView imageView2 = getAnimationView(layout, true);
                    imageView.setVisibility(View.VISIBLE);
                    imageView2.setVisibility(View.INVISIBLE);
                    imageView.cancelAnimation();
                    imageView.setProgress(0f);
                }
            }

            @Override
            public void onTabReselected(@NonNull MainTabLayout.Tab tab) {
                String tabId = TabRegistry.getTabId(tab.getPosition());
                switch (tabId) {
                    case "home":
                        // 首页双击滚动逻辑
                        EventBusHelper.post(new HomeTabScrollEvent());
                        break;
                    case "feed":
                        // 舆情页面双击滚动逻辑
                        EventBusHelper.post(new DynamicTabScrollTopEvent(3));
                        break;
                    case "market":
                        // 行情页面双击滚动逻辑
                        EventBusHelper.post(new MarketTabScrollEvent());
                        break;
                }
            }

        });

        // 设置初始选中的Tab
        if (!TextUtils.isEmpty(this.selectedTab) && TabRegistry.hasTab(this.selectedTab)) {
            int tabIndex = TabRegistry.indexOfTab(this.selectedTab);
            if (mainTabLayout != null && tabIndex >= 0 && tabIndex < mainTabLayout.getTabCount()) {
                MainTabLayout.Tab tab = mainTabLayout.getTabAt(tabIndex);
                if (tab != null) {
                    tab.select();
                }
            }
        } else if (selectedPosition > -1) {
            int position = getSelectedIndex(selectedPosition);
            if (mainTabLayout != null && position >= 0 && position < mainTabLayout.getTabCount()) {
                MainTabLayout.Tab tab = mainTabLayout.getTabAt(position);
                if (tab != null) {
                    tab.select();
                }
            }
        }
        // The update check starts 300 ms after the tabs are built.
        ThreadUtils.runDelayed(this::checkUpdate, 300);

        mainViewPager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);
                // Records the visible tab id on every page change, whichever path caused it.
                TabStateTracker.currentTab = TabRegistry.getTabId(position);
                clearTabVisuals();
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                super.onPageScrolled(position, positionOffset, positionOffsetPixels);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                super.onPageScrollStateChanged(state);
            }
        });
    }

    /**
     * Priority order: an out-link equal to the jump scheme posts a timeline event; otherwise the
     * chat notification extra opens support chat; otherwise a URL (from the extra or notifyJump)
     * is tracked and opened; otherwise a plain out-link is opened.
     */
    private void handleNotificationIntent(Intent intent) {
        String url = intent.getStringExtra("notifycation") == null ? notifyJump : intent.getStringExtra("notifycation");
        String alarmBoxId = intent.getStringExtra("notifycation_id");
        String outLinkJump = intent.getStringExtra("out_link_jump");
        // Calling equals on the scheme keeps this false when the out-link extra is absent.
        if (ExternalLinkManager.INSTANCE.getJumpScheme().equals(outLinkJump)) {
            EventBusHelper.post(new ShowHistoryTimelineEvent());
        } else if (intent.hasExtra("com.qiyukf.nim.EXTRA.NOTIFY_CONTENT")) {
            ComplaintNavigator.openSupportChat(this);
        } else if (!TextUtils.isEmpty(url)) {
            HashMap<String, String> paramsMap = new HashMap<>();
            // box_id may be null when the id extra is missing; HashMap accepts null values.
            paramsMap.put("box_id", alarmBoxId);
            LbTrackerManager.track("40019", 2, url, paramsMap);
            Router.openUrl(this, url, true);
        } else if (!TextUtils.isEmpty(outLinkJump)) {
            Router.openUrl(this, outLinkJump, true);
        }
        // Replaces the stored intent with an empty one, so the consumed extras are not seen again
        // through getIntent.
        setIntent(new Intent());
    }

    /**
     * Called by the mediator once per position. It inflates the tab view, loads the primary icon
     * (plus the secondary one for feed), starts the home tab selected on its last frame, sets the
     * title, captures the portfolio label and binds the hint view.
     */
    private void configureTab(List<TabRegistry.TabItem> tabs, MainTabLayout.Tab tab, int position) {
        // 设置Tab的背景颜色为透明
        View tabView = tab.getRootView();
        if (tabView != null) {
            tabView.setBackgroundColor(ContextCompat.getColor(this, com.ll.chart.R.color.transparent));
            // 设置自定义视图
            tab.setCustomView(R.layout.main_view_tab);
            View customView = tab.getCustomView();
            TabRegistry.TabItem tabItem = tabs.get(position);
            if (customView != null) {
                ViewGroup layout = customView.findViewById(R.id.image_layout);
                TextView imageViewText = customView.findViewById(R.id.main_tab_tv);
                LottieAnimationView imageView = getAnimationView(layout, false);
                LottieAnimationView imageView2 = getAnimationView(layout, true);
                String iconRes = getCurrentSceneAnimationName(position);
                imageView.setAnimation(iconRes);
                if ("feed".equals(tabItem.id)) {
                    imageView2.setAnimation(dynamicUpAnimation);
                }
                // Both icons play three times faster than their authored speed.
                imageView.setSpeed(3);
                imageView2.setSpeed(3);
                if ("home".equals(tabItem.id)) {
                    imageViewText.setSelected(true);
                    // Progress 1 shows the home icon's end frame, so it looks selected before any
                    // selection animation has run.
                    imageView.setProgress(1f);
                }
                imageViewText.setGravity(Gravity.CENTER);
                imageViewText.setText(tabItem.titleResId);
                if ("portfolio".equals(tabItem.id)) {
                    tvWealthTab = imageViewText;
                    refreshWealthTabLabel();
                }
                longPortService.bindHintView(tabItem.id, customView, imageViewText);

            }
        }
    }

    /**
     * A forced version always shows the dialog. Otherwise the elapsed seconds must exceed the
     * alert frequency: with alertFrequency "86400" and the last showing 90000 s ago, the version's
     * own flag decides. Elapsed time is truncated to whole seconds, so 86400.9 s does not exceed
     * 86400.
     */
    private void checkUpdate() {
        ApkUpdateChecker.checkForUpdate(new ApkUpdateChecker.ApkUpdateListener() {
            @Override
            public void onNoUpdate() {
            }

            @Override
            public void onUpdate(ApkVersion version) {
                if (version == null) return;
                resetTimeStamp();

                boolean shouldShow = version.isForce();
                if (!shouldShow) {
                    long lastCheckTime = SharedPrefs.getLastUpdateCheckTime();
                    if ((System.currentTimeMillis() - lastCheckTime) / 1000 > NumberUtils2.toLong(version.getAlertFrequency())) {
                        shouldShow = version.isShowUpgradeDialog();
                    }
                }

                if (shouldShow) {
                    // The timestamp is saved only when the dialog is actually shown.
                    SharedPrefs.setLastUpdateCheckTime(System.currentTimeMillis());
                    BaseBottomSheetDialogFragment upgradeDialog = AppRoutes.INSTANCE.openApkUpgradeDialog(version, true).build().getResult();
                    upgradeDialog.show(getSupportFragmentManager(), "ApkUpdateBottomSheetDialog");
                }
            }
        });
    }

    /**
     * Cached and live notices are handled the same way, since isFromCache is not read.
     */
    private void onSocialNotice(LBSocialNotice socialNotice, boolean isFromCache) {
        if (socialNotice != null) {
            if (socialNotice.getData() != null) {
                // getType must be non-null when data is present. Unknown types are ignored. Each
                // handler is posted to the main thread through mainHandler.
                if (socialNotice.getType().equals("watchlistUnreadCount")) {
                    mainHandler.post(() -> updateUnreadBadge(socialNotice));
                } else if (socialNotice.getType().equals("recommendedAttention")) {
                    mainHandler.post(() -> showRecommendDialog(socialNotice));
                } else if (socialNotice.getType().equals("specialAttention")) {
                    mainHandler.post(() -> showSpecialDialog(socialNotice));
                }
            }
        }
    }

    /**
     * Sums every unread count. For example, {a=2, b=0} gives 2, so the badge shows. Any cast
     * failure or null entry is swallowed and leaves the badge unchanged.
     */
    private void updateUnreadBadge(LBSocialNotice socialNotice) {
        try {
            HashMap<String, Integer> dataMap = (HashMap) socialNotice.getData();
            Iterator iterator = dataMap.values().iterator();
            int count = 0;
            while (iterator.hasNext()) {
                int unReadCount = (Integer) iterator.next();
                count += unReadCount;
            }

            boolean visible = count > 0;
            if (badgeController != null) {
                badgeController.setBadgeVisible(visible);
            }
        } catch (Exception ignored) {
        }
    }

    private void showRecommendDialog(LBSocialNotice socialNotice) {
        if (!(socialNotice.getData() instanceof WSocialRecommendUserData)) {
            return;
        }
        WSocialRecommendUserData data = (WSocialRecommendUserData) socialNotice.getData();
        // The description is formatted with the recommended count.
        String desc = getContext().getString(com.melritec.libcomment.R.string.comment_user_recommend_desc, data.getCount());
        RecommendUserDialog recommendUserDialog = new RecommendUserDialog(data.getId(), data.getAvatar(), data.getType(), data.getCertification(), desc);
        recommendUserDialog.show();
    }

    private void showSpecialDialog(LBSocialNotice socialNotice) {
        if (!(socialNotice.getData() instanceof WSocialRecommendUserData)) {
            return;
        }
        WSocialRecommendUserData data = (WSocialRecommendUserData) socialNotice.getData();
        SpecialAttentionDialog recommendUserDialog = new SpecialAttentionDialog(data.getId(), data.getAvatar(), data.getType(), data.getCertification());
        recommendUserDialog.show();
    }

    private void onCapitalAccountChanged(CapitalAccountItem item) {
        refreshWealthTabLabel();
    }

    private void preloadAsyncInflater() {
        // When the remote flag is on, the preload is posted 1000 ms later.
        if (AppConfigManager.getInstance().isFeatureEnabled("async_inflater_android")) {
            mainHandler.postDelayed(this::preloadLaunchActivity, MainActivity.ANIMATION_DURATION / 2);
        }
    }

    private void registerNetworkReceiver() {
        mNetWorkChangReceiver = new NetWorkChangReceiver();
        IntentFilter filter = new IntentFilter();
        // Listens for Wi-Fi state, network state and connectivity broadcasts. Setting the flag
        // lets onDestroy unregister the receiver.
        filter.addAction(WifiManager.WIFI_STATE_CHANGED_ACTION);
        filter.addAction(WifiManager.NETWORK_STATE_CHANGED_ACTION);
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        ReceiverHelper.registerReceiver(this, mNetWorkChangReceiver, filter);
        receiverRegistered = true;
    }

    private void prepareScreenCapture() {
        // Created inside the post from initViews and released in onDestroy through
        // releaseResources.
        screenCapHelper = new ScreenCapHelper();
        screenCapHelper.start();
    }

    private void preloadLaunchActivity() {
        ViewPreloadManager.INSTANCE.transferSkinHelpers(LaunchActivity.class.getName(), this);
    }

    private void clearTabVisuals() {
    }

    private void refreshWealthTabLabel() {
        if (tvWealthTab == null) return;
        AccountService accountService = AppRoutes.INSTANCE.openAccountService().build().getResult();
        // Shows the open-account label until the account service reports the account as settled,
        // then shows the normal wealth title.
        if (!accountService.isAccountSettled2()) {
            tvWealthTab.setText(com.ll.chart.R.string.wealth_tab_open_account);
        } else {
            tvWealthTab.setText(R.string.main_tab_wealth);
        }
    }

    /**
     * Re-reads night mode, reloads both Lottie files on every tab and rewinds them. The current
     * tab's icon ends on frame 1, so with mCurrentIndex 2 only tab 2 looks selected. Hint views
     * are rebound because the icons changed.
     */
    public void refreshTabIcons() {
        // 刷新动态动画文件
        dynamicUpAnimation = (nightMode = AppRoutes.INSTANCE.openAccountService().build().getResult().isNightMode()) ? "main_dynamic_up_night.json" : "main_dynamic_up.json";

        int tabCount = mainTabLayout.getTabCount();
        for (int i = 0; i < tabCount; i++) {
            MainTabLayout.Tab tab = mainTabLayout.getTabAt(i);
            if (tab != null) {
                View customView = tab.getCustomView();
                if (customView != null) {
                    ViewGroup layout = customView.findViewById(R.id.image_layout);
                    LottieAnimationView imageView = getAnimationView(layout, false);
                    LottieAnimationView imageView2 = getAnimationView(layout, true);
                    imageView.setAnimation(getCurrentSceneAnimationName(i));
                    imageView2.setAnimation(dynamicUpAnimation);
                    imageView.setProgress(0f);

                    if (i == mCurrentIndex) {
                        imageView.setProgress(1f);
                    }
                    TextView imageViewText = customView.findViewById(R.id.main_tab_tv);
                    longPortService.bindHintView(TabRegistry.getTabId(i), customView, imageViewText);
                }
            }
        }
    }

    @Override
    protected boolean supportSwipeBack() {
        return false;
    }

    @Override
    protected void setFitsSystemWindows() {

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Consuming back means the default back handling never runs. A press at t shows the toast;
        // a second press before t+2000 finishes the activity; a press at t+2500 shows the toast
        // again and starts a new window.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (System.currentTimeMillis() - touchTime >= MainActivity.ANIMATION_DURATION) {
                touchTime = System.currentTimeMillis();
                ToastUtils.showToast(R.string.activity_main_exit);
            } else {
                touchTime = 0;
                finish();
                // With the remote flag on, the process is killed 200 ms after finishing, which
                // gives the log event time to be sent.
                if (AppConfigManager.getInstance().isFeatureEnabled("android_background_strategy")) {
                    LogUtils.logInfo("AppLifecycleWatcher", "MainActivity finish Process killed");
                    ThreadUtils.runDelayed(() -> {
                        ServiceRouter.getInstance().logEvent("AppLifecycleWatcher", "MainActivity finish Process killed");
                        Process.killProcess(Process.myPid());
                        System.exit(10);
                    }, 200);
                }
            }
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }

    @Override
    public String getControlValue() {
        return null;
    }

    @Override
    public String getPageId() {
        return null;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageReadEvent(ActivityClearEvent event) {
        // Only type 1 closes this screen.
        if (event != null && event.type == 1) {
            finish();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageReadEvent(MessageReadEvent event) {
        if (event == null) return;
        // Stores the unread flag from the event.
        hasUnreadMessage = event.unread;
        clearTabVisuals();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onNewsIconChange(DynamicTabScrollTopEvent event) {
        // Acts on whichever tab is current, not only on the feed tab. The secondary view is always
        // made visible first.
        MainTabLayout.Tab tabItem = mainTabLayout.getTabAt(mCurrentIndex);
        if (tabItem != null) {
            View customTag = tabItem.getCustomView();
            if (customTag != null) {
                ViewGroup layout = customTag.findViewById(R.id.image_layout);
                LottieAnimationView imageView2 = getAnimationView(layout, true);
                LottieAnimationView imageView = getAnimationView(layout, false);
                imageView.setVisibility(View.INVISIBLE);
                imageView2.setVisibility(View.VISIBLE);
                // Type 1 plays 0 to 0.5 and type 2 plays 0.5 to 1, each skipped when
                // lastAnimatedIndex already records that end point. Type 4 rewinds to 0 without
                // playing and leaves the max progress as last set.
                switch (event.getType()) {
                    case 2:
                        if (lastAnimatedIndex != 0f) {
                            imageView2.setMinProgress(0.5f);
                            imageView2.setMaxProgress(1f);
                            imageView2.playAnimation();
                            lastAnimatedIndex = 0f;
                        }
                        break;
                    case 1:
                        if (lastAnimatedIndex != 0.5f) {
                            imageView2.setMinProgress(0f);
                            imageView2.setMaxProgress(0.5f);
                            imageView2.playAnimation();
                            lastAnimatedIndex = 0.5f;
                        }
                        break;
                    case 4:
                        imageView2.setMinProgress(0f);
                        lastAnimatedIndex = 0f;
                        imageView2.setProgress(0f);
                        break;
                }
            }

        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onWealthTabChangeEvent(WealthTabChangeEvent event) {
        if (event == null || mainViewPager == null) return;
        // Any non-null event selects the portfolio tab when TabRegistry knows it.
        int tabIndex = TabRegistry.indexOfTab("portfolio");
        if (tabIndex > -1) {
            MainTabLayout.Tab tab = mainTabLayout.getTabAt(tabIndex);
            if (tab != null) {
                tab.select();
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onFundTabChangeEvent(FundTabChangeEvent event) {
        if (event == null || mainViewPager == null) return;
        // Only a Boolean TRUE switches tabs; null and false are ignored.
        if (event.isChecked() == null || !event.isChecked()) return;
        int tabIndex = TabRegistry.indexOfTab("market");
        if (tabIndex > -1) {
            MainTabLayout.Tab tab = mainTabLayout.getTabAt(tabIndex);
            if (tab != null) {
                tab.select();
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageReadEvent(TabVisibilityEvent event) {
        if (event == null) return;
        // GONE rather than INVISIBLE, so the tab bar gives up its space.
        mainTabLayout.setVisibility(event.visible ? View.VISIBLE : View.GONE);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSplitEvent(SplitEvent event) {
        // Handles the split first, then builds the main route.
        SplitHelper.INSTANCE.handleSplit();
        AppRoutes.INSTANCE.openMain().build();
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUpdateSendCommentEvent(NotifyEvent event) {
        if (event == null) return;
        // Any non-null NotifyEvent pauses the market charts.
        MarketChartHelper.INSTANCE.pauseCharts();
    }

    @Override
    protected boolean registerWindowLayoutInfoListener() {
        return true;
    }

    @Override
    public boolean isCleanSaveStateWhenSizeLarge() {
        return true;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSelectMainActivityTabEvent(TradeOpenChangedEvent event) {
        if (event == null) return;
        // Finishes every other tracked activity, walking the list from the top, and keeps only
        // this one.
        List<Activity> activityList = AppContextHolder.getActivities();
        int size = activityList.size();
        for (int i = size - 1; i >= 0; i--) {
            Activity activity = activityList.get(i);
            if (activity != this) { // 排除本主页面
                if (activity != null)
                    activity.finish();
            }
        }
        int tabIndex = TabRegistry.indexOfTab(event.tabId);
        // Indices outside the tab range, including a -1 from an unknown id, select nothing.
        if (tabIndex >= 0 && tabIndex <= mainTabLayout.getTabCount() - 1) {
            MainTabLayout.Tab tab = mainTabLayout.getTabAt(tabIndex);
            if (tab != null) {
                tab.select();
            }
        }
    }
}
