/*
 * Builds and shows the Market tab's row of sub-tabs. Each sub-tab is a TabItem whose
 * createFragment supplies its page, shown in a tab indicator and a view pager that share one
 * FindTabAdapter. On each resume, setupTabs runs. The first pass for a view registers for events,
 * wires the adapter and listeners and restores the saved page index. Later passes rebuild the list
 * from tenant and app configuration and swap it in only when it differs. Indicator taps and page
 * swipes keep the two views in step, send tracking events and save the index on the account
 * service, while event-bus events rebuild the tabs or jump to the fund tab.
 */
package com.melritec.market.mvp.ui.fragment;

import vendor.VendorLoginPageOpenEvent;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.melritec.android.libui.hometab.HomeTabTitleView;
import com.melritec.android.libui.notice.NoticeFrameView;
import com.melritec.android.libui.tab.TabPageIndicator;
import com.melritec.android.libui.viewpager.MarketTabScrollViewPager;
import com.melritec.android.mdmarket.export.market.MarketModuleManager;
import com.melritec.android.mdmarket.export.router.MarketTenantConfigService;
import com.melritec.common.base.LazyBaseFragment;
import com.melritec.common.manager.AppConfigManager;
import com.melritec.common.manager.TenantConfigManager;
import com.melritec.common.mvp.BasePresenter;
import com.melritec.common.router.AppRoutes;
import com.melritec.common.router.TabIndexHelper;
import com.melritec.common.router.service.AccountService;
import com.melritec.common.router.service.LongPortService;
import com.melritec.common.tracker.LbTrackerManager;
import com.melritec.common.uiLib.TabItem;
import com.melritec.core.uitls.CollectionUtils2;
import com.melritec.market.R;
import com.melritec.market.R2;
import com.melritec.market.mvp.ui.fragment.market.MarketAllNewFragment;
import com.melritec.market.mvp.ui.fragment.market.MarketDiscoverFragment;

import java.util.ArrayList;
import java.util.List;

import marketrouter.TrackerHelper;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import mainevent.FundTabChangeEvent;

import eventbus.EventBusHelper;

@SuppressLint("NonConstantResourceId")
@Route(path = "/market/findTab")
public class MarketTabFragment extends LazyBaseFragment<BasePresenter<?, ?>> implements TabPageIndicator.OnTabChangeListener {

    /**
     * Null until the first rebuildTabs, and set back to null by the vendor login event so the next
     * rebuild makes a fresh adapter over a cleared list.
     */
    FindTabAdapter adapter;

    @BindView(R2.id.market_tl_stock_rank)
    TabPageIndicator stockRankTb;

    @BindView(R2.id.market_vp_stock_rank)
    MarketTabScrollViewPager stockRankVp;


    @BindView(R2.id.tip_frame)
    NoticeFrameView mNoticeFrameView;

    @BindView(R2.id.ll_mine_title)
    HomeTabTitleView mHomeTabTitleView;

    private AccountService accountService;
    private MarketTenantConfigService service;
    /**
     * Tells setupTabs whether the current view's pager and indicator are already wired, so later
     * resumes only rebuild the list.
     */
    private boolean isInit;

    /**
     * Both services are looked up through the router when the fragment object is made, so they
     * exist before any lifecycle callback uses them.
     */
    public MarketTabFragment() {
        accountService = AppRoutes.INSTANCE.openAccountService().build().navigation();
        this.service = TrackerHelper.INSTANCE.getService().build().navigation();
    }

    /**
     * The one list the adapter reads, held by reference, so rebuildTabs edits it in place with
     * clear and addAll and then notifies the adapter instead of handing over a new list.
     */
    private final List<TabItem> tabs = new ArrayList<>();

    private void selectMarketTab() {
        List<String> tabTypes = new ArrayList<>();
        for (TabItem item : tabs) {
            tabTypes.add(item.getType());
        }
        // A negative index means no route asked the Market tab for a sub-tab that is present, and
        // the current selection is then left alone.
        int index = TabIndexHelper.Companion.getInstance().findTabIndex(tabTypes, "market");
        if (index < 0) return;

        // Indicator and pager are moved separately here, so both must be given the index.
        stockRankTb.setCurrentItem(index);
        stockRankVp.setCurrentItem(index);
    }

