package com.melritec.wealth.mvp.ui.activity;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.melritec.common.base.FBaseActivity;
import com.melritec.common.global.entity.CashBalance;
import com.melritec.common.manager.CurrencyManager;
import com.melritec.common.router.AppRoutes;
import com.melritec.common.router.service.WealthService;
import com.melritec.common.uiLib.CustomTitleBar;
import com.melritec.core.uitls.NumberUtils2;
import com.melritec.wealth.R;
import com.melritec.wealth.mvp.widget.RepayCurrencySelectPopupWindow;
import com.melritec.wealth.util.CashBalanceUtils;
import com.melritec.wealth.util.CurrencyConvertDialogs;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.List;

import global.longbridge.libpierui.button.RoundButton;

/**
 * Converts cash from one currency to another: pick both currencies, type the amount (or take all
 * the available cash), read the estimate, then convert behind the trade password
 * (CurrencyConvertDialogs). An amount over the available cash is flagged and cannot be sent. Its
 * views are bound by CurrencyExchangeActivityInGray_ViewBinding.
 */
@Route(path = "/fortune/currency_exchange")
public class CurrencyExchangeActivityInGray extends FBaseActivity {
    CustomTitleBar mCustomTitleBar;
    RoundButton mRbConvert;
    TextView mTvEstimateFrom;
    TextView mTvEstimateTo;
    TextView tvExchangeTips;
    TextView tvEstimatedConvertibilityNum;
    TextView tvExchangeFrom;
    TextView tvExchangeTo;
    TextView tvExchangeFromCoinName;
    TextView tvExchangeToCoinName;
    EditText etExchangeFromAmount;
    EditText etExchangeToAmount;
    TextView etEmpty2;
    TextView etEmpty1;
    TextView tvEstimatedConvertibilityCurrencyForeach;
    ImageView ivShowExchangeInfo;
    ImageView ivExchange;
    ImageView ivExchangeFrom;
    ImageView ivExchangeTo;
    View bgExchangeInfo;
    ImageView ivClearFromAmount;
    ImageView ivClearToAmount;
    TextView tvEstimatedTime;
    TextView tvWarnTips;
    View errorWarnLineView;
    TextView mTvMinConvertTip;
    View mCurrencyInProgressLayout;
    TextView mCurrencyInProgressTxt;
    View mMMFAmountLayout;
    TextView mMMFAmountTxt;
    View tv_tips_title;
    View tvAll;

    private String currencyFrom = "HKD";
    private String currencyTo = "USD";
    private final List<String> sourceCurrencies = new ArrayList<>();
    private final List<String> targetCurrencies = new ArrayList<>();

    @Override
    protected int getLayoutId() {
        return R.layout.wealth_activity_currency_exchange;
    }

    @Override
    protected void initViews() {
        mCustomTitleBar.getTitleBarLeftBtn().setOnClickListener(v -> finish());
        mCustomTitleBar.setTitle(getString(R.string.wealth_currency_exchange_title));
        etExchangeFromAmount.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                updateEstimate();
            }
        });
        mCurrencyInProgressLayout.setVisibility(View.GONE);
        mMMFAmountLayout.setVisibility(View.GONE);
        bgExchangeInfo.setVisibility(View.GONE);
        AppRoutes.instance.openWealthService().navigate().get().loadSupportCurrencies("exchange", new WealthService.CurrencyCallback() {
            @Override
            public void getCurrencySupportCurrencies(List<String> currencies, List<String> subscribedCurrencies) {
                sourceCurrencies.clear();
                sourceCurrencies.addAll(currencies);
                targetCurrencies.clear();
                targetCurrencies.addAll(subscribedCurrencies);
                showCurrencies();
            }

            @Override
            public void getSupportCurrencies(List<String> currencies) {
            }
        });
        showCurrencies();
    }

    /** The cash of the from currency that can be converted now. */
    BigDecimal availableCash() {
        CashBalance balance = CashBalanceUtils.findByCurrency(currencyFrom);
        return balance == null ? BigDecimal.ZERO : NumberUtils2.toBigDecimal(balance.withdraw_cash);
    }

    private BigDecimal amount() {
        return NumberUtils2.toBigDecimal(etExchangeFromAmount.getText().toString());
    }

    private void showCurrencies() {
        tvExchangeFrom.setText(currencyFrom);
        tvExchangeTo.setText(currencyTo);
        tvExchangeFromCoinName.setText(CurrencyManager.getInstance().getDisplayName(currencyFrom));
        tvExchangeToCoinName.setText(CurrencyManager.getInstance().getDisplayName(currencyTo));
        tvEstimatedConvertibilityNum.setText(availableCash().toPlainString());
        tvEstimatedConvertibilityCurrencyForeach.setText(currencyFrom);
        updateEstimate();
    }

    /**
     * Writes the estimated target amount, and flags an amount over the available cash: the warning
     * shows and convert is disabled.
     */
    void updateEstimate() {
        BigDecimal amount = amount();
        BigDecimal target = CurrencyManager.getInstance().convertAmount(amount, currencyFrom, currencyTo).setScale(2, RoundingMode.DOWN);
        etExchangeToAmount.setText(amount.signum() > 0 ? target.toPlainString() : "");
        mTvEstimateFrom.setText(amount.toPlainString() + " " + currencyFrom);
        mTvEstimateTo.setText(target.toPlainString() + " " + currencyTo);
        boolean overAvailable = amount.compareTo(availableCash()) > 0;
        tvWarnTips.setVisibility(overAvailable ? View.VISIBLE : View.GONE);
        tvWarnTips.setText(overAvailable ? getString(R.string.wealth_exchange_over_available) : "");
        errorWarnLineView.setSelected(overAvailable);
        mRbConvert.setEnabled(amount.signum() > 0 && !overAvailable && !currencyFrom.equals(currencyTo));
    }

    void onConvertClick() {
        if (!mRbConvert.isEnabled()) {
            return;
        }
        CurrencyConvertDialogs.showTradeVerification(this, currencyFrom, currencyTo, amount().toPlainString(),
                etExchangeToAmount.getText().toString(), false, "", "", (success, errorMsg) -> {
                    if (!success && !TextUtils.isEmpty(errorMsg)) {
                        tvWarnTips.setVisibility(View.VISIBLE);
                        tvWarnTips.setText(errorMsg);
                    }
                });
    }

    void toggleShowExchangeInfo() {
        bgExchangeInfo.setVisibility(bgExchangeInfo.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
    }

    void onSelectCurrencyFrom() {
        new RepayCurrencySelectPopupWindow(this, currencyFrom, sourceCurrencies, currency -> {
            currencyFrom = currency;
            showCurrencies();
        }, 1).showAsDropDown(tvExchangeFrom);
    }

    void onSelectCurrencyTo() {
        new RepayCurrencySelectPopupWindow(this, currencyTo, targetCurrencies, currency -> {
            currencyTo = currency;
            showCurrencies();
        }, 1).showAsDropDown(tvExchangeTo);
    }

    void clearFromAmount() {
        etExchangeFromAmount.setText("");
    }

    void clearToAmount() {
        etExchangeToAmount.setText("");
        etExchangeFromAmount.setText("");
    }

    void onCurrencyInProgressClick() {
        mCurrencyInProgressLayout.setVisibility(View.GONE);
    }

    void onConvertAllClick() {
        etExchangeFromAmount.setText(availableCash().toPlainString());
    }
}
