package com.melritec.market.mvp.ui.widget.stockDetail.broker.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.lifecycle.LifecycleOwner;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.melritec.android.libui.scroll.ScrollStateHolder;
import com.melritec.common.router.AppRoutes;
import com.melritec.market.R;
import com.melritec.market.api.MarketApi;
import com.melritec.market.mvp.ui.widget.stockDetail.broker.BrokerHoldingData;
import com.melritec.market.mvp.ui.widget.stockDetail.broker.BrokerHoldingItem;
import com.melritec.market.mvp.ui.widget.stockDetail.broker.adapter.BrokerDetailAdapter;
import com.melritec.market.mvp.ui.widget.stockDetail.broker.util.BrokerUtil;

import java.util.List;

import callback.RequestCallback;

/**
 * The broker-holdings page of StockDetailFlowView's pager: the first rows of the counter's broker
 * holdings (as the server orders them) under the table's header, and their update time; its
 * entrance opens the whole table.
 */
public class StockDetailBrokerEntranceView extends FrameLayout {
    /** The page shows this many brokers at most; the table shows them all. */
    private static final int MAX_ROWS = 5;
    private final LifecycleOwner lifecycleOwner;
    private final ScrollStateHolder scrollState = new ScrollStateHolder();
    private final LinearLayout rows;
    private final TextView emptyView;
    private final TextView updateTimeView;
    private String counterId;

    public StockDetailBrokerEntranceView(Context context, @Nullable AttributeSet attrs, int defStyleAttr, LifecycleOwner lifecycleOwner) {
        super(context, attrs, defStyleAttr);
        this.lifecycleOwner = lifecycleOwner;
        LayoutInflater.from(context).inflate(R.layout.market_view_broker_entrance, this, true);
        rows = findViewById(R.id.broker_entrance_rows);
        emptyView = findViewById(R.id.tv_broker_entrance_empty);
        updateTimeView = findViewById(R.id.tv_update_time);
        scrollState.bindScrollView(findViewById(R.id.scrollView));
    }

    public void loadData(String counterId) {
        this.counterId = counterId;
        MarketApi.service.getBrokerHoldingDetail(counterId).bindLifecycle(lifecycleOwner).enqueue(new RequestCallback<BrokerHoldingData>() {
            @Override
            public void onReqSuccess(BrokerHoldingData result) {
                showHoldings(result);
            }

            // On failure the page keeps what it last showed.
            @Override
            public void onReqFailed(int code, String message) {
            }
        });
    }

    private void showHoldings(BrokerHoldingData data) {
        List<BrokerHoldingItem> holdings = data.getHoldings();
        rows.removeAllViews();
        for (int i = 0; i < Math.min(MAX_ROWS, holdings.size()); i++) {
            View row = LayoutInflater.from(getContext()).inflate(R.layout.market_item_broker_detail, rows, false);
            BrokerDetailAdapter.bindRow(new BaseViewHolder(row), holdings.get(i), scrollState, getContext());
            rows.addView(row);
        }
        emptyView.setVisibility(holdings.isEmpty() ? VISIBLE : GONE);
        BrokerUtil.INSTANCE.showUpdateTime(getContext(), updateTimeView, data.getUpdateTime());
    }

    /**
     * The flow module's tab entrance was tapped while this page is shown.
     */
    public void onEntranceClick() {
        AppRoutes.INSTANCE.openBrokerDetailInfo(counterId).navigate(getContext());
    }
}
