package com.melritec.wealth.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.melritec.wealth.R;

/**
 * View binding of view_wealth_risk_danger.xml (a merge layout inflated into WealthRiskDangerView).
 */
public final class ViewWealthRiskDangerBinding implements ViewBinding {
    @NonNull
    private final ViewGroup rootView;
    @NonNull
    public final LinearLayout layoutDeposit;
    @NonNull
    public final TextView tvDepositTitle;
    @NonNull
    public final TextView tvDepositAmount;
    @NonNull
    public final TextView tvDepositDescription;
    @NonNull
    public final TextView tvSellTitle;
    @NonNull
    public final TextView tvSellDescription;
    @NonNull
    public final Button rbDeposit;
    @NonNull
    public final Button rbCalculator;

    private ViewWealthRiskDangerBinding(@NonNull ViewGroup rootView) {
        this.rootView = rootView;
        this.layoutDeposit = rootView.findViewById(R.id.layout_deposit);
        this.tvDepositTitle = rootView.findViewById(R.id.tv_deposit_title);
        this.tvDepositAmount = rootView.findViewById(R.id.tv_deposit_amount);
        this.tvDepositDescription = rootView.findViewById(R.id.tv_deposit_description);
        this.tvSellTitle = rootView.findViewById(R.id.tv_sell_title);
        this.tvSellDescription = rootView.findViewById(R.id.tv_sell_description);
        this.rbDeposit = rootView.findViewById(R.id.rb_deposit);
        this.rbCalculator = rootView.findViewById(R.id.rb_calculator);
    }

    @Override
    @NonNull
    public ViewGroup getRoot() {
        return rootView;
    }

    @NonNull
    public static ViewWealthRiskDangerBinding inflate(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        inflater.inflate(R.layout.view_wealth_risk_danger, parent);
        return bind(parent);
    }

    @NonNull
    public static ViewWealthRiskDangerBinding bind(@NonNull View rootView) {
        return new ViewWealthRiskDangerBinding((ViewGroup) rootView);
    }
}
