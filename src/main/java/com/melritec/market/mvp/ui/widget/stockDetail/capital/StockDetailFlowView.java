/*
 * Shows a stock's capital-related modules (capital flow, short-sell data and broker holdings) as
 * pages of a ViewPager with a tab indicator, or as one titled page when only one applies. Whether
 * each module is supported is recomputed on demand from the stock detail interface, tenant feature
 * flags and market checks, and that same fixed order sets each module's tab position.
 * onStockDetail resets the page list and posts a delayed task that builds the child views and
 * adapter, and a configuration change rebuilds them from scratch. Market-clear, release, refresh
 * and entrance-click calls are forwarded to the matching child view, chosen by comparing
 * currentTab or the pager position with getTabIndex.
 */
package com.melritec.market.mvp.ui.widget.stockDetail.capital;

import android.content.Context;
import android.content.res.Configuration;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.viewpager.widget.ViewPager;

import com.melritec.android.libui.tab.TabPageIndicator;
import com.melritec.android.mdmarket.export.router.MarketTenantConfigService;
import com.melritec.common.global.entity.StockDetail;
import com.melritec.common.manager.TenantConfigManager;
import com.melritec.common.quoteCenter.CapitalFlowChecker;
import com.melritec.common.quoteCenter.QuoteUtils;
import com.melritec.common.tracker.LbTrackerManager;
import com.melritec.core.uitls.CollectionUtils2;
import com.melritec.market.R;
import com.melritec.market.databinding.MarketViewStockMoneyFlowBinding;
import com.melritec.market.mvp.ui.utils.FeatureSwitches;
import com.melritec.market.mvp.ui.widget.stockDetail.BaseStockDetailView;
import com.melritec.market.mvp.ui.widget.stockDetail.BaseStockViewPagerAdapter;
import com.melritec.market.mvp.ui.widget.stockDetail.base.StockDetailModule;
import com.melritec.market.mvp.ui.widget.stockDetail.broker.view.StockDetailBrokerEntranceView;
import com.melritec.market.util.LifecycleUtils;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import lb.quote.gateway.MarketClearOuterClass;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import eventbus.EventBusHelper;
import auth.AuthSuccessEvent;
import marketrouter.TrackerHelper;

public class StockDetailFlowView extends BaseStockDetailView implements StockDetailModule {
    /**
     * Values identify a module type, not a pager position; the position comes from getTabIndex and
     * shifts when earlier modules are unsupported.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface STOCK_CAPITAL_TYPE {
        int TYPE_FLOW = 0;
        int TYPE_SHORT_SELL = 1;
        int TYPE_BROKER = 2;
    }

    public int[] tabHolder = new int[]{
            STOCK_CAPITAL_TYPE.TYPE_FLOW
    };
    /**
     * Replaced with an empty list in each onStockDetail and null before the first one; setupPager
     * and setupChildViews add to it, so they must run after it exists.
     */
    private List<View> pageViews;
    private BaseStockViewPagerAdapter pagerAdapter;
    private StockDetailFlowChildCapitalView capitalView;
    private StockDetailFlowChildShortSellDataView shortSellView;
    private StockDetailBrokerEntranceView brokerView;
    /**
     * Set by onStart and cleared by onStop; refreshData reloads short-sell data only while this is
     * true.
     */
    private boolean started = false;
    /**
     * Computed per stock in onStockDetail; when true, short sell counts as unsupported and the
     * header and tab indicator are hidden.
     */
    private boolean hideChildViews;
    private MarketTenantConfigService tenantConfigService = (MarketTenantConfigService) TrackerHelper.INSTANCE.getModules()
            .getMarket().getService();

    /**
     * Position of the selected page, updated by both the pager listener and the tab indicator
     * listener, and compared against getTabIndex to route clicks and state checks.
     */
    private int currentTab;
    private final MarketViewStockMoneyFlowBinding binding;

