package com.melritec.market.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import com.melritec.android.libui.widget.StepChooseView;
import com.melritec.market.R;

/**
 * View binding of market_layout_fund_buy.xml (the buy part of the fund order page).
 */
public final class MarketLayoutFundBuyBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;
    @NonNull
    public final EditText amountInput;
    @NonNull
    public final TextView currencyText;
    @NonNull
    public final TextView errorText;
    @NonNull
    public final StepChooseView stepChooser;
    @NonNull
    public final View stepDivider;
    @NonNull
    public final TextView minBuyLabel;
    @NonNull
    public final TextView minBuyText;
    @NonNull
    public final TextView maxBuyLabel;
    @NonNull
    public final TextView maxBuyText;
    @NonNull
    public final TextView dividendLabel;
    @NonNull
    public final TextView dividendText;
    @NonNull
    public final View feeEstimateLayout;
    @NonNull
    public final TextView feeEstimateText;
    @NonNull
    public final View cashLayout;
    @NonNull
    public final TextView balanceLabel;
    @NonNull
    public final TextView balanceText;
    @NonNull
    public final TextView convertLabel;
    @NonNull
    public final TextView convertText;
    @NonNull
    public final TextView exchangeButton;
    @NonNull
    public final View financingLayout;
    @NonNull
    public final TextView buyingPowerLabel;
    @NonNull
    public final TextView buyingPowerText;
    @NonNull
    public final TextView cashLabel;
    @NonNull
    public final TextView cashText;
    @NonNull
    public final View financingDivider;
    @NonNull
    public final View financingHint;
    @NonNull
    public final View financingDetail;
    @NonNull
    public final TextView financingWarnText;

    private MarketLayoutFundBuyBinding(@NonNull LinearLayout rootView) {
        this.rootView = rootView;
        amountInput = rootView.findViewById(R.id.fund_buy_amount_input);
        currencyText = rootView.findViewById(R.id.fund_buy_currency_text);
        errorText = rootView.findViewById(R.id.fund_buy_error_text);
        stepChooser = rootView.findViewById(R.id.fund_buy_step_chooser);
        stepDivider = rootView.findViewById(R.id.fund_buy_step_divider);
        minBuyLabel = rootView.findViewById(R.id.fund_buy_min_label);
        minBuyText = rootView.findViewById(R.id.fund_buy_min_text);
        maxBuyLabel = rootView.findViewById(R.id.fund_buy_max_label);
        maxBuyText = rootView.findViewById(R.id.fund_buy_max_text);
        dividendLabel = rootView.findViewById(R.id.fund_buy_dividend_label);
        dividendText = rootView.findViewById(R.id.fund_buy_dividend_text);
        feeEstimateLayout = rootView.findViewById(R.id.fund_buy_fee_estimate_layout);
        feeEstimateText = rootView.findViewById(R.id.fund_buy_fee_estimate_text);
        cashLayout = rootView.findViewById(R.id.fund_buy_cash_layout);
        balanceLabel = rootView.findViewById(R.id.fund_buy_balance_label);
        balanceText = rootView.findViewById(R.id.fund_buy_balance_text);
        convertLabel = rootView.findViewById(R.id.fund_buy_convert_label);
        convertText = rootView.findViewById(R.id.fund_buy_convert_text);
        exchangeButton = rootView.findViewById(R.id.fund_buy_exchange_button);
        financingLayout = rootView.findViewById(R.id.fund_buy_financing_layout);
        buyingPowerLabel = rootView.findViewById(R.id.fund_buy_buying_power_label);
        buyingPowerText = rootView.findViewById(R.id.fund_buy_buying_power_text);
        cashLabel = rootView.findViewById(R.id.fund_buy_cash_label);
        cashText = rootView.findViewById(R.id.fund_buy_cash_text);
        financingDivider = rootView.findViewById(R.id.fund_buy_financing_divider);
        financingHint = rootView.findViewById(R.id.fund_buy_financing_hint);
        financingDetail = rootView.findViewById(R.id.fund_buy_financing_detail);
        financingWarnText = rootView.findViewById(R.id.fund_buy_financing_warn_text);
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static MarketLayoutFundBuyBinding bind(@NonNull View rootView) {
        return new MarketLayoutFundBuyBinding((LinearLayout) rootView);
    }

    @NonNull
    public static MarketLayoutFundBuyBinding inflate(@NonNull LayoutInflater inflater) {
        return bind(inflater.inflate(R.layout.market_layout_fund_buy, null, false));
    }
}
