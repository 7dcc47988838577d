package com.melritec.market.mvp.ui.fragment.detail;

import com.melritec.market.mvp.model.entity.DynamicStockDetailModule;
import com.melritec.market.mvp.model.entity.DynamicStockDetailModuleConfig;

import java.util.Collections;
import java.util.List;

/**
 * Modules of the finance tab (statements, dividends): the template's financeStockItemList.
 */
public class DynamicStockDetailFinanceFragment extends DynamicStockDetailModuleTabFragment {

    public static DynamicStockDetailFinanceFragment newInstance(String counterId) {
        return withCounterId(new DynamicStockDetailFinanceFragment(), counterId);
    }

    @Override
    protected List<DynamicStockDetailModule> getQuoteModuleList() {
        DynamicStockDetailModuleConfig config = getModuleConfig();
        return config != null ? config.financeStockItemList : Collections.emptyList();
    }
}
