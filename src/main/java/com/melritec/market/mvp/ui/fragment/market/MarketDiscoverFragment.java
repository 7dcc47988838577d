package com.melritec.market.mvp.ui.fragment.market;

import com.melritec.android.mdmarket.export.market.BaseMarketEpoxyViewModel;
import com.melritec.android.mdmarket.export.util.MarketFeatureUtils;
import com.melritec.market.mvp.ui.fragment.market.viewmodel.MarketStockFilterViewModel;

import java.util.ArrayList;
import java.util.List;

/**
 * The market tab's "Discover" page: a scrolling column that hosts the discover modules that the
 * tenant enables (MarketFeatureUtils.isDiscoverModelEnabled): the stock screener.
 */
public class MarketDiscoverFragment extends MarketAllNewFragment {

    public static MarketDiscoverFragment newInstance() {
        return new MarketDiscoverFragment();
    }

    @Override
    protected List<BaseMarketEpoxyViewModel> createModules() {
        List<BaseMarketEpoxyViewModel> modules = new ArrayList<>();
        if (MarketFeatureUtils.isDiscoverModelEnabled("MarketStockFilterViewModel")) {
            modules.add(new MarketStockFilterViewModel());
        }
        return modules;
    }
}
