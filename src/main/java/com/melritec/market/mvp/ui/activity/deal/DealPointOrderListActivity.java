package com.melritec.market.mvp.ui.activity.deal;

import android.widget.LinearLayout;
import android.widget.TextView;

import com.melritec.android.mdtrade.export.api.MdTradeApi;
import com.melritec.android.mdtrade.export.entity.Order;
import com.melritec.common.base.FBaseActivity;
import com.melritec.common.mvp.BasePresenter;
import com.melritec.market.R;
import com.melritec.mdtrade.data.entity.OrderList;

import callback.RequestCallback;

/**
 * The user's orders behind one deal point of the chart (extras counterId, deal_point_start_at and
 * deal_point_end_at, seconds): today's orders of that counter submitted in the point's span, one
 * row each with side, quantity and price.
 */
public class DealPointOrderListActivity extends FBaseActivity<BasePresenter> {

    @Override
    protected int getLayoutId() {
        return R.layout.market_activity_deal_point_order_list;
    }

    @Override
    protected void initViews() {
        String counterId = getIntent().getStringExtra("counterId");
        long start = parse(getIntent().getStringExtra("deal_point_start_at"));
        long end = parse(getIntent().getStringExtra("deal_point_end_at"));
        LinearLayout list = findViewById(R.id.deal_point_orders);
        MdTradeApi.api().getTodayOrders().enqueue(new RequestCallback<OrderList>() {
            @Override
            public void onReqSuccess(OrderList result) {
                if (result == null || result.getOrders() == null || isFinishing()) {
                    return;
                }
                for (Order order : result.getOrders()) {
                    if (counterId != null && counterId.equals(order.counter_id)
                            && order.submitted_at >= start && (end <= 0 || order.submitted_at <= end)) {
                        TextView row = new TextView(DealPointOrderListActivity.this);
                        row.setText(getString(order.action == 2 ? R.string.common_sell : R.string.common_buy) + " " + order.quantity + " @ " + order.price);
                        list.addView(row);
                    }
                }
            }
        });
    }

    private static long parse(String seconds) {
        try {
            return seconds == null ? 0 : Long.parseLong(seconds);
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
