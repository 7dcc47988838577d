package com.melritec.market.mvp.ui.fragment.market;

import com.melritec.common.base.LazyBaseFragment;
import com.melritec.common.mvp.BasePresenter;
import com.melritec.market.R;

/**
 * The market tab's "Markets" page: a scrolling column that hosts the market modules; the tab
 * refreshes it each time it is selected.
 */
public class MarketAllNewFragment extends LazyBaseFragment<BasePresenter<?, ?>> {

    public static MarketAllNewFragment newInstance() {
        return new MarketAllNewFragment();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.market_fragment_module_list;
    }

    public void refreshData() {
    }
}
