/*
 * A stop-loss price entry field. The plus and minus buttons move the price to valid ticks through
 * TradeOrderHelper, using the product's counterId and bid_sizes, and clamp it to the range from
 * minPrice to MAX_PRICE. Typed text runs through input rules whose allowed decimals depend on the
 * current price. Shown text uses the price scale, rounded down after a tiny epsilon is added.
 * Changes go to valueListener, and to ShowConditionListener both from the buttons and from edits
 * made while etInput.getIsSetText() is false.
 */
package com.melritec.mdtrade.widget.normal;

import android.content.Context;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

import com.melritec.android.mdtrade.export.entity.DealInfoBean;
import com.melritec.android.mdtrade.export.util.TradeOrderHelper;
import com.melritec.core.uitls.NumberFormatUtils;
import com.melritec.core.uitls.NumberUtils2;

import java.math.RoundingMode;
import java.text.DecimalFormat;

import input.rule.EditTextWatcher;
import input.rule.LeadingDotRule;
import input.rule.MaxValueRule;
import input.rule.MinValueRule;
import input.rule.PrecisionRule;
import input.rule.RemoveLeadingZeroRule;
import input.rule.ZeroPrefixRule;

/**
 * 止损价 view
 */
public class DealStopLossPriceInputView extends DealBaseInputView {

    /**
     * Added before rounding down so that a stored 1.2299999999 at 2 decimals shows 1.23 and not
     * 1.22.
     */
    protected static final double PRICE_EPSILON = 1e-9;

    private ShowConditionListener showConditionListener;

    public static final double MAX_PRICE = 9999999.9999;
    /**
     * Lower bound for the minus clamp and for MinValueRule; it stays 0 in this code.
     */
    private double minPrice = 0;

    /* 规则 */
    private EditTextWatcher inputWatcher;

