/*
 * Builds the fund home screen: a column of fund modules that all share one FundMainViewModel,
 * followed by a pager of news-feed tabs whose fragments come from the router. initViews binds each
 * module to the view model and builds the tabs from tenant feature flags. It then reorders the
 * movable modules in contentLayout to the order FundShortcutManager returns. refreshData is the
 * one path that reloads the modules; it runs on pull-to-refresh, on resume, on colour-scheme
 * events and from the network listener. It also reloads the visible news tab when forced or when
 * more than five minutes have passed since the last tab refresh. The flags cached in
 * fundTestEnabled and companyEnabled decide which optional modules refreshData touches.
 */
package com.melritec.market.mvp.ui.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.util.ArrayMap;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.util.Pair;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.lifecycle.ViewModelProvider;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.appbar.AppBarLayout;
import com.melritec.android.mdcomment.export.inter.MdCommentFragment;
import com.melritec.common.base.FBaseFragment;
import com.melritec.common.base.LazyBaseFragment;
import com.melritec.common.manager.NetStateManager;
import com.melritec.common.manager.TenantConfigManager;
import com.melritec.common.mvp.BasePresenter;
import com.melritec.common.router.AppRoutes;
import com.melritec.common.tracker.LbTrackerManager;
import com.melritec.common.tracker.SensorPageParams;
import com.melritec.common.tracker.SensorPageTracker;
import com.melritec.core.concurrent.ThreadUtils;
import com.melritec.core.uitls.CollectionUtils2;
import com.melritec.core.uitls.DensityUtils;
import com.melritec.market.R;
import com.melritec.market.databinding.MarketFragmentFindFundBinding;
import com.melritec.market.mvp.ui.utils.FundShortcutManager;
import com.melritec.market.mvp.ui.widget.behavior.FixScrollerBarBehavior;
import com.melritec.market.mvvm.viewmodel.FundMainViewModel;

import color.UpDownColorEvent;
import eventbus.EventBusHelper;
import watchlistevent.WatchListScrollTopEvent;
import drawevent.ContinueDrawEvent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 基金主页面
 */
@SuppressLint("NonConstantResourceId")
public class MarketFundFragment extends LazyBaseFragment<BasePresenter<?, ?>> implements SensorPageTracker {

    /**
     * No parameters are needed, so the arguments Bundle is empty; modules and tabs are configured
     * from tenant flags and FundShortcutManager instead.
     */
    public static MarketFundFragment newInstance() {
        MarketFundFragment fragment = new MarketFundFragment();
        Bundle bundle = new Bundle();
        fragment.setArguments(bundle);
        return fragment;
    }

    private MarketFragmentFindFundBinding binding;
    /**
     * Wall-clock ms of the last news-tab refresh done by refreshData; it starts at 0, so the first
     * non-forced refreshData is already outside the 300000 ms window.
     */
    private long lastRefreshTime;
    /**
     * Pager positions that have been selected at least once; the first onPageSelected for a
     * position only records it, and later selections refresh that tab.
     */
    private ArrayMap<Integer, Boolean> pageLoadedFlags = new ArrayMap<>();
    private FundMainViewModel viewModel;

    /**
     * Cached so refreshData skips optional modules; fundTestEnabled is re-read on every resume,
     * companyEnabled only in initViews.
     */
    private boolean fundTestEnabled;
    private boolean companyEnabled;
    /**
     * Keys are the module ids FundShortcutManager's list may hold; ids with no entry here are
     * skipped while reordering.
     */
    private HashMap<String, View> contentViews = new HashMap<>(); // 用于封装可以移动的view

    /**
     * Called from initViews and onResume, so a changed flag takes effect when the user returns to
     * the page.
     */
    private void updateFundTestEnabled() {
        fundTestEnabled = TenantConfigManager.getInstance().isFeatureEnabled("market_fund_test");
        binding.fundTestView.setUIEnabled(fundTestEnabled);
    }

    /**
     * Only moves the pager; its page-change listener then syncs the tab layout and handles
     * refreshing, so tab taps and swipes share one path.
     */
    private void selectTab(int column) {
        binding.newsViewPager.setCurrentItem(column);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.market_fragment_find_fund;
    }

