package com.melritec.market.mvp.ui.widget.stockDetail.broker.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import androidx.annotation.Nullable;
import androidx.lifecycle.LifecycleOwner;

import com.melritec.common.router.AppRoutes;

/**
 * The broker-holdings page of StockDetailFlowView's pager. The flow module hands it the counter;
 * no holdings reach it here, so the page stays empty, and its entrance opens the counter's broker
 * holdings table.
 */
public class StockDetailBrokerEntranceView extends FrameLayout {
    private String counterId;

    public StockDetailBrokerEntranceView(Context context, @Nullable AttributeSet attrs, int defStyleAttr, LifecycleOwner lifecycleOwner) {
        super(context, attrs, defStyleAttr);
    }

    public void loadData(String counterId) {
        this.counterId = counterId;
    }

    /**
     * The flow module's tab entrance was tapped while this page is shown.
     */
    public void onEntranceClick() {
        AppRoutes.INSTANCE.openBrokerDetailInfo(counterId).navigate(getContext());
    }
}
