package com.melritec.wealth.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.melritec.wealth.R;

/**
 * View binding of view_wealth_risk.xml (a merge layout inflated into WealthRiskView).
 */
public final class ViewWealthRiskBinding implements ViewBinding {
    @NonNull
    private final ViewGroup rootView;
    @NonNull
    public final TextView tvRiskTitle;
    @NonNull
    public final TextView tvDangerValue;
    @NonNull
    public final TextView tvProfitAndLoss;
    @NonNull
    public final TextView tvFinance;
    @NonNull
    public final TextView tvTotal;
    @NonNull
    public final TextView tvAccountCurrency;
    @NonNull
    public final TextView tvRateLabel;
    @NonNull
    public final TextView tvRate;
    @NonNull
    public final TextView tvConvertedLabel;
    @NonNull
    public final TextView tvConverted;
    @NonNull
    public final TextView tvAccountStatusLabel;
    @NonNull
    public final TextView tvAccountStatus;

    private ViewWealthRiskBinding(@NonNull ViewGroup rootView) {
        this.rootView = rootView;
        this.tvRiskTitle = rootView.findViewById(R.id.tv_risk_title);
        this.tvDangerValue = rootView.findViewById(R.id.tv_danger_value);
        this.tvProfitAndLoss = rootView.findViewById(R.id.tv_profit_and_loss);
        this.tvFinance = rootView.findViewById(R.id.tv_finance);
        this.tvTotal = rootView.findViewById(R.id.tv_total);
        this.tvAccountCurrency = rootView.findViewById(R.id.tv_account_currency);
        this.tvRateLabel = rootView.findViewById(R.id.tv_rate_label);
        this.tvRate = rootView.findViewById(R.id.tv_rate);
        this.tvConvertedLabel = rootView.findViewById(R.id.tv_converted_label);
        this.tvConverted = rootView.findViewById(R.id.tv_converted);
        this.tvAccountStatusLabel = rootView.findViewById(R.id.tv_account_status_label);
        this.tvAccountStatus = rootView.findViewById(R.id.tv_account_status);
    }

    @Override
    @NonNull
    public ViewGroup getRoot() {
        return rootView;
    }

    @NonNull
    public static ViewWealthRiskBinding inflate(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        inflater.inflate(R.layout.view_wealth_risk, parent);
        return bind(parent);
    }

    @NonNull
    public static ViewWealthRiskBinding bind(@NonNull View rootView) {
        return new ViewWealthRiskBinding((ViewGroup) rootView);
    }
}
