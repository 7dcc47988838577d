package com.melritec.market.mvp.ui.fragment.market;

import com.melritec.common.base.LazyBaseFragment;
import com.melritec.common.mvp.BasePresenter;
import com.melritec.market.R;

/**
 * The market tab's "Discover" page: a scrolling column that hosts the market modules.
 */
public class MarketDiscoverFragment extends LazyBaseFragment<BasePresenter<?, ?>> {

    public static MarketDiscoverFragment newInstance() {
        return new MarketDiscoverFragment();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.market_fragment_module_list;
    }
}
