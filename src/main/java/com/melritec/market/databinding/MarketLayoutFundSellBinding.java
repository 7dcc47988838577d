package com.melritec.market.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import com.melritec.android.libui.widget.StepChooseView;
import com.melritec.market.R;

/**
 * View binding of market_layout_fund_sell.xml (the sell part of the fund order page).
 */
public final class MarketLayoutFundSellBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;
    @NonNull
    public final View sellModeLayout;
    @NonNull
    public final RadioGroup sellModeGroup;
    @NonNull
    public final TextView sellTitle;
    @NonNull
    public final EditText sellInput;
    @NonNull
    public final TextView errorText;
    @NonNull
    public final StepChooseView stepChooser;
    @NonNull
    public final TextView holdLabel;
    @NonNull
    public final TextView holdText;
    @NonNull
    public final TextView frozenLabel;
    @NonNull
    public final TextView frozenText;
    @NonNull
    public final TextView minHoldLabel;
    @NonNull
    public final TextView minHoldText;
    @NonNull
    public final TextView estimateLabel;
    @NonNull
    public final TextView estimateText;
    @NonNull
    public final TextView estimateTip;

    private MarketLayoutFundSellBinding(@NonNull LinearLayout rootView) {
        this.rootView = rootView;
        sellModeLayout = rootView.findViewById(R.id.fund_sell_mode_layout);
        sellModeGroup = rootView.findViewById(R.id.fund_sell_mode_group);
        sellTitle = rootView.findViewById(R.id.fund_sell_title);
        sellInput = rootView.findViewById(R.id.fund_sell_input);
        errorText = rootView.findViewById(R.id.fund_sell_error_text);
        stepChooser = rootView.findViewById(R.id.fund_sell_step_chooser);
        holdLabel = rootView.findViewById(R.id.fund_sell_hold_label);
        holdText = rootView.findViewById(R.id.fund_sell_hold_text);
        frozenLabel = rootView.findViewById(R.id.fund_sell_frozen_label);
        frozenText = rootView.findViewById(R.id.fund_sell_frozen_text);
        minHoldLabel = rootView.findViewById(R.id.fund_sell_min_hold_label);
        minHoldText = rootView.findViewById(R.id.fund_sell_min_hold_text);
        estimateLabel = rootView.findViewById(R.id.fund_sell_estimate_label);
        estimateText = rootView.findViewById(R.id.fund_sell_estimate_text);
        estimateTip = rootView.findViewById(R.id.fund_sell_estimate_tip);
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static MarketLayoutFundSellBinding bind(@NonNull View rootView) {
        return new MarketLayoutFundSellBinding((LinearLayout) rootView);
    }

    @NonNull
    public static MarketLayoutFundSellBinding inflate(@NonNull LayoutInflater inflater) {
        return bind(inflater.inflate(R.layout.market_layout_fund_sell, null, false));
    }
}
