package com.melritec.market.mvp.ui.widget.stockDetail.capital;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.Nullable;

import com.melritec.market.mvp.ui.widget.stockDetail.BaseStockDetailView;

/**
 * The capital-flow page of StockDetailFlowView's pager. The flow module hands it the counter;
 * no flow data of its own reaches it, so the page stays empty.
 */
public class StockDetailFlowChildCapitalView extends BaseStockDetailView {

    public StockDetailFlowChildCapitalView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public void setCounterId(String counterId) {
    }

    /**
     * The flow module's tab entrance was tapped while this page is shown.
     */
    public void onEntranceClick() {
    }
}
