package com.melritec.market.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.melritec.market.R;

/** View binding of market_popupwindow_live_trading_kline_order.xml: the list of the orders at a chart point. */
public final class MarketPopupwindowLiveTradingKlineOrderBinding implements ViewBinding {
    @NonNull
    private final View rootView;
    @NonNull
    public final RecyclerView recyclerView;

    private MarketPopupwindowLiveTradingKlineOrderBinding(@NonNull View rootView) {
        this.rootView = rootView;
        this.recyclerView = rootView.findViewById(R.id.recycler_view);
    }

    @NonNull
    @Override
    public View getRoot() {
        return rootView;
    }

    @NonNull
    public static MarketPopupwindowLiveTradingKlineOrderBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.market_popupwindow_live_trading_kline_order, parent, false);
        if (attachToParent && parent != null) {
            parent.addView(root);
        }
        return new MarketPopupwindowLiveTradingKlineOrderBinding(root);
    }
}
