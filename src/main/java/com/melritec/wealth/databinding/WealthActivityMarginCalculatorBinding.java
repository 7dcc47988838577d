package com.melritec.wealth.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.melritec.android.libui.widget.DataEmptyView;
import com.melritec.common.uiLib.CustomTitleBar;
import com.melritec.wealth.R;

/**
 * View binding of wealth_activity_margin_calculator.xml.
 */
public final class WealthActivityMarginCalculatorBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;
    @NonNull
    public final CustomTitleBar title;
    @NonNull
    public final TextView tvMarginCallCurrency;
    @NonNull
    public final TextView tvMarginCallRequired;
    @NonNull
    public final TextView tvMarginCallReleased;
    @NonNull
    public final TextView tvMarginCallRemaining;
    @NonNull
    public final ProgressBar progressbar;
    @NonNull
    public final TextView tvRetry;
    @NonNull
    public final RecyclerView recyclerView;
    @NonNull
    public final DataEmptyView emptyView;
    @NonNull
    public final TextView rbTrade;

    private WealthActivityMarginCalculatorBinding(@NonNull LinearLayout rootView) {
        this.rootView = rootView;
        this.title = rootView.findViewById(R.id.title);
        this.tvMarginCallCurrency = rootView.findViewById(R.id.tv_margin_call_currency);
        this.tvMarginCallRequired = rootView.findViewById(R.id.tv_margin_call_required);
        this.tvMarginCallReleased = rootView.findViewById(R.id.tv_margin_call_released);
        this.tvMarginCallRemaining = rootView.findViewById(R.id.tv_margin_call_remaining);
        this.progressbar = rootView.findViewById(R.id.progressbar);
        this.tvRetry = rootView.findViewById(R.id.tv_retry);
        this.recyclerView = rootView.findViewById(R.id.recycler_view);
        this.emptyView = rootView.findViewById(R.id.empty_view);
        this.rbTrade = rootView.findViewById(R.id.rb_trade);
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static WealthActivityMarginCalculatorBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static WealthActivityMarginCalculatorBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.wealth_activity_margin_calculator, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static WealthActivityMarginCalculatorBinding bind(@NonNull View rootView) {
        return new WealthActivityMarginCalculatorBinding((LinearLayout) rootView);
    }
}
