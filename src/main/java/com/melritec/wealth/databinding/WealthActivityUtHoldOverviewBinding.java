package com.melritec.wealth.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.melritec.android.mdmarket.export.view.CommonBannerView;
import com.melritec.wealth.R;
import com.melritec.wealth.mvp.widget.WealthBlurNumberTextView;

/**
 * View binding of wealth_activity_ut_hold_overview.xml.
 */
public final class WealthActivityUtHoldOverviewBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;
    @NonNull
    public final LinearLayout contentLayout;
    @NonNull
    public final TextView tvTotal;
    @NonNull
    public final TextView tvTitleIncome0;
    @NonNull
    public final WealthBlurNumberTextView tvIncome0;
    @NonNull
    public final TextView tvTitleIncome1;
    @NonNull
    public final WealthBlurNumberTextView tvIncome1;
    @NonNull
    public final TextView tvTitleIncome2;
    @NonNull
    public final WealthBlurNumberTextView tvIncome2;
    @NonNull
    public final TextView tvDividendRecord;
    @NonNull
    public final TextView tvTransactionHistory;
    @NonNull
    public final TextView tvAnalysis;
    @NonNull
    public final TextView tvAutoInvest;
    @NonNull
    public final CommonBannerView banner;
    @NonNull
    public final LinearLayout layoutHoldList;
    @NonNull
    public final TextView tvHeaderName;
    @NonNull
    public final TextView tvHeaderValue;
    @NonNull
    public final TextView tvHeaderIncome;
    @NonNull
    public final RecyclerView recyclerView;

    private WealthActivityUtHoldOverviewBinding(@NonNull LinearLayout rootView) {
        this.rootView = rootView;
        this.contentLayout = rootView.findViewById(R.id.content_layout);
        this.tvTotal = rootView.findViewById(R.id.tv_total);
        this.tvTitleIncome0 = rootView.findViewById(R.id.tv_title_income_0);
        this.tvIncome0 = rootView.findViewById(R.id.tv_income_0);
        this.tvTitleIncome1 = rootView.findViewById(R.id.tv_title_income_1);
        this.tvIncome1 = rootView.findViewById(R.id.tv_income_1);
        this.tvTitleIncome2 = rootView.findViewById(R.id.tv_title_income_2);
        this.tvIncome2 = rootView.findViewById(R.id.tv_income_2);
        this.tvDividendRecord = rootView.findViewById(R.id.tv_dividend_record);
        this.tvTransactionHistory = rootView.findViewById(R.id.tv_transaction_history);
        this.tvAnalysis = rootView.findViewById(R.id.tv_analysis);
        this.tvAutoInvest = rootView.findViewById(R.id.tv_auto_invest);
        this.banner = rootView.findViewById(R.id.banner);
        this.layoutHoldList = rootView.findViewById(R.id.layout_hold_list);
        this.tvHeaderName = rootView.findViewById(R.id.tv_header_name);
        this.tvHeaderValue = rootView.findViewById(R.id.tv_header_value);
        this.tvHeaderIncome = rootView.findViewById(R.id.tv_header_income);
        this.recyclerView = rootView.findViewById(R.id.recycler_view);
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static WealthActivityUtHoldOverviewBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static WealthActivityUtHoldOverviewBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.wealth_activity_ut_hold_overview, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static WealthActivityUtHoldOverviewBinding bind(@NonNull View rootView) {
        return new WealthActivityUtHoldOverviewBinding((LinearLayout) rootView);
    }
}
