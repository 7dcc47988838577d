package com.melritec.market.mvp.ui.activity;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.melritec.common.base.FBaseActivity;
import com.melritec.common.mvp.BasePresenter;
import com.melritec.market.R;
import com.melritec.market.mvp.ui.widget.stockDetail.broker.BrokerHoldingDetailFragment;
import com.melritec.market.mvp.ui.widget.stockDetail.broker.BrokerHoldingItem;
import com.melritec.market.mvp.ui.widget.stockDetail.broker.adapter.BrokerDetailAdapter;

/** A counter's broker holdings (/market/brokerDetailInfo): hosts BrokerHoldingDetailFragment. */
@Route(path = "/market/brokerDetailInfo")
public class BrokerDetailInfoActivity extends FBaseActivity<BasePresenter> implements BrokerDetailAdapter.OnItemClickListener {
    @Autowired(name = "counter_id")
    public String counterId = "";

    @Override
    protected int getLayoutId() {
        return R.layout.market_activity_broker_detail_info;
    }

    @Override
    protected void initViews() {
        setTitle(R.string.market_broker_detail_title);
        if (getSupportFragmentManager().findFragmentById(R.id.broker_detail_container) == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.broker_detail_container, BrokerHoldingDetailFragment.Companion.newInstance(counterId))
                    .commitNow();
        }
    }

    /** The tree has no page of one broker's holdings: a row's tap opens nothing. */
    @Override
    public void onItemClick(BrokerHoldingItem item) {
    }
}
