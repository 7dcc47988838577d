package com.melritec.trade.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.melritec.trade.R;

/**
 * View binding of trade_layout_strategy_order_short_cut_view.xml (a merge layout inflated into
 * StrategyOrderShortCutView): the action buttons of a grid strategy row.
 */
public final class TradeLayoutStrategyOrderShortCutViewBinding implements ViewBinding {
    @NonNull
    private final ViewGroup rootView;
    @NonNull
    public final TextView shareButton;
    @NonNull
    public final TextView editButton;
    @NonNull
    public final TextView suspendButton;
    @NonNull
    public final TextView restartButton;
    @NonNull
    public final TextView cancelButton;
    @NonNull
    public final TextView detailButton;

    private TradeLayoutStrategyOrderShortCutViewBinding(@NonNull ViewGroup rootView) {
        this.rootView = rootView;
        this.shareButton = rootView.findViewById(R.id.share_button);
        this.editButton = rootView.findViewById(R.id.edit_button);
        this.suspendButton = rootView.findViewById(R.id.suspend_button);
        this.restartButton = rootView.findViewById(R.id.restart_button);
        this.cancelButton = rootView.findViewById(R.id.cancel_button);
        this.detailButton = rootView.findViewById(R.id.detail_button);
    }

    @Override
    @NonNull
    public ViewGroup getRoot() {
        return rootView;
    }

    @NonNull
    public static TradeLayoutStrategyOrderShortCutViewBinding inflate(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        inflater.inflate(R.layout.trade_layout_strategy_order_short_cut_view, parent);
        return bind(parent);
    }

    @NonNull
    public static TradeLayoutStrategyOrderShortCutViewBinding bind(@NonNull View rootView) {
        return new TradeLayoutStrategyOrderShortCutViewBinding((ViewGroup) rootView);
    }
}
