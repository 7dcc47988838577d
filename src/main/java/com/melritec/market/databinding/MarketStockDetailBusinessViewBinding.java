package com.melritec.market.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.melritec.market.R;
import com.melritec.market.mvp.ui.widget.stockDetail.CommonStockTitleBarView;
import com.melritec.market.mvp.ui.widget.stockDetail.business.StockBusinessHistoryView;
import com.melritec.market.mvp.ui.widget.stockDetail.business.StockBusinessSegmentView;

/**
 * View binding of market_stock_detail_business_view.xml (merged into StockDetailBusinessView): the
 * card's title bar, its deep-data and segment sections and the divider between them.
 */
public final class MarketStockDetailBusinessViewBinding implements ViewBinding {
    @NonNull
    private final ViewGroup rootView;
    @NonNull
    public final CommonStockTitleBarView titleBar;
    @NonNull
    public final StockBusinessHistoryView deepDataView;
    @NonNull
    public final View divider;
    @NonNull
    public final StockBusinessSegmentView segmentView;

    private MarketStockDetailBusinessViewBinding(@NonNull ViewGroup rootView) {
        this.rootView = rootView;
        this.titleBar = rootView.findViewById(R.id.title_bar);
        this.deepDataView = rootView.findViewById(R.id.deep_data_view);
        this.divider = rootView.findViewById(R.id.divider);
        this.segmentView = rootView.findViewById(R.id.segment_view);
    }

    @NonNull
    @Override
    public View getRoot() {
        return rootView;
    }

    @NonNull
    public static MarketStockDetailBusinessViewBinding inflate(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent, boolean attachToParent) {
        inflater.inflate(R.layout.market_stock_detail_business_view, parent, true);
        return new MarketStockDetailBusinessViewBinding(parent);
    }
}