    public DealStopLossPriceInputView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);

        // Null so that bindListeners builds the watcher only once.
        inputWatcher = null;
    }

    @Override
    public void bindDealInfo(final DealInfoBean productInfo) {
        super.bindDealInfo(productInfo);

        // 设置最大值约束
        maxValue = MAX_PRICE;
        // The keyboard is limited to digits with a decimal point, and setFilters replaces the
        // existing filters with the maximum-price filter.
        etInput.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
        etInput.setFilters(new InputFilter[]{new MaxValueInputFilter(MAX_PRICE)});

        bindListeners(productInfo);
        // The buttons are enabled whatever the product is, unlike the quantity field.
        setPlusEnable(true);
        setMinusEnable(true);
        setMinusPlusBackground(true);
    }

    private void bindListeners(final DealInfoBean productInfo) {
        if (ibPlus != null) {
            ibPlus.setOnClickListener(v -> onPlusClick(productInfo, v));
        }
        if (ibMinus != null) {
            ibMinus.setOnClickListener(v -> onMinusClick(productInfo, v));
        }
        if (inputWatcher == null) {
            inputWatcher = new EditTextWatcher(
                etInput, this::onPriceTextChanged);
            inputWatcher.addRule(new LeadingDotRule());
            inputWatcher.addRule(new RemoveLeadingZeroRule());
            inputWatcher.addRule(new ZeroPrefixRule());
            // getDecimalCount depends on value, so the allowed decimals can change with the
            // price.
            inputWatcher.addRule(new PrecisionRule(this::getDecimalCount));
            inputWatcher.addRule(new MaxValueRule(this::getMaxPrice));
            inputWatcher.addRule(new MinValueRule(this::getMinPrice));
            etInput.addTextChangedListener(inputWatcher);
        }
    }

    /**
     * Rounds up to a tick, clamps to maxValue, writes the formatted text and then tells the
     * condition listener directly with the same formatted string.
     */
    private void onPlusClick(DealInfoBean productInfo, View view) {

        roundPriceUp(productInfo);
        if (value > maxValue) {
            value = maxValue;
        }
        etInput.setText(getValueStr());
        getFocus();
        if (showConditionListener != null) {
            showConditionListener.onValueChanged(getValueStr());
        }
    }

    private void onMinusClick(DealInfoBean productInfo, View view) {
        // Rounds down to a valid price and then floors at minPrice, so the price never goes below
        // 0.
        roundPriceDown(productInfo);
        if (value < minPrice) {
            value = minPrice;
        }
        etInput.setText(getValueStr());
        getFocus();
        if (showConditionListener != null) {
            showConditionListener.onValueChanged(getValueStr());
        }
    }

    /**
     * Stores the parsed value and notifies valueListener with the formatted string. The condition
     * listener is skipped while getIsSetText() is true, and when it is called it gets
     * String.valueOf(value), such as "12.5", not the formatted text.
     */
    private void onPriceTextChanged(String text, double value) {
        this.value = value;
        if (valueListener != null) {
            valueListener.onInputChanged(getValueStr());
        }
        setMinusEnable(!TextUtils.isEmpty(text));
        if (!etInput.getIsSetText()) {
            if (showConditionListener != null) {
                showConditionListener.onValueChanged(String.valueOf(value));
            }
        }

    }

    /**
     * Suppliers read at each check, so the rules follow later changes to maxValue and minPrice.
     */
    private Double getMaxPrice() {
        return maxValue;
    }

    private Double getMinPrice() {
        return minPrice;
    }

    /**
     * Prefers the interface's deal info and falls back to the bound dealInfoBean; with neither it
     * returns 0. The scale is computed from the current value, so it can change as the price
     * moves.
     */
    public int getDecimalCount() {
        DealInfoBean dealInfo = dealInterface == null ? dealInfoBean : dealInterface.getDealInfo();
        if (dealInfo == null) {
            return 0;
        }
        return TradeOrderHelper.instance.getPriceScale(dealInfo.counterId, value, dealInfo.bid_sizes);
    }

    public String getValueStr() {
        // A new formatter is built on each call because the decimal count can differ from one call
        // to the next.
        DecimalFormat decimalFormat = TradeOrderHelper.instance.createDecimalFormat(getDecimalCount(), RoundingMode.DOWN);
        return NumberFormatUtils.format(value + PRICE_EPSILON, decimalFormat);
    }

    /**
     * 向上取
     *
     * @param productInfo 产品信息
     */
    protected void roundPriceUp(DealInfoBean productInfo) {
        // With no product, the value is left as it is.
        if (productInfo == null) {
            return;
        }
        value = TradeOrderHelper.instance.roundToTick(value, productInfo.counterId, productInfo.bid_sizes, false, true);
    }

    /**
     * 向下取
     *
     * @param productInfo 产品信息
     */
    protected void roundPriceDown(DealInfoBean productInfo) {
        if (productInfo == null) {
            return;
        }
        value = TradeOrderHelper.instance.roundToValidPrice(value, productInfo.counterId, productInfo.bid_sizes, false, true);
    }

    @Override
    public void setEnable(boolean isEnable) {
        // Disabling the field also disables both buttons and their background.
        super.setEnable(isEnable);
        setPlusEnable(isEnable);
        setMinusEnable(isEnable);
        setMinusPlusBackground(isEnable);
    }

    public void setValue(double value) {
        this.value = value;
        etInput.setText(getValueStr());
        etInput.setSelection(etInput.length());
    }

    public void setValue(String value) {
        setValue(NumberUtils2.toDouble(value));
    }

    public interface ShowConditionListener {
        void onValueChanged(String value);
    }

    @Override
    public void clearInputValue() {
        super.clearInputValue();
        // Also empties the text field after the base reset.
        etInput.setText("");
    }

    public void setShowConditionTriggerPopupWindowListener(ShowConditionListener showConditionListener) {
        this.showConditionListener = showConditionListener;
    }

}
