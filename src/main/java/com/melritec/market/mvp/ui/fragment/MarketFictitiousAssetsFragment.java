package com.melritec.market.mvp.ui.fragment;

import com.melritec.common.base.LazyBaseFragment;
import com.melritec.common.mvp.BasePresenter;
import com.melritec.market.R;

/**
 * The market tab's virtual-assets page: a scrolling column that hosts its modules.
 */
public class MarketFictitiousAssetsFragment extends LazyBaseFragment<BasePresenter<?, ?>> {

    public static MarketFictitiousAssetsFragment newInstance() {
        return new MarketFictitiousAssetsFragment();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.market_fragment_module_list;
    }
}
