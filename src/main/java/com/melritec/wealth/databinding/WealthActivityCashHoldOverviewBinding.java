package com.melritec.wealth.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.melritec.android.libui.item.CommonListItemView;
import com.melritec.wealth.R;
import com.melritec.wealth.mvp.widget.CashSummaryView;

/**
 * View binding of wealth_activity_cash_hold_overview.xml.
 */
public final class WealthActivityCashHoldOverviewBinding implements ViewBinding {
    @NonNull
    private final ScrollView rootView;
    @NonNull
    public final CashSummaryView cashSummaryView;
    @NonNull
    public final TextView tvTitleFirst;
    @NonNull
    public final RecyclerView rvCashBalance;
    @NonNull
    public final LinearLayout repayLayout;
    @NonNull
    public final TextView tvTitleSecond;
    @NonNull
    public final RecyclerView rvRepay;
    @NonNull
    public final LinearLayout autoExchangeLayout;
    @NonNull
    public final CommonListItemView autoExchangeItem;
    @NonNull
    public final TextView autoRepayTip;

    private WealthActivityCashHoldOverviewBinding(@NonNull ScrollView rootView) {
        this.rootView = rootView;
        this.cashSummaryView = rootView.findViewById(R.id.cash_summary_view);
        this.tvTitleFirst = rootView.findViewById(R.id.tv_title_first);
        this.rvCashBalance = rootView.findViewById(R.id.rv_cash_balance);
        this.repayLayout = rootView.findViewById(R.id.repay_layout);
        this.tvTitleSecond = rootView.findViewById(R.id.tv_title_second);
        this.rvRepay = rootView.findViewById(R.id.rv_repay);
        this.autoExchangeLayout = rootView.findViewById(R.id.auto_exchange_layout);
        this.autoExchangeItem = rootView.findViewById(R.id.auto_exchange_item);
        this.autoRepayTip = rootView.findViewById(R.id.auto_repay_tip);
    }

    @Override
    @NonNull
    public ScrollView getRoot() {
        return rootView;
    }

    @NonNull
    public static WealthActivityCashHoldOverviewBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static WealthActivityCashHoldOverviewBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.wealth_activity_cash_hold_overview, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static WealthActivityCashHoldOverviewBinding bind(@NonNull View rootView) {
        return new WealthActivityCashHoldOverviewBinding((ScrollView) rootView);
    }
}