    /**
     * Only the first call for each view registers for events, sets up module services and attaches
     * the adapter. Later calls just rebuild the tab list.
     */
    private void setupTabs() {
        if (!isInit) {
            EventBusHelper.register(this);
            MarketModuleManager.INSTANCE.registerModuleService(TrackerHelper.INSTANCE.getConfigureService().build().navigation().getMarketModuleService());
            MarketModuleManager.INSTANCE.initModuleMap();

            // With true, tabs are written straight into the shared list, so no comparison or
            // adapter reset happens before the adapter is attached just below.
            rebuildTabs(true);

            stockRankVp.setAdapter(adapter);
            stockRankTb.setPagerAdapter(adapter);
            stockRankTb.setOnTabChangeListener(this);

            stockRankVp.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
                @Override
                public void onPageSelected(int position) {
                    // On page 1, the MarketAllNewFragment child is refreshed only if it is
                    // still added and attached.
                    if (position == 1) {
                        List<Fragment> fragmentList = getChildFragmentManager().getFragments();
                        if (!CollectionUtils2.isEmpty(fragmentList)) {
                            for (Fragment fragment : fragmentList) {
                                if (fragment instanceof MarketAllNewFragment) {
                                    if (fragment.isAdded() && !fragment.isDetached()) {
                                        ((MarketAllNewFragment) fragment).refreshData();
                                    }
                                }
                            }
                        }
                    }

                    // Keeps the indicator in step with swipes; tracking here passes 2 as the
                    // second argument, while onTabChanged passes 1 for the same labels.
                    stockRankTb.setCurrentItem(position);
                    if (position == 0) {
                        LbTrackerManager.trackEvent("20017", 2, "全部");
                    } else if (position == 1) {
                        LbTrackerManager.trackEvent("20017", 2, "新股");
                    } else if (position == 2) {
                        LbTrackerManager.trackEvent("20017", 2, "基金");
                    }
                    // Saving the index here is what the first-time setup reads back just below on
                    // a later view.
                    getAccountService(MarketTabFragment.this).setStockRankTabIndex(position);
                }
            });
            // Restores the last saved page, falling back to the first when the tab count has
            // shrunk: a saved 4 with 3 tabs becomes 0.
            int currentItem = accountService.getStockRankTabIndex();
            if (currentItem >= adapter.getCount()) {
                currentItem = 0;
            }
            stockRankVp.setCurrentItem(currentItem);
            stockRankTb.setCurrentItem(currentItem);
            isInit = true;
        } else {
            rebuildTabs(false);
        }
    }

    private void rebuildTabs(boolean firstInit) {
        // A missing adapter, at first use or after the vendor login event, gets a fresh one over
        // an emptied list, so the comparison below treats the old tabs as gone.
        if (adapter == null) {
            tabs.clear();
            adapter = new FindTabAdapter(getChildFragmentManager(), tabs);
        }

        // On first init the tabs are built directly into the shared list; otherwise into a scratch
        // list that is then compared with the shared one.
        List<TabItem> showTabs = firstInit ? tabs : new ArrayList<>();
        showTabs.clear();

        // Every tab carries the current account's channel plus display name, so a change in either
        // changes every tag and forces a refresh below.
        String accountTag = accountService.getAccountChannel() + accountService.getAccountDisplayName();
        if (service.isDiscoverToolsEnabled()) {
            showTabs.add(new TabItem("discover", R.string.market_discover_tab_name,
                    null, accountTag, null) {
                @Override
                public Fragment createFragment() {
                    return MarketDiscoverFragment.newInstance();
                }
            });
        }
        if (service.isMarketEditEnabled()) {
            showTabs.add(new TabItem("market", R.string.market_market_tab_name,
                    null, accountTag, null) {
                @Override
                public Fragment createFragment() {
                    return MarketAllNewFragment.newInstance();
                }
            });
        }
        final String wealth_product_tab_url = TenantConfigManager.getInstance().getUrlValue("wealth_product_tab_url");
        final String wealth_product_tab_name = TenantConfigManager.getInstance().getLocalizedValue("wealth_product_tab_name");
        // A wealth product tab needs both a URL and a name; when it is shown, the fund and
        // structured product tabs are left out, so with both values set the list gets
        // wealth_product where fund would have been.
        boolean isShowWealthProduct = !TextUtils.isEmpty(wealth_product_tab_url) && !TextUtils.isEmpty(wealth_product_tab_name);
        if (!isShowWealthProduct && TenantConfigManager.getInstance().isFeatureEnabled("market_fund_tab")) {
            showTabs.add(new TabItem("fund", R.string.market_find_child_fund,
                    TenantConfigManager.getInstance().getLocalizedValue("market_wealth_tab_name"), accountTag, null) {
                @Override
                public Fragment createFragment() {
                    return MarketFundFragment.newInstance();
                }
            });
        }
        final String structured_product_tab_url = TenantConfigManager.getInstance().getUrlValue("structured_product_tab_url");
        // Structured products need both a URL and a name and show as a web page; like
        // wealth_product, this tab passes 0 as the title resource and gives its name as text.
        if (!isShowWealthProduct && !TextUtils.isEmpty(structured_product_tab_url)) {
            final String structured_product_tab_name = TenantConfigManager.getInstance().getLocalizedValue("structured_product_tab_name");
            if (!TextUtils.isEmpty(structured_product_tab_name)) {
                showTabs.add(new TabItem("structured_product", 0, structured_product_tab_name, accountTag, structured_product_tab_url) {
                    @Override
                    public Fragment createFragment() {
                        return AppRoutes.INSTANCE.openWebViewFragment(structured_product_tab_url, true).build().navigation();
                    }
                });
            }
        }
        if (isShowWealthProduct) {
            showTabs.add(new TabItem("wealth_product", 0, wealth_product_tab_name, accountTag, wealth_product_tab_url) {
                @Override
                public Fragment createFragment() {
                    return AppRoutes.INSTANCE.openWebViewFragment(wealth_product_tab_url, true).build().navigation();
                }
            });
        }

        // Tab order sets the page indices that the tracking code relies on.
        if (AppConfigManager.getInstance().isShowVa()) {
            showTabs.add(new TabItem("fictitious_assets", R.string.common_market_va,
                    null, accountTag, null) {
                @Override
                public Fragment createFragment() {
                    return MarketFictitiousAssetsFragment.newInstance();
                }
            });
        }

        LongPortService longPortService = AppRoutes.INSTANCE.openLongPortService().build().navigation();
        // Tabs from longPortService always come after every configured tab.
        showTabs.addAll(longPortService.getTabList());

        // The two lists are the same object only on first init, which needs no comparison.
        // Otherwise a size change, or any position whose type, title, tag or url differs, triggers
        // the refresh.
        if (tabs != showTabs) {
            boolean needRefresh = tabs.size() != showTabs.size();
            if (!needRefresh) {
                for (int i = 0; i < showTabs.size(); i++) {
                    TabItem oldTab = tabs.get(i);
                    TabItem newTab = showTabs.get(i);
                    if (!oldTab.getType().equals(newTab.getType()) ||
                            !oldTab.getTitle().equals(newTab.getTitle()) ||
                            !oldTab.getTag().equals(newTab.getTag()) ||
                            !oldTab.getUrl().equals(newTab.getUrl())) {
                        needRefresh = true;
                        break;
                    }
                }
            }
            if (needRefresh) {
                tabs.clear();
                tabs.addAll(showTabs);
                // Setting the adapter again on both views before notifying makes them rebuild
                // pages and titles from the new list.
                stockRankTb.setPagerAdapter(adapter);
                stockRankVp.setAdapter(adapter);
                adapter.notifyDataSetChanged();
                // The pager follows whatever index the indicator kept after the reset.
                stockRankVp.setCurrentItem(stockRankTb.getSelectedTabIndex());
            }
        }
        // A limit equal to the tab count keeps every page alive once created, so switching tabs
        // does not recreate their fragments.
        stockRankVp.setOffscreenPageLimit(showTabs.size());
    }

    @Override
    protected int getLayoutId() {
        return R.layout.market_fragment_find_tab;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initView();
    }

    @Override
    protected void initParams(@Nullable Bundle arguments) {
    }


    @Override
    protected void initViews() {
        // Bound to the view's lifecycle, not the fragment's, matching the release in
        // onDestroyView.
        mHomeTabTitleView.bindLifecycleOwner(getViewLifecycleOwner());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in the first-time branch of setupTabs.
        EventBusHelper.unregister(this);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        mNoticeFrameView.release();
        mHomeTabTitleView.release();
        // A view made again gets its pager and indicator set up on the next resume.
        isInit = false;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onVendorLoginPageOpen(VendorLoginPageOpenEvent event) {
        // Dropping the adapter makes rebuildTabs clear the list and build a new adapter. The
        // rebuilt tabs then differ in size from the emptied list and the views are reset, unless
        // no tab is shown at all.
        adapter = null;
        rebuildTabs(false);
    }

    @Override
    public void onTabChanged(int tabIndex) {
        // When this changes the page, the pager's listener from setupTabs also fires, which syncs
        // the indicator and saves the index.
        stockRankVp.setCurrentItem(tabIndex);
        if (tabIndex == 0) {
            LbTrackerManager.trackEvent("20017", 1, "全部");
        } else if (tabIndex == 1) {
            LbTrackerManager.trackEvent("20017", 1, "新股");
        } else if (tabIndex == 2) {
            LbTrackerManager.trackEvent("20017", 1, "基金");
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

    }

    /**
     * Static accessor that the anonymous page listener in setupTabs uses to reach the account
     * service.
     */
    static AccountService getAccountService(MarketTabFragment fragment) {
        return fragment.accountService;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onFundTabChangeEvent(FundTabChangeEvent event) {
        // Stays -1 when no fund tab is shown, for example when the wealth product tab replaces it,
        // and the event then does nothing.
        int fundIndex = -1;
        for (int i = 0; i < tabs.size(); i++) {
            if ("fund".equals(tabs.get(i).getType())) {
                fundIndex = i;
                break;
            }
        }
        // The guard ensures the fund page exists before the pager switches to it.
        if (adapter != null && fundIndex >= 0) {
            if (event != null && stockRankVp != null) {
                stockRankVp.setCurrentItem(fundIndex);
                return;
            }
        }
    }

    public static class FindTabAdapter extends FragmentStatePagerAdapter {

        private List<TabItem> tabs;

        FindTabAdapter(FragmentManager mgr, List<TabItem> tabItems) {
            // Only the current page's fragment reaches the resumed state; other kept pages stop at
            // started.
            super(mgr, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
            // Keeps the caller's list itself, so the fragment's in-place edits are what the
            // adapter reads.
            tabs = tabItems;
        }

        private Fragment getFragmentEnsureExist(int position) {
            // Positions past the end of the list get an empty placeholder fragment instead of an
            // index error.
            if (position >= tabs.size()) {
                return new Fragment();
            }
            // Each call makes a new fragment through the tab's createFragment; the state adapter
            // asks for one only when it holds no fragment for that page.
            return tabs.get(position).createFragment();
        }

        @Override
        public int getCount() {
            return tabs == null ? 0 : tabs.size();
        }

        @Override
        public Fragment getItem(int position) {
            return getFragmentEnsureExist(position);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Titles past the end are empty, matching the placeholder pages from getItem.
            if (position >= tabs.size()) return "";
            return tabs.get(position).getTitle();
        }

    }

    /**
     * The tabs must be set up before the sub-tab that a route asked for is selected, and that
     * selection overrides the restored index.
     */
    @Override
    public void onResume() {
        super.onResume();
        setupTabs();
        selectMarketTab();
    }

    private void initView() {
        applySkin();
    }
}