    @Override
    protected View initContentView(@NonNull LayoutInflater inflater, ViewGroup container) {
        // contentViews must be filled here, before initViews, because the reordering there looks
        // modules up by these keys.
        binding = MarketFragmentFindFundBinding.inflate(inflater, container, false);
        contentViews.put("cash_plus", binding.cashPlusView);
        contentViews.put("popular_fund", binding.popularFundView);
        contentViews.put("best_performance", binding.bestPerformanceView);
        contentViews.put("theme_fund", binding.themeFundView);
        contentViews.put("fund_house", binding.fundHouseView);
        contentViews.put("fund_banner", binding.fundBannerView);
        return binding.getRoot();
    }


    @Override
    protected void initParams(@Nullable Bundle bundle) {
        // Scoped to this fragment, so every module bound in initViews observes the same instance.
        viewModel = new ViewModelProvider(this).get(FundMainViewModel.class);
    }

    private NewsSubPageTabAdapter tabAdapter;

    @Override
    protected void initViews() {
        // Registered only once the views exist, since the @Subscribe handlers below read binding.
        EventBusHelper.register(this);
        binding.fundTestView.bind(viewModel, getViewLifecycleOwner());
        updateFundTestEnabled();
        binding.cashPlusView.bind(viewModel, getViewLifecycleOwner());
        binding.themeFundView.bind(viewModel, getViewLifecycleOwner());
        binding.fundEntryView.bind(viewModel, this);
        binding.bestPerformanceView.bind(viewModel, getViewLifecycleOwner());
        binding.popularFundView.bind(viewModel, getViewLifecycleOwner());
        // The house module is bound only when the flag is on, but setUIEnabled runs either way so
        // the disabled state is applied too.
        companyEnabled = TenantConfigManager.getInstance().isFeatureEnabled("market_fund_company");
        if (companyEnabled) {
            binding.fundHouseView.bind(viewModel, getViewLifecycleOwner());
        }
        binding.fundHouseView.setUIEnabled(companyEnabled);

        // With BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT only the selected news fragment is resumed;
        // the others stay at most STARTED.
        tabAdapter = new NewsSubPageTabAdapter(getChildFragmentManager(), FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        // Tabs are filled before the adapter is attached, because addTabs does not notify the
        // adapter of changes.
        initNewsTabs();
        binding.newsTabLayout.setPagerAdapter(tabAdapter);
        binding.newsViewPager.setAdapter(tabAdapter);

        binding.newsTabLayout.setOnTabChangeListener(value -> selectTab(value));
        binding.newsViewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int i) {
                binding.newsTabLayout.setCurrentItem(i);
                // Example: the first swipe to tab 1 stores 1 → true; coming back to tab 1 later
                // calls refreshTabPage(1).
                if (pageLoadedFlags.get(i) == null) {
                    pageLoadedFlags.put(i, true);
                } else {
                    refreshTabPage(i);
                }
            }
        });
        // A pull forces a full refresh including the current news tab; the spinner is closed after
        // a fixed 500 ms, whether or not loading has finished.
        binding.refreshLayout.setOnRefreshListener(refreshLayout -> {
            refreshData(true);
            ThreadUtils.postDelayed(refreshLayout::finishRefresh, 500L);
        });

        // Each configured key found in contentViews is moved to the next index, so the list
        // [theme_fund, cash_plus] puts theme_fund at 2 and cash_plus at 3. A null or empty list
        // leaves the layout order unchanged.
        List<String> range = FundShortcutManager.INSTANCE.getModuleList();
        if (!CollectionUtils2.isEmpty(range)) {
            int index = 2; // 从索引2开始按配置顺序重排可移动的模块
            for (String key : range) {
                View view = contentViews.get(key);
                if (view == null) {
                    continue;
                }
                // removeView must come first, because addView throws IllegalStateException for a
                // child that already has a parent.
                binding.contentLayout.removeView(view);
                binding.contentLayout.addView(view, index);
                index++;
            }
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The listener can fire before initContentView, which is why it checks binding for null
        // before acting.
        NetStateManager.getInstance().addNetStateListener(netStateListener);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBusHelper.unregister(this);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        NetStateManager.getInstance().removeNetStateListener(netStateListener);
    }

    @Override
    public void onFragmentVisibleChange(boolean isVisible) {
        super.onFragmentVisibleChange(isVisible);
        // binding is checked because it stays null until initContentView runs.
        if (!isVisible) {
            if (binding != null) {
                binding.fundBannerView.stopScroll();
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Ends the page tracking begun in onResume with the same page id.
        LbTrackerManager.onPageEnd("20001");
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReloadEvent(ContinueDrawEvent event) {
        // This event reloads only the cash-plus module, not the whole page.
        binding.cashPlusView.refreshData();
    }

    @Override
    public void onResume() {
        super.onResume();
        LbTrackerManager.onPageStart("20001");
        updateFundTestEnabled();
        // Posted 200 ms later on the UI thread, after the flag update; the refresh is not forced,
        // so the news tab reloads only if the five-minute window has passed.
        binding.fundTestView.postDelayed(this::refreshOnResume, 200);
        binding.fundEntryView.refreshState();
    }

    @Override
    public void onStop() {
        super.onStop();
        if (binding != null && binding.fundBannerView != null) {
            binding.fundBannerView.stopScroll();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUpDownColorEvent(UpDownColorEvent event) {
        refreshData(true);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onWatchListScrollTopEvent(WatchListScrollTopEvent event) {
        // Only an attached, user-visible instance reacts, so a hidden fund page ignores
        // scroll-to-top.
        if (!isAdded() || !getUserVisibleHint()) {
            return;
        }
        // Setting the AppBarLayout behavior's offset to 0 expands the app bar back to the top;
        // autoRefresh then fires the refresh listener, which calls refreshData(true).
        CoordinatorLayout.Behavior behavior = ((CoordinatorLayout.LayoutParams) this.binding.appBarLayout.getLayoutParams()).getBehavior();
        if (behavior instanceof AppBarLayout.Behavior) {
            AppBarLayout.Behavior appBarLayoutBehavior = (AppBarLayout.Behavior) behavior;
            appBarLayoutBehavior.setTopAndBottomOffset(0);
        }
        this.binding.refreshLayout.autoRefresh();
    }

    @Override
    public void fillPageParams(SensorPageParams params) {
        params.pageName = "lb_fund_home";
    }

    /**
     * Same page name as fillPageParams, so both tracker APIs report one page.
     */
    @Override
    public String getSensorPageName() {
        return "lb_fund_home";
    }

    private void refreshOnResume() {
        refreshData(false);
    }

    /**
     * getItem returns the cached fragment for the position, creating it if needed; only an
     * attached MdCommentFragment is refreshed, and any other tab is left alone.
     */
    private void refreshTabPage(int column) {
        Fragment item = tabAdapter.getItem(column);
        if (item instanceof MdCommentFragment) {
            if (item.isAdded()) {
                ((MdCommentFragment) item).refreshContent();
            }
        }
    }

    /**
     * Kept in a field so the same instance can be added to and removed from NetStateManager.
     */
    private NetStateManager.NetStateListener netStateListener = new NetStateManager.NetStateListener() {

        @Override
        public void onNetStateChanged(boolean isConnected, int netType) {
            // Acts only once the views are set up (first shown), when connected, netType is 0 and
            // fundTestView still has no data. The listener removes itself first, so this recovery
            // refresh runs at most once.
            if (binding != null && !isFirstLoad) {
                if (netType == 0
                        && isConnected
                        && !binding.fundTestView.hasUserRule()) {
                    NetStateManager.getInstance().removeNetStateListener(this);
                    refreshData(true);
                }
            }
        }
    };


    /**
     * Titles come from the string array by fixed index 0–3, each paired with a feed key for the
     * router. Example: with the feed flag on and only the market and column flags on, the tabs are
     * [tabs[1] → funds-market, tabs[3] → fund-columns]. With the feed flag off, no tab is added
     * and the tab area is hidden.
     */
    private void initNewsTabs() {
        if (TenantConfigManager.getInstance().isFeatureEnabled("market_fund_news_feed")) {
            String[] tabs = getResources().getStringArray(R.array.fund_bottom_tab_arrays);
            List<Pair<String, String>> tabList = new ArrayList<>();
            if (TenantConfigManager.getInstance().isFeatureEnabled("market_fund_news_featured")) {
                tabList.add(new Pair<>(tabs[0], "funds-features"));
            }
            if (TenantConfigManager.getInstance().isFeatureEnabled("market_fund_news_market")) {
                tabList.add(new Pair<>(tabs[1], "funds-market"));
            }
            if (TenantConfigManager.getInstance().isFeatureEnabled("market_fund_news_institution")) {
                tabList.add(new Pair<>(tabs[2], "funds-institutions"));
            }
            if (TenantConfigManager.getInstance().isFeatureEnabled("market_fund_news_column")) {
                tabList.add(new Pair<>(tabs[3], "fund-columns"));
            }
            tabAdapter.addTabs(tabList);
        }

        // 初始给一个最小的高度
        binding.contentLayout.setMinimumHeight(0);
        // 如果一个标签都没有，隐藏标签区域，并设置最小高度为屏幕高度减去400
        if (tabAdapter.getCount() == 0) {
            binding.newsTitleView.setVisibility(View.INVISIBLE);
            binding.newsTabLayout.setVisibility(View.INVISIBLE);
            binding.newsDividerView.setVisibility(View.INVISIBLE);
            binding.newsViewPager.setVisibility(View.INVISIBLE);
            binding.contentLayout.setMinimumHeight(DensityUtils.getScreenHeight(getContext()) - 400);
        } else {
            binding.newsTitleView.setVisibility(View.VISIBLE);
            binding.newsTabLayout.setVisibility(View.VISIBLE);
            binding.newsDividerView.setVisibility(View.VISIBLE);
            binding.newsViewPager.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The argument affects only the news tab; the modules always reload. Example: a non-forced
     * call 4 minutes after the last tab refresh reloads only the modules, while at 6 minutes it
     * reloads the tab too.
     */
    private void refreshData(boolean refresh) {
        if (binding == null) {
            return;
        }
        if (fundTestEnabled) {
            binding.fundTestView.refreshData();
        }
        binding.fundBannerView.refreshData();
        binding.bestPerformanceView.refreshData();
        binding.cashPlusView.refreshData();
        binding.popularFundView.refreshData();
        if (companyEnabled) {
            binding.fundHouseView.reload();
        }
        binding.themeFundView.refreshData();
        if (refresh || System.currentTimeMillis() - lastRefreshTime > 300_000) {
            if (tabAdapter.getCount() > 0) {
                // The time is only stored when a tab exists, so with no tabs every non-forced call
                // stays outside the window.
                lastRefreshTime = System.currentTimeMillis();
                refreshTabPage(binding.newsViewPager.getCurrentItem());
            }
        }
    }

    /**
     * Holds (title, feed key) pairs and creates each position's fragment through the router on
     * first request. It caches them so getItem returns the same instance every time, which
     * refreshTabPage relies on.
     */
    public static class NewsSubPageTabAdapter extends FixScrollerBarBehavior.FixScrollerBarPagerAdapter {
        private List<Pair<String, String>> tabs = new ArrayList<>();

        public NewsSubPageTabAdapter(FragmentManager fm, int behavior) {
            super(fm, behavior);
        }

        /**
         * Created on first use, sized to the tab count at that moment; entries stay tied to their
         * position because tabs are only ever appended.
         */
        private SparseArray<FBaseFragment<?>> fragmentCache;

        /**
         * Appends in order; null or empty input is ignored.
         */
        public void addTabs(List<Pair<String, String>> tabList) {
            if (CollectionUtils2.isEmpty(tabList)) {
                return;
            }
            for (Pair<String, String> pair : tabList) {
                tabs.add(pair);
            }
        }

        @Override
        public int getCount() {
            return tabs.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // position must lie in [0, getCount()), as tabs.get throws otherwise.
            return tabs.get(position).first;
        }

        @NonNull
        @Override
        public FBaseFragment<?> getItem(int position) {
            return getFragmentEnsureExist(position);
        }

        /**
         * The router result must be an FBaseFragment for the cast. MdCommentFragment results get
         * setDisplayOptions(false, true) before caching, and a null result is stored as null, so
         * the next call routes again.
         */
        public FBaseFragment<?> getFragmentEnsureExist(int position) {
            if (fragmentCache == null) {
                fragmentCache = new SparseArray<>(tabs.size());
            }
            if (fragmentCache.get(position) == null) {
                FBaseFragment<?> fragment = (FBaseFragment<?>) AppRoutes.INSTANCE.postList("Post", tabs.get(position).second).navigation().getResult();
                if (fragment instanceof MdCommentFragment) {
                    ((MdCommentFragment) fragment).setDisplayOptions(false, true);
                }
                fragmentCache.put(position, fragment);
                return fragment;
            }
            return fragmentCache.get(position);
        }
    }


}
