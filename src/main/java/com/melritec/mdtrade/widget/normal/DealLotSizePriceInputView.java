/*
 * Holds a decimal quantity that is kept on a grid of lotSize steps. The plus and minus buttons
 * snap the value to that grid, clamp it to maxValue or zero, and write the formatted text back
 * into etInput. Typed text passes through an EditTextWatcher rule chain, whose callback stores the
 * value, notifies valueListener and moves the suffix label. Both the display precision and the
 * input precision are read from lotSize when needed, so setLotSize changes them on the next format
 * or edit.
 */
package com.melritec.mdtrade.widget.normal;

import android.content.Context;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.melritec.android.mdtrade.export.entity.DealInfoBean;
import com.melritec.android.mdtrade.export.util.TradeOrderHelper;
import com.melritec.common.quoteCenter.QuoteUtils;
import com.melritec.core.uitls.DensityUtils;
import com.melritec.core.uitls.NumberFormatUtils;
import com.melritec.core.uitls.NumberUtils;
import com.melritec.core.uitls.NumberUtils2;
import com.melritec.core.uitls.StringUtils;
import com.melritec.mdtrade.widget.view.DealTimesChangeView;
import com.melritec.trade.R;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import input.rule.EditTextWatcher;
import input.rule.LeadingDotRule;
import input.rule.MaxValueRule;
import input.rule.PrecisionRule;
import input.rule.RemoveLeadingZeroRule;
import input.rule.ZeroPrefixRule;

public class DealLotSizePriceInputView extends DealBaseInputView {
    /**
     * Becomes maxValue in bindDealInfo and is also the limit of the MaxValueInputFilter.
     */
    private static final double MAX_VALUE = 9999999.9999;
    private static final double EPSILON = 1e-9;
    /**
     * Drives the step size, getValueStr's decimal pattern and PrecisionRule's scale, each through
     * TradeOrderHelper.getDecimalScale.
     */
    private double lotSize = 0.001;


    public DealLotSizePriceInputView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * 设置位置(右对齐)
     */
    private void positionSuffixRight(ViewGroup.MarginLayoutParams layoutParams){
        // Puts the suffix's right edge 2 dp inside etInput's measured width; measured width is
        // only valid after layout, which is why callers post this.
        int marginLeft = (int) (etInput.getMeasuredWidth() - tvSuffix.getPaint().measureText(tvSuffix.getText().toString()) - DensityUtils.dpToPx(2));
        layoutParams.leftMargin = marginLeft;
        tvSuffix.setLayoutParams(layoutParams);
    }

    /**
     * 设置位置(居中)
     */
    private void positionSuffixCentered(ViewGroup.MarginLayoutParams layoutParams){
        float textWidth = etInput.getPaint().measureText(etInput.getText().toString());
        // Assumes the text is horizontally centred in etInput, so its right end is half the field
        // width plus half the text width; the suffix starts 4 dp past it.
        int marginLeft = (int) ((etInput.getMeasuredWidth() / 2.0F) + (textWidth / 2) + DensityUtils.dpToPx(4));
        layoutParams.leftMargin = marginLeft;
        tvSuffix.setLayoutParams(layoutParams);
    }

    /**
     * 减少一步
     */
    private void stepDown(){
        double tempLotSize = lotSize;
        // The long cast truncates the quotient; with lot 0.005 and value 0.0125 it gives 2, so the
        // else branch snaps down to 0.01, while a value of exactly 0.01 drops to 0.005.
        long newNumber = (long) NumberUtils.divide(String.valueOf(value), String.valueOf(tempLotSize));
        // 已是整数倍时再减一个单位
        if (NumberUtils.multiply(String.valueOf(tempLotSize), String.valueOf(newNumber)) == value) {
            value = NumberUtils.multiply(String.valueOf(tempLotSize), String.valueOf(newNumber - 1));
        } else {
            value = NumberUtils.multiply(String.valueOf(tempLotSize), String.valueOf(newNumber));
        }
    }

    /**
     * 增加一步
     */
    private void stepUp(){
        double tempLotSize = lotSize;
        // Always lands on the next grid point above: with lot 0.005, both 0.0125 and 0.01 give 2,
        // so the value becomes 0.015.
        long newNumber = (long) NumberUtils.divide(String.valueOf(value), String.valueOf(tempLotSize));
        value = NumberUtils.multiply(String.valueOf(tempLotSize), String.valueOf(newNumber + 1));
    }

