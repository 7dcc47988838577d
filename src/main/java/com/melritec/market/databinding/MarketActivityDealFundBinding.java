package com.melritec.market.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import com.melritec.common.uiLib.CustomTitleBar;
import com.melritec.market.R;
import com.melritec.market.mvp.ui.widget.fund.FundAgreeView;

/**
 * View binding of market_activity_deal_fund.xml (the fund order page, DealFundActivity).
 */
public final class MarketActivityDealFundBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;
    @NonNull
    public final CustomTitleBar titleBar;
    @NonNull
    public final NestedScrollView scrollView;
    @NonNull
    public final View contentLayout;
    @NonNull
    public final View accountLayout;
    @NonNull
    public final ImageView accountIcon;
    @NonNull
    public final TextView accountName;
    @NonNull
    public final ImageView accountArrow;
    @NonNull
    public final TextView fundName;
    @NonNull
    public final TextView currencyTag;
    @NonNull
    public final TextView costTitle;
    @NonNull
    public final TextView rateText;
    @NonNull
    public final TextView discountRateText;
    @NonNull
    public final TextView gstTitle;
    @NonNull
    public final TextView gstRateText;
    @NonNull
    public final View riskDivider;
    @NonNull
    public final View riskLayout;
    @NonNull
    public final TextView fileTitle;
    @NonNull
    public final RecyclerView fileList;
    @NonNull
    public final TextView sendEmailButton;
    @NonNull
    public final View fileDivider;
    @NonNull
    public final FundAgreeView agreeView;
    @NonNull
    public final CheckBox statementCheckBox;
    @NonNull
    public final TextView statementText;
    @NonNull
    public final TextView submitButton;
    @NonNull
    public final MarketLayoutFundBuyBinding buyLayout;
    @NonNull
    public final MarketLayoutFundSellBinding sellLayout;

    private MarketActivityDealFundBinding(@NonNull LinearLayout rootView) {
        this.rootView = rootView;
        titleBar = rootView.findViewById(R.id.fund_deal_title_bar);
        scrollView = rootView.findViewById(R.id.fund_deal_scroll_view);
        contentLayout = rootView.findViewById(R.id.fund_deal_content_layout);
        accountLayout = rootView.findViewById(R.id.fund_deal_account_layout);
        accountIcon = rootView.findViewById(R.id.fund_deal_account_icon);
        accountName = rootView.findViewById(R.id.fund_deal_account_name);
        accountArrow = rootView.findViewById(R.id.fund_deal_account_arrow);
        fundName = rootView.findViewById(R.id.fund_deal_fund_name);
        currencyTag = rootView.findViewById(R.id.fund_deal_currency_tag);
        costTitle = rootView.findViewById(R.id.fund_deal_cost_title);
        rateText = rootView.findViewById(R.id.fund_deal_rate_text);
        discountRateText = rootView.findViewById(R.id.fund_deal_discount_rate_text);
        gstTitle = rootView.findViewById(R.id.fund_deal_gst_title);
        gstRateText = rootView.findViewById(R.id.fund_deal_gst_rate_text);
        riskDivider = rootView.findViewById(R.id.fund_deal_risk_divider);
        riskLayout = rootView.findViewById(R.id.fund_deal_risk_layout);
        fileTitle = rootView.findViewById(R.id.fund_deal_file_title);
        fileList = rootView.findViewById(R.id.fund_deal_file_list);
        sendEmailButton = rootView.findViewById(R.id.fund_deal_send_email_button);
        fileDivider = rootView.findViewById(R.id.fund_deal_file_divider);
        agreeView = rootView.findViewById(R.id.fund_deal_agree_view);
        statementCheckBox = rootView.findViewById(R.id.fund_deal_statement_check_box);
        statementText = rootView.findViewById(R.id.fund_deal_statement_text);
        submitButton = rootView.findViewById(R.id.fund_deal_submit_button);
        buyLayout = MarketLayoutFundBuyBinding.bind(rootView.findViewById(R.id.fund_deal_buy_layout));
        sellLayout = MarketLayoutFundSellBinding.bind(rootView.findViewById(R.id.fund_deal_sell_layout));
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static MarketActivityDealFundBinding bind(@NonNull View rootView) {
        return new MarketActivityDealFundBinding((LinearLayout) rootView);
    }

    @NonNull
    public static MarketActivityDealFundBinding inflate(@NonNull LayoutInflater inflater) {
        return bind(inflater.inflate(R.layout.market_activity_deal_fund, null, false));
    }
}
