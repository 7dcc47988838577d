package com.melritec.mdtrade.widget.normal;

import android.content.Context;
import android.text.InputType;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.lifecycle.LifecycleOwner;

import com.melritec.android.mdtrade.export.entity.DealInfoBean;
import com.melritec.android.mdtrade.export.viewmodel.StockDealViewModel;
import com.melritec.trade.R;

import deal.DealStockInterface;
import dealstock.DealStockCallback;
import skin.support.widget.SkinCompatSupportable;

/**
 * The order form's number input: a title, a minus button, the text field, a plus button and an
 * operation icon (price trace type, position ratio). Subclasses give the value its rules (price
 * ticks, lot sizes) and may inflate their own layout with the same ids.
 */
public class DealBaseInputView extends DealStockBaseView implements SkinCompatSupportable {

    /** Told with the formatted value each time the value changes. */
    public interface OnValueChangeListener {
        void onValueChange(String value);

        /** The same event under the name the quantity inputs use. */
        default void onInputChanged(String value) {
            onValueChange(value);
        }
    }

    protected final Context context;
    protected final Context mContext;

    protected TextView tvTitle;
    protected DealEditText2 etInput;
    protected View ibMinus;
    protected View ibPlus;
    protected ImageView ivDealOperation;
    /** The tip line under the field (the v2 inputs' layouts have it). */
    protected TextView tvInputTip;
    /** The unit after the value inside the field (the lot-size price input's layout has it). */
    protected TextView tvSuffix;
    /** The field's hint when the form sets its own. */
    protected String customHint;

    /** The numeric value, kept in step with the text by the subclasses' text watchers. */
    protected double value;
    protected double maxValue = Double.MAX_VALUE;

    /** The last bound deal info, under both names the subclasses read. */
    protected DealInfoBean dealInfo;
    protected DealInfoBean dealInfoBean;

    protected OnValueChangeListener valueListener;
    /** The watcher under the name the price input uses; setWatcher sets both. */
    protected DealStockCallback callback;

