package com.melritec.wealth.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.melritec.wealth.R;

/**
 * View binding of wealth_layout_risk_amount.xml (a merge layout inflated into WealthRiskAmountView).
 */
public final class WealthLayoutRiskAmountBinding implements ViewBinding {
    @NonNull
    private final ViewGroup rootView;
    @NonNull
    public final TextView tvAmountTitle;
    @NonNull
    public final TextView tvChangeAmount;
    @NonNull
    public final RecyclerView rvUsedFinance;
    @NonNull
    public final TextView tvFinanceRatio;
    @NonNull
    public final TextView tvFinanceAmount;
    @NonNull
    public final TextView tvInterestAmount;
    @NonNull
    public final TextView tvLeaveRatio;
    @NonNull
    public final ProgressBar progressLeaveRatio;

    private WealthLayoutRiskAmountBinding(@NonNull ViewGroup rootView) {
        this.rootView = rootView;
        this.tvAmountTitle = rootView.findViewById(R.id.tv_amount_title);
        this.tvChangeAmount = rootView.findViewById(R.id.tv_change_amount);
        this.rvUsedFinance = rootView.findViewById(R.id.rv_used_finance);
        this.tvFinanceRatio = rootView.findViewById(R.id.tv_finance_ratio);
        this.tvFinanceAmount = rootView.findViewById(R.id.tv_finance_amount);
        this.tvInterestAmount = rootView.findViewById(R.id.tv_interest_amount);
        this.tvLeaveRatio = rootView.findViewById(R.id.tv_leave_ratio);
        this.progressLeaveRatio = rootView.findViewById(R.id.progress_leave_ratio);
    }

    @Override
    @NonNull
    public ViewGroup getRoot() {
        return rootView;
    }

    @NonNull
    public static WealthLayoutRiskAmountBinding inflate(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        inflater.inflate(R.layout.wealth_layout_risk_amount, parent);
        return bind(parent);
    }

    @NonNull
    public static WealthLayoutRiskAmountBinding bind(@NonNull View rootView) {
        return new WealthLayoutRiskAmountBinding((ViewGroup) rootView);
    }
}