    /**
     * 1.点击加号
     */
    @SensorsDataInstrumented
    private void onPlusClick(View view){
        stepUp();
        // Clamping comes after the step, so a value near maxValue ends exactly at maxValue, not on
        // the lot grid.
        if (value > maxValue) {
            value = maxValue;
        }
        // setText fires the EditTextWatcher registered in initViews, so text changes also reach
        // listeners through that path.
        etInput.setText(getValueStr());
        getFocus();
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    /**
     * 2.点击减号
     */
    @SensorsDataInstrumented
    private void onMinusClick(View view){
        stepDown();
        // From 0, the quotient is 0 and the product equals the value, so stepDown yields -lotSize;
        // this clamp holds it at 0.
        if (value < 0) {
            value = 0;
        }
        etInput.setText(getValueStr());
        getFocus();
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    /**
     * 3.改变值
     */
    private void onValueChanged(String text, double value) {
        // Overwrites the field with the number parsed by the watcher, replacing whatever the step
        // methods set.
        this.value = value;
        if (null != valueListener) {
            valueListener.onValueChange(getValueStr());
        }
        // Empty text disables minus even after bindDealInfo enabled it.
        setMinusEnable(!TextUtils.isEmpty(text));
        onValueTextChanged(text == null ? "" : text);
        updateSuffixPosition();
    }

    /**
     * 4.获取价格小数位数
     */
    private Integer getLotSizeMultiple() {
        // Read through the PrecisionRule supplier, so the allowed decimals follow the current
        // lotSize.
        int priceScale = TradeOrderHelper.instance.getDecimalScale(lotSize);
        return priceScale;
    }

    /**
     * 5.获取最大值
     */
    private Double getMaxValue() {
        return maxValue;
    }

    /**
     * 6.空实现
     */
    protected void onValueTextChanged(String text) {
    }

    /**
     * 动态调整单位的位置
     */
    public void updateSuffixPosition(){
        // The same params object is captured by the posted runnable and mutated there.
        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) tvSuffix.getLayoutParams();
        if(TextUtils.isEmpty(etInput.getText().toString())){
            // Posting defers the measurement until etInput has been laid out; if it ran
            // immediately, measured widths could still be zero.
            etInput.post(()-> positionSuffixRight(layoutParams));
        } else {
            if(tvSuffix.getPaint() != null){
                etInput.post(()-> positionSuffixCentered(layoutParams));
            }
        }
    }

    @Override
    protected View inflateLayout(Context context) {
        return LayoutInflater.from(context).inflate(R.layout.layout_deal_lot_size_price_input_view, this, true);
    }

    @Override
    public void bindDealInfo(DealInfoBean dealInfo) {
        super.bindDealInfo(dealInfo);
        // Resets any earlier maxValue on every bind.
        maxValue = MAX_VALUE;
        etInput.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
        // setFilters replaces all existing filters on etInput.
        etInput.setFilters(new InputFilter[]{new MaxValueInputFilter(MAX_VALUE)});
        // Without a counterId both steppers are disabled and drawn as disabled.
        if (StringUtils.isEmpty(dealInfo.counterId)) {
            setPlusEnable(false);
            setMinusEnable(false);
            setMinusPlusBackground(false);
        } else {
            setPlusEnable(true);
            setMinusEnable(true);
            setMinusPlusBackground(true);
        }
        // The layout may lack this child, so the null check guards the binding.
        DealTimesChangeView dealTimesChangeView = findViewById(R.id.tv_times);
        if (null != dealTimesChangeView) {
            dealTimesChangeView.bind(dealInfo, findViewById(R.id.tv_times_tip), null, getTradeSide());
        }
    }

    @Override
    public void reset() {
        super.reset();
        etInput.setText("");
    }

    public TextView getSuffixTextView(){
        return tvSuffix;
    }

    public String getValueStr() {
        int priceScale = TradeOrderHelper.instance.getDecimalScale(lotSize);
        // Adds 1E-9 before formatting, so a double that sits just below its decimal value does not
        // lose a digit when formatted to the lot-size scale.
        return NumberFormatUtils.format(value + 1E-9, QuoteUtils.getDecimalPattern(priceScale));
    }

    @Override
    protected void initViews() {
        super.initViews();

        if (ibPlus != null) {
            ibPlus.setOnClickListener(view -> onPlusClick(view));
        }
        if (ibMinus != null) {
            ibMinus.setOnClickListener(view -> onMinusClick(view));
        }
        // The value and the text reach onValueChanged together; precision and max are suppliers,
        // evaluated each time a rule runs.
        EditTextWatcher inputWatcher = new EditTextWatcher(etInput, (text, value) -> onValueChanged(text, value));
        inputWatcher.addRule(new LeadingDotRule());
        inputWatcher.addRule(new RemoveLeadingZeroRule());
        inputWatcher.addRule(new ZeroPrefixRule());
        inputWatcher.addRule(new PrecisionRule(() -> getLotSizeMultiple()));
        inputWatcher.addRule(new MaxValueRule(() -> getMaxValue()));
        etInput.addTextChangedListener(inputWatcher);
    }

    @Override
    public void setEnable(boolean isEnabled) {
        super.setEnable(isEnabled);
        setPlusEnable(isEnabled);
        setMinusEnable(isEnabled);
        setMinusPlusBackground(isEnabled);
    }

    public void setLotSize(double size){
        lotSize = size;
    }

    /**
     * setText runs the watcher chain; moving the cursor to the end keeps further typing appending.
     */
    public void setValue(double value) {
        this.value = value;
        etInput.setText(getValueStr());
        etInput.setSelection(etInput.length());
    }

    public void setValue(String value){
        // The string goes through NumberUtils2.parseDouble and then follows the numeric path.
        setValue(NumberUtils2.parseDouble(value));
    }
}