    public DealBaseInputView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        this.mContext = context;
        inflateView(context);
        tvTitle = findViewById(R.id.tv_title);
        etInput = findViewById(R.id.et_input);
        ibMinus = findViewById(R.id.ib_minus);
        ibPlus = findViewById(R.id.ib_plus);
        ivDealOperation = findViewById(R.id.iv_deal_operation);
        tvInputTip = findViewById(R.id.tv_input_tip);
        tvSuffix = findViewById(R.id.tv_suffix);
    }

    /** The page's model is ready: the inputs observe it under either name. */
    @Override
    protected void onViewModelReady(StockDealViewModel viewModel, @NonNull LifecycleOwner lifecycleOwner) {
        observeModel(viewModel, lifecycleOwner);
        bindViewModel(viewModel, lifecycleOwner);
    }

    protected void observeModel(StockDealViewModel viewModel, @NonNull LifecycleOwner lifecycleOwner) {
    }

    protected void bindViewModel(StockDealViewModel viewModel, @NonNull LifecycleOwner lifecycleOwner) {
    }

    /** The field reads the order again (refreshAll: also its title, hint and operation icon). */
    public void refreshDeal(Boolean refreshAll) {
    }

    /** A value handed in from outside the form (a quote or book tap on another view). */
    public void setPriceFromOutside(String price, Boolean assignPrice, Boolean needAnim) {
    }

    /** The form locks the field (for example the price of a market order). */
    protected boolean isDisabled() {
        return false;
    }

    /** Whether the form takes an order now (its page says so). */
    public boolean canDeal() {
        return dealInterface != null && dealInterface.canDeal();
    }

    /** There is one skin (the skin stand-in): the input's own colours stay; subclasses re-read their modes. */
    @Override
    public void applySkin() {
    }

    public void setInputEnable(boolean enable) {
        etInput.setEnabled(enable);
    }

    public void clearInput() {
        etInput.setText("");
    }

    /** A short blink of the field after a value was filled in for the user. */
    public void playInputAnim() {
        etInput.setAlpha(0.4f);
        etInput.animate().alpha(1f).setDuration(300).start();
    }

    /** Shows or hides the operation icon (the inputs' picker beside the title). */
    public void showOperationIcon(boolean defaultShow) {
        if (ivDealOperation != null) {
            ivDealOperation.setVisibility(defaultShow ? View.VISIBLE : View.GONE);
        }
    }

    public void updateOperationVisibility(boolean defaultShow) {
        showOperationIcon(defaultShow);
    }

    /** Shows [tip] under the field; an empty tip hides the line. */
    public void showTip(String tip) {
        if (tvInputTip == null) {
            return;
        }
        tvInputTip.setText(tip);
        tvInputTip.setVisibility(tip == null || tip.isEmpty() ? View.GONE : View.VISIBLE);
    }

    public void showPriceTip(String tip) {
        showTip(tip);
    }

    /**
     * Inflates the view's layout into this view; the four names are one hook, outermost first (the
     * quick price input overrides inflateView over the v2 input's createContentView).
     */
    protected View inflateView(Context context) {
        return createContentView(context);
    }

    protected View createContentView(Context context) {
        return inflateLayout(context);
    }

    protected View inflateLayout(Context context) {
        return createInputView(context);
    }

    protected View createInputView(Context context) {
        return LayoutInflater.from(context).inflate(R.layout.market_view_deal_input, this, true);
    }

    @Override
    protected void initViews() {
    }

    @Override
    public void setWatcher(DealStockCallback watcher) {
        super.setWatcher(watcher);
        this.callback = watcher;
    }

    public void bindDealInfo(DealInfoBean dealInfo) {
        this.dealInfo = dealInfo;
        this.dealInfoBean = dealInfo;
    }

    public DealStockInterface getDealStockInterface() {
        return dealInterface;
    }

    public DealStockCallback getDealStockCallback() {
        return watcher;
    }

    public double getValue() {
        return value;
    }

    /** The value under the name the quantity inputs use. */
    public double getCurrentValue() {
        return value;
    }

    public void setCurrentValue(double value) {
        this.value = value;
    }

    public DealEditText2 getInputEt() {
        return etInput;
    }

    public TextView getTitleTv() {
        return tvTitle;
    }

    public void setHintString(String hint) {
        etInput.setHint(hint);
    }

    public void setOnValueChangeListener(OnValueChangeListener listener) {
        this.valueListener = listener;
    }

    /** Buy (1) or sell (2), from the bound deal info; buy when none is bound. */
    public int getTradeSide() {
        return dealInfo == null ? 1 : dealInfo.orderAction;
    }

    public void reset() {
        value = 0;
    }

    public void clearInputValue() {
        value = 0;
    }

    public void resetDecimalFormat() {
    }

    /** Moves the focus into the field with the cursor at the end. */
    public void getFocus() {
        etInput.requestFocus();
        etInput.setSelection(etInput.length());
    }

    public void setEditAllowDecimal(boolean allowDecimal) {
        etInput.setInputType(allowDecimal
                ? InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL
                : InputType.TYPE_CLASS_NUMBER);
    }

    public void setEnable(boolean isEnabled) {
        etInput.setEnabled(isEnabled);
    }

    /** Enables or disables the field, both steppers and the operation icon together. */
    public void setControlsEnable(boolean isEnabled) {
        setEnable(isEnabled);
        setPlusEnable(isEnabled);
        setMinusEnable(isEnabled);
        setOperationEnable(isEnabled);
    }

    public void setPlusEnable(boolean isEnabled) {
        if (ibPlus != null) {
            ibPlus.setEnabled(isEnabled);
        }
    }

    public void setMinusEnable(boolean isEnabled) {
        if (ibMinus != null) {
            ibMinus.setEnabled(isEnabled);
        }
    }

    /** Shows the steppers in their enabled or disabled state. */
    public void setMinusPlusBackground(boolean isEnabled) {
        if (ibPlus != null) {
            ibPlus.setAlpha(isEnabled ? 1f : 0.4f);
        }
        if (ibMinus != null) {
            ibMinus.setAlpha(isEnabled ? 1f : 0.4f);
        }
    }

    public void setOperationEnable(boolean isValid) {
        if (ivDealOperation != null) {
            ivDealOperation.setEnabled(isValid);
        }
    }
}