    private final ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(int position) {
            // Only a real change of page updates the indicator and notifies children, so
            // reselecting the current page does nothing.
            if (position != currentTab) {
                currentTab = position;
                binding.tabIndicator.setCurrentItem(position);
                binding.viewPager.requestLayout();
                if (shortSellView != null) {
                    // Only the short sell tab notifies the short sell view of selection.
                    if (position == getTabIndex(STOCK_CAPITAL_TYPE.TYPE_SHORT_SELL)) {
                        shortSellView.onTabSelected();
                    }
                }
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }
    };

    public StockDetailFlowView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        binding = DataBindingUtil.inflate(LayoutInflater.from(context), R.layout.market_view_stock_money_flow, this, true);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER_HORIZONTAL);
        setVisibility(GONE);
        initView();
    }

    /**
     * Positions are handed out in the fixed order flow, short sell, broker, counting only
     * supported modules. Example: flow unsupported, short sell and broker supported gives short
     * sell 0 and broker 1, while flow returns -1. This matches the order setupChildViews adds
     * pages.
     */
    private int getTabIndex(@STOCK_CAPITAL_TYPE int type) {
        int result = 0;
        if (isCapitalFlowSupported()) {
            if (type == STOCK_CAPITAL_TYPE.TYPE_FLOW) {
                return result;
            }
            result++;
        }
        if (isShortSellSupported()) {
            if (type == STOCK_CAPITAL_TYPE.TYPE_SHORT_SELL) {
                return result;
            }
            result++;
        }
        if (isBrokerSupported()) {
            if (type == STOCK_CAPITAL_TYPE.TYPE_BROKER) {
                return result;
            }
        }
        // -1 never matches a real pager position, so callers comparing against it fall through.
        return -1;

    }

    /**
     * Each isXxxTab check tests support first, because an unsupported type's index is -1.
     */
    private boolean isBrokerTab() {
        return isBrokerSupported() && currentTab == getTabIndex(STOCK_CAPITAL_TYPE.TYPE_BROKER);
    }

    private boolean isCapitalTab() {
        return isCapitalFlowSupported() && currentTab == getTabIndex(STOCK_CAPITAL_TYPE.TYPE_FLOW);
    }

    private boolean isShortSellTab() {
        return isShortSellSupported() && currentTab == getTabIndex(STOCK_CAPITAL_TYPE.TYPE_SHORT_SELL);
    }

    /**
     * Maps a position back to a fixed title by trying each module type; an unmatched position
     * yields an empty string, which is what gets tracked.
     */
    private String getTabTitle(int position) {
        if (position == getTabIndex(STOCK_CAPITAL_TYPE.TYPE_FLOW)) {
            return "资金流向";
        }
        if (position == getTabIndex(STOCK_CAPITAL_TYPE.TYPE_SHORT_SELL)) {
            return "做空数据";
        }
        if (position == getTabIndex(STOCK_CAPITAL_TYPE.TYPE_BROKER)) {
            return "经纪商持仓";
        }
        return "";
    }

    /**
     * Sends the header entrance click to the child of the current tab; nothing happens if that
     * child has not been created yet.
     */
    private void onEntranceClick() {
        if (isCapitalTab()) {
            if (capitalView != null)
                capitalView.onEntranceClick();
        } else if (isShortSellTab()) {
            if (shortSellView != null)
                shortSellView.onEntranceClick();
        } else if (isBrokerTab()) {
            if (brokerView != null)
                brokerView.onEntranceClick();
        }
    }

    /**
     * When no page is supported, it returns before creating an adapter, so a previously set
     * adapter stays on the pager.
     */
    private void setupPager(String counter_id) {
        setupChildViews(counter_id);
        if (pageViews.size() == 0) {
            return;
        }
        Map<String, Boolean> status = getSupportStatus();
        // The adapter also receives the support map keyed "CapitalFlow", "ShortSell" and "Broker".
        pagerAdapter = new BaseStockViewPagerAdapter(getContext(), pageViews, getCounterID(), status);
        binding.viewPager.setViewProvider(pagerAdapter);
        binding.viewPager.setAdapter(pagerAdapter);
        // The limit equals the page count, so every child stays alive and switching tabs never
        // recreates one.
        binding.viewPager.setOffscreenPageLimit(pageViews.size());
        // Keeps the previously selected position after a rebuild.
        binding.viewPager.setCurrentItem(currentTab);
        binding.tabIndicator.setPagerAdapter(pagerAdapter);
        binding.tabIndicator.setOnTabChangeListener(new TabPageIndicator.OnTabChangeListener() {
            @Override
            public void onTabChanged(int position) {
                if (currentTab == position) {
                    return;
                }
                String title = "";
                // Only positions 0 to 2 are handled, matching at most three modules; any other
                // position leaves currentTab and the pager unchanged but still logs an empty
                // title.
                switch (position) {
                    case 0:
                        binding.viewPager.setCurrentItem(0);
                        currentTab = 0;
                        title = getTabTitle(0);
                        break;
                    case 1:
                        binding.viewPager.setCurrentItem(1);
                        currentTab = 1;
                        title = getTabTitle(1);
                        break;
                    case 2:
                        binding.viewPager.setCurrentItem(2);
                        currentTab = 2;
                        title = getTabTitle(2);
                        break;
                }
                // Records the tab switch with its title as the label.
                LbTrackerManager.track("80000", 80, title);
            }
        });
    }

    /**
     * Needs a bound interface, a CN or HK counter in a broker-supported market, and the
     * broker-holding feature switch; each failed check returns false.
     */
    private boolean isBrokerSupported() {
        if (stockDetailInterface == null) {
            return false;
        }
        if (!QuoteUtils.isCnCounter(stockDetailInterface.getCounterId()) && !QuoteUtils.isHkCounter(stockDetailInterface.getCounterId())) {
            return false;
        }
        if (!QuoteUtils.isBrokerSupportedMarket(stockDetailInterface.getCounterId())) {
            return false;
        }
        return FeatureSwitches.Companion.getShouldShowBrokersHolding();
    }

    /**
     * 判断是否支持资金流向子模块
     */
    private boolean isCapitalFlowSupported() {
        // With no interface bound yet this answers true, unlike the short-sell and broker checks,
        // which answer false.
        if (stockDetailInterface == null) {
            return true;
        }
        return TenantConfigManager.getInstance().isFeatureEnabled("stockdetail_capitalflow") && !CapitalFlowChecker.isExcluded(stockDetailInterface.getCounterId(), stockDetailInterface.getStockDetail());
    }

    /**
     * 判断是否支持做空模块
     */
    private boolean isShortSellSupported() {
        if (stockDetailInterface == null || hideChildViews) {
            return false;
        }
        // US counters depend on the US short-sell flag; every other counter needs a
        // broker-supported market and the HK flag. Both paths also require loaded stock detail
        // marked short_sell.
        if (QuoteUtils.isUsCounter(stockDetailInterface.getCounterId()) && TenantConfigManager.getInstance().isFeatureEnabled("market_us_shortsell")) {
            return stockDetailInterface.getStockDetail() != null && stockDetailInterface.getStockDetail().isShort_sell();
        }
        return QuoteUtils.isBrokerSupportedMarket(stockDetailInterface.getCounterId()) && TenantConfigManager.getInstance().isFeatureEnabled("market_hk_shortsell") && stockDetailInterface.getStockDetail() != null && stockDetailInterface.getStockDetail().isShort_sell();
    }

    /**
     * Creates each child at most once and reuses it afterwards; the contains checks stop a
     * repeated call from adding the same view twice. Pages are added in flow, short sell, broker
     * order, the same order getTabIndex counts.
     */
    private void setupChildViews(String counterID) {
        if (capitalView == null) {
            // The capital view is created even when unsupported, so a later call can add it once
            // support appears without making a new view.
            capitalView = new StockDetailFlowChildCapitalView(getContext(), null);
            capitalView.setLifecycleOwner(getLifecycleOwner());
            capitalView.setCounterId(counterID);
            if (isCapitalFlowSupported()) {
                pageViews.add(capitalView);
            }
        } else {
            if (!pageViews.contains(capitalView) && isCapitalFlowSupported()) {
                pageViews.add(capitalView);
            }
        }

        // Hiding child views skips short sell entirely, but the broker page can still be added
        // below.
        if (hideChildViews) {
            binding.headerLayout.setVisibility(GONE);
            binding.tabIndicator.setVisibility(GONE);
        } else {
            binding.headerLayout.setVisibility(VISIBLE);
            if (isShortSellSupported()) {
                if (shortSellView == null) {
                    shortSellView = new StockDetailFlowChildShortSellDataView(getContext(), null);
                    // Short-sell and broker children start loading on creation, while the capital
                    // view only receives the counter id.
                    shortSellView.loadData(counterID);
                    pageViews.add(shortSellView);
                } else {
                    if (!pageViews.contains(shortSellView)) {
                        pageViews.add(shortSellView);
                    }
                }
            }
        }

        if (isBrokerSupported()) {
            if (brokerView == null) {

                brokerView = new StockDetailBrokerEntranceView(getContext(), null, 0, LifecycleUtils.getOwner(this));
                brokerView.loadData(counterID);
                pageViews.add(brokerView);
            } else {
                if (!pageViews.contains(brokerView)) {
                    pageViews.add(brokerView);
                }
            }
        }
        // Zero modules hides the whole view; exactly one swaps the tabs for a plain title chosen
        // in the same priority order; two or more show the tab indicator.
        int tabCount = getSupportedFeaturesCount();
        if (tabCount > 0) {
            setVisibility(VISIBLE);
            if (tabCount == 1) {
                binding.tabIndicator.setVisibility(GONE);
                binding.tvTitle.setVisibility(VISIBLE);
                if (isCapitalFlowSupported()) {
                    binding.tvTitle.setText(R.string.market_hot_plate_list_fund);
                } else if (isShortSellSupported()) {
                    binding.tvTitle.setText(R.string.market_short_sell);
                } else {
                    binding.tvTitle.setText(R.string.broker_holding_simple_name);
                }
            } else {
                binding.tabIndicator.setVisibility(VISIBLE);
                binding.tvTitle.setVisibility(GONE);
            }
        } else {
            setVisibility(GONE);
        }
        // Notifying lets the pager pick up views just added to the shared list; the second call
        // covers whatever adapter the pager currently holds.
        if (pagerAdapter != null) {
            pagerAdapter.notifyDataSetChanged();
        }
        if (binding.viewPager.getAdapter() != null) {
            binding.viewPager.getAdapter().notifyDataSetChanged();
        }
    }

    private Map<String, Boolean> getSupportStatus() {
        Map<String, Boolean> status = new HashMap<>();
        status.put("CapitalFlow", isCapitalFlowSupported());
        status.put("ShortSell", isShortSellSupported());
        status.put("Broker", isBrokerSupported());

        return status;
    }

    private int getSupportedFeaturesCount() {
        int result = 0;
        result += isCapitalFlowSupported() ? 1 : 0;
        result += isShortSellSupported() ? 1 : 0;
        result += isBrokerSupported() ? 1 : 0;
        return result;
    }

    private void initView() {
        binding.viewPager.addOnPageChangeListener(pageChangeListener);
        // The header entrance is shown only when the tenant config enables stock connect.
        binding.entranceView.setVisibility(tenantConfigService.isStockConnectEnabled() ? VISIBLE : GONE);
        binding.entranceView.setOnClickListener(view -> onEntranceClick());
    }

    /**
     * Forwards market clear to every page that is itself a stock detail view.
     */
    @Override
    public void onMarketClear(MarketClearOuterClass.MarketClear marketClear) {
        super.onMarketClear(marketClear);
        if (!CollectionUtils2.isEmpty(pageViews)) {
            for (View view : pageViews) {
                if (view instanceof BaseStockDetailView) {
                    BaseStockDetailView data = (BaseStockDetailView) view;
                    data.onMarketClear(marketClear);
                }
            }
        }
    }

    /**
     * Releases every page that is a stock detail view after releasing this view.
     */
    @Override
    public void release() {
        super.release();
        if (!CollectionUtils2.isEmpty(pageViews)) {
            for (View view : pageViews) {
                if (view instanceof BaseStockDetailView) {
                    BaseStockDetailView data = (BaseStockDetailView) view;
                    data.release();
                }
            }
        }
    }

    /**
     * The whole module is hidden when the screen is shared.
     */
    @Override
    public List<View> getShareHideViews() {
        List<View> list = new ArrayList<>();
        list.add(this);
        return list;
    }

    @Override
    public void onCounterReset(String counter_id) {

    }

    /**
     * A fresh list drops old pages but keeps the child objects for reuse. The build runs 200 ms
     * later and reads stockDetail when it runs.
     */
    @Override
    public void onStockDetail(StockDetail detailBean) {
        super.onStockDetail(detailBean);
        hideChildViews = QuoteUtils.shouldHideChildViews(detailBean.getCounter_id());
        this.pageViews = new ArrayList<>();
        postDelayed(counterRefreshTask, 200);
    }

    @Override
    public void onInit() {
        // Sets the name used for sensor tracking of this module.
        sensorModeName = "资金流向";
    }

    private Runnable counterRefreshTask = new Runnable() {
        @Override
        public void run() {
            // Skips the build while no stock detail has arrived.
            if (stockDetail == null) {
                return;
            }
            setupPager(stockDetail.getCounter_id());
        }
    };

    @Override
    protected void onAttachedToWindow() {
        // Removing before adding keeps a single pager listener, since the constructor already
        // added it and the view may be attached more than once.
        super.onAttachedToWindow();
        EventBusHelper.register(this);
        binding.viewPager.removeOnPageChangeListener(pageChangeListener);
        binding.viewPager.addOnPageChangeListener(pageChangeListener);
    }

    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Drops all children so they are recreated for the new configuration, then rebuilds the
        // pager at the saved currentTab.
        if (stockDetail != null) {
            capitalView = null;
            shortSellView = null;
            brokerView = null;
            pageViews.clear();
            setupPager(stockDetail.getCounter_id());
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        binding.viewPager.removeOnPageChangeListener(pageChangeListener);
        EventBusHelper.unregister(this);
        // Cancels any pending delayed build so it cannot run after detach.
        removeCallbacks(counterRefreshTask);
    }

    /**
     * A successful authorization refreshes the visible module on the main thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventAuth(AuthSuccessEvent authorizeStatusChangedEvent) {
        refreshData();
    }

    @Override
    public void onStart() {
        super.onStart();
        started = true;
    }

    @Override
    public void onStop() {
        // The flag is cleared before the parent stop; the capital view is stopped only while the
        // pager shows position 0.
        started = false;
        super.onStop();
        if (binding.viewPager.getCurrentItem() == 0) {
            if (capitalView != null) {
                capitalView.onStop();
            }
        }
    }

    @Override
    public void refreshData() {
        if (binding.viewPager.getCurrentItem() == getTabIndex(STOCK_CAPITAL_TYPE.TYPE_FLOW)) {
            if (capitalView != null) {
                capitalView.refreshData();
                return;
            }
        }
        if (binding.viewPager.getCurrentItem() == getTabIndex(STOCK_CAPITAL_TYPE.TYPE_SHORT_SELL)) {
            if (shortSellView != null) {
                if (started) {
                    shortSellView.loadData(getCounterID());
                }
                return;
            }
        }
        if (binding.viewPager.getCurrentItem() == getTabIndex(STOCK_CAPITAL_TYPE.TYPE_BROKER)) {
            if (brokerView != null) {
                brokerView.loadData(getCounterID());
            }
        }

    }
}
