package com.melritec.trade.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.melritec.mdtrade.widget.order.OptionLegTopInfoView;
import com.melritec.trade.R;

/** View binding of wealth_view_order_header.xml (merged into OrderDetailQuoteTopView). */
public final class WealthViewOrderHeaderBinding implements ViewBinding {
    @NonNull
    private final ViewGroup rootView;
    @NonNull
    public final LinearLayout layoutStockName;
    @NonNull
    public final TextView tvName;
    @NonNull
    public final TextView tvCode;
    @NonNull
    public final TextView tvNameWithCode;
    @NonNull
    public final OptionLegTopInfoView strategyLegView;
    @NonNull
    public final TextView tvLastDone;
    @NonNull
    public final TextView tvChange;
    @NonNull
    public final TextView tvChangeRate;
    @NonNull
    public final LinearLayout layoutDefaultStatus;
    @NonNull
    public final LinearLayout layoutUsStatus;
    @NonNull
    public final TextView tvExtendedLabel;
    @NonNull
    public final TextView tvExtendedPrice;
    @NonNull
    public final View depthDivider;
    @NonNull
    public final LinearLayout layoutDepth;
    @NonNull
    public final TextView tvBidPrice;
    @NonNull
    public final TextView tvBidVolume;
    @NonNull
    public final TextView tvAskPrice;
    @NonNull
    public final TextView tvAskVolume;

    private WealthViewOrderHeaderBinding(@NonNull ViewGroup rootView) {
        this.rootView = rootView;
        this.layoutStockName = rootView.findViewById(R.id.layout_stock_name);
        this.tvName = rootView.findViewById(R.id.tv_name);
        this.tvCode = rootView.findViewById(R.id.tv_code);
        this.tvNameWithCode = rootView.findViewById(R.id.tv_name_with_code);
        this.strategyLegView = rootView.findViewById(R.id.strategy_leg_view);
        this.tvLastDone = rootView.findViewById(R.id.tv_last_done);
        this.tvChange = rootView.findViewById(R.id.tv_change);
        this.tvChangeRate = rootView.findViewById(R.id.tv_change_rate);
        this.layoutDefaultStatus = rootView.findViewById(R.id.layout_default_status);
        this.layoutUsStatus = rootView.findViewById(R.id.layout_us_status);
        this.tvExtendedLabel = rootView.findViewById(R.id.tv_extended_label);
        this.tvExtendedPrice = rootView.findViewById(R.id.tv_extended_price);
        this.depthDivider = rootView.findViewById(R.id.depth_divider);
        this.layoutDepth = rootView.findViewById(R.id.layout_depth);
        this.tvBidPrice = rootView.findViewById(R.id.tv_bid_price);
        this.tvBidVolume = rootView.findViewById(R.id.tv_bid_volume);
        this.tvAskPrice = rootView.findViewById(R.id.tv_ask_price);
        this.tvAskVolume = rootView.findViewById(R.id.tv_ask_volume);
    }

    @NonNull
    @Override
    public View getRoot() {
        return rootView;
    }

    /** Inflates the merge layout into {@code parent}, which becomes the root. */
    @NonNull
    public static WealthViewOrderHeaderBinding inflate(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        inflater.inflate(R.layout.wealth_view_order_header, parent);
        return new WealthViewOrderHeaderBinding(parent);
    }
}
