package com.melritec.market.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.melritec.market.R;

/**
 * View binding of market_view_risk_test.xml (a merge layout inflated into FundRiskTestView): the
 * risk test text and arrow, and the recommended fund with its period and earning rate.
 */
public final class MarketViewRiskTestBinding implements ViewBinding {
    @NonNull
    private final View rootView;
    @NonNull
    public final TextView tvRiskTest;
    @NonNull
    public final View viewRiskArrow;
    @NonNull
    public final View layoutRecommend;
    @NonNull
    public final TextView tvFundName;
    @NonNull
    public final TextView tvPeriod;
    @NonNull
    public final TextView tvEarningRate;
    @NonNull
    public final View viewRiseTag;

    private MarketViewRiskTestBinding(@NonNull View rootView) {
        this.rootView = rootView;
        this.tvRiskTest = rootView.findViewById(R.id.tv_risk_test);
        this.viewRiskArrow = rootView.findViewById(R.id.view_risk_arrow);
        this.layoutRecommend = rootView.findViewById(R.id.layout_recommend);
        this.tvFundName = rootView.findViewById(R.id.tv_fund_name);
        this.tvPeriod = rootView.findViewById(R.id.tv_period);
        this.tvEarningRate = rootView.findViewById(R.id.tv_earning_rate);
        this.viewRiseTag = rootView.findViewById(R.id.view_rise_tag);
    }

    @NonNull
    @Override
    public View getRoot() {
        return rootView;
    }

    /** Inflates the merge layout straight into parent. */
    @NonNull
    public static MarketViewRiskTestBinding inflate(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        inflater.inflate(R.layout.market_view_risk_test, parent);
        return new MarketViewRiskTestBinding(parent);
    }
}
