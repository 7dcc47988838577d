package com.melritec.market.mvp.ui.activity.fund;

import android.text.TextUtils;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.melritec.common.base.FBaseActivity;
import com.melritec.common.mvp.BasePresenter;
import com.melritec.market.R;

/**
 * A fund order (/fund/order_detail, AppRoutes.openFundOrderDetail after DealFundActivity places one): the fund, the
 * side ("BUY" or "SELL" under "action"), the amount or the units, and "Submitted" for an order just placed
 * ("isNewOrder" "1").
 */
@Route(path = "/fund/order_detail")
public class FundOrderDetailActivity extends FBaseActivity<BasePresenter> {

    @Override
    protected int getLayoutId() {
        return R.layout.market_activity_fund_order_detail;
    }

    @Override
    protected void initViews() {
        String amount = getIntent().getStringExtra("amount");
        String units = getIntent().getStringExtra("unit");
        ((TextView) findViewById(R.id.fund_order_name)).setText(getIntent().getStringExtra("name"));
        ((TextView) findViewById(R.id.fund_order_side)).setText("SELL".equalsIgnoreCase(getIntent().getStringExtra("action"))
                ? R.string.common_fund_redeem : R.string.common_fund_subscribe);
        ((TextView) findViewById(R.id.fund_order_quantity)).setText(TextUtils.isEmpty(amount)
                ? getString(R.string.market_fund_order_units, units) : getString(R.string.market_fund_order_amount, amount));
        ((TextView) findViewById(R.id.fund_order_status)).setText("1".equals(getIntent().getStringExtra("isNewOrder"))
                ? getString(R.string.market_fund_order_submitted) : "");
    }
}
