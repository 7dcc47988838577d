package com.melritec.market.mvp.ui.fragment.detail;

import com.melritec.market.mvp.model.entity.DynamicStockDetailModule;
import com.melritec.market.mvp.model.entity.DynamicStockDetailModuleConfig;

import java.util.Collections;
import java.util.List;

/**
 * Modules of the overview tab (company, valuation, holders ...): the template's overviewItemList
 * for the template the page opened it with.
 */
public class DynamicStockDetailOverviewFragment extends DynamicStockDetailModuleTabFragment {

    public static DynamicStockDetailOverviewFragment newInstance(String counterId, int tpl) {
        DynamicStockDetailOverviewFragment fragment = withCounterId(new DynamicStockDetailOverviewFragment(), counterId);
        fragment.getArguments().putInt("tpl", tpl);
        return fragment;
    }

    @Override
    protected List<DynamicStockDetailModule> getQuoteModuleList() {
        DynamicStockDetailModuleConfig config = getModuleConfig(requireArguments().getInt("tpl", 1));
        return config != null ? config.overviewItemList : Collections.emptyList();
    }
}
