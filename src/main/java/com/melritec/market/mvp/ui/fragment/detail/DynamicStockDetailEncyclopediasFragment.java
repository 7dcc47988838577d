package com.melritec.market.mvp.ui.fragment.detail;

import com.melritec.market.mvp.model.entity.DynamicStockDetailModule;

import java.util.Collections;
import java.util.List;

/**
 * The wiki tab: the page template lists no modules for it, so it shows an empty column.
 */
public class DynamicStockDetailEncyclopediasFragment extends DynamicStockDetailModuleTabFragment {

    public static DynamicStockDetailEncyclopediasFragment newInstance(String counterId) {
        return withCounterId(new DynamicStockDetailEncyclopediasFragment(), counterId);
    }

    @Override
    protected List<DynamicStockDetailModule> getQuoteModuleList() {
        return Collections.emptyList();
    }
}
