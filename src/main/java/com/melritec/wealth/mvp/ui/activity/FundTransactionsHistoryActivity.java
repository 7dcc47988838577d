package com.melritec.wealth.mvp.ui.activity;

import android.text.TextUtils;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.melritec.common.base.FBaseActivity;
import com.melritec.common.global.entity.re.ReFundOrderDetail;
import com.melritec.common.mvp.BasePresenter;
import com.melritec.wealth.R;

import callback.RequestCallback;
import wealth.api.WealthApi;

/**
 * The member's fund orders (/fund/transactions_history, AppRoutes.openTransactionsHistory from the fund holdings
 * page): one row per order (fund, side, amount or units, status), narrowed by the route's counter_id, action,
 * status and currency where given.
 */
@Route(path = "/fund/transactions_history")
public class FundTransactionsHistoryActivity extends FBaseActivity<BasePresenter> {

    @Override
    protected int getLayoutId() {
        return R.layout.wealth_activity_fund_transactions_history;
    }

    @Override
    protected void initViews() {
        WealthApi.api.getUtOrders(getStringExtra("status"), getStringExtra("action"), "", "", getStringExtra("counter_id"),
                getStringExtra("currency"), "1", "50").request(new RequestCallback<ReFundOrderDetail>() {
            @Override
            public void onReqSuccess(ReFundOrderDetail result) {
                showOrders(result);
            }

            @Override
            public void onReqFailed(int code, String message) {
                ((TextView) findViewById(R.id.fund_history_empty)).setText(message);
            }
        });
    }

    private void showOrders(ReFundOrderDetail result) {
        LinearLayout rows = findViewById(R.id.fund_history_list);
        TextView empty = findViewById(R.id.fund_history_empty);
        empty.setText(R.string.common_no_data);
        if (result == null || result.list == null) {
            return;
        }
        empty.setVisibility(result.list.isEmpty() ? TextView.VISIBLE : TextView.GONE);
        for (ReFundOrderDetail.Order order : result.list) {
            TextView row = new TextView(this);
            row.setPadding(0, 24, 0, 24);
            String side = getString("SELL".equalsIgnoreCase(order.action) ? R.string.common_fund_redeem : R.string.common_fund_subscribe);
            String quantity = TextUtils.isEmpty(order.quantity) || !"SELL".equalsIgnoreCase(order.action)
                    ? getString(R.string.market_fund_order_amount, order.currency + " " + order.amount)
                    : getString(R.string.market_fund_order_units, order.quantity);
            String status = "submitted".equalsIgnoreCase(order.status) ? getString(R.string.market_fund_order_submitted) : order.status;
            row.setText(order.name + "\n" + side + "  " + quantity + "  " + status);
            rows.addView(row);
        }
    }
}
