/*
 * A quantity entry field for a deal form. The plus and minus buttons move the value by the
 * product's order-type quantity step, typed text runs through a chain of input rules, and an
 * operation button opens a popup list of position ratios whose choice goes to a registered
 * listener. bindDealInfo must run first: it sets the maximum and refreshes the decimal format, and
 * it wires the click handlers and the text watcher only when the product has a counterId. The
 * shared `value` field is written by typing, by button steps and by setValue, and getValueStr
 * formats it with decimalFormat.
 */
package com.melritec.mdtrade.widget.normal;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.InputFilter;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.melritec.android.mdmarket.export.adapter.PopupListAdapter2;
import com.melritec.android.mdmarket.export.entity.PopupListItemBean2;
import com.melritec.android.mdtrade.export.entity.DealInfoBean;
import com.melritec.android.mdtrade.export.viewmodel.StockDealViewModel;
import com.melritec.common.global.constant.CommonConst;
import com.melritec.common.quoteCenter.QuoteUtils;
import com.melritec.common.tracker.LbTrackerManager;
import com.melritec.common.uiLib.listener.RecyclerItemClickListener;
import com.melritec.core.uitls.DimenUtils;
import com.melritec.core.uitls.KeyboardUtils;
import com.melritec.core.uitls.NumberFormatUtils;
import com.melritec.core.uitls.NumberUtils;
import com.melritec.core.uitls.StringUtils;
import com.melritec.trade.R;

import global.longbridge.libpierui.popup.RelativePopupWindow;

import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import input.rule.EditTextWatcher;
import input.rule.LeadingDotRule;
import input.rule.MaxValueRule;
import input.rule.PrecisionRule;
import input.rule.RemoveLeadingZeroRule;
import input.rule.ZeroPrefixRule;

/**
 * 数量输入
 */

public class DealQuantityInputView extends DealBaseInputView {
    /**
     * Formatter behind getValueStr. It starts at zero decimals, and updateDecimalFormat replaces
     * it with one that rounds DOWN, so 1.239 at 2 decimals shows as 1.23.
     */
    private DecimalFormat decimalFormat;
    protected RelativePopupWindow popupWindow;
    /**
     * Rebuilt on every showPopupList. The click handler indexes it by adapter position, so its
     * order must match the rows shown.
     */
    private final List<PopupListItemBean2> popupItems = new ArrayList<>();
    private PopupListAdapter2 popupAdapter;

    /**
     * Only when this is true does getDecimalCount ask the view model for decimals; otherwise
     * quantities are whole numbers. A change takes effect at the next updateDecimalFormat, which
     * bindDealInfo and resetDecimalFormat call.
     */
    private boolean supportFractionalShares;

    /**
     * Upper bound used as maxValue, in the input filter and as the clamp on the plus button.
     */
    private static final double MAX_QUANTITY = 9999999999.0;

    /**
     * Cached decimal count that PrecisionRule reads through getDecimalCountValue, so the rule
     * follows each updateDecimalFormat without being rebuilt.
     */
    protected int decimalCount = 0;

    /* 规则 */
    private EditTextWatcher inputWatcher;
    /**
     * Receives the popup choice; when it is null, a pick only closes the popup.
     */
    private WarehousePercentSelectListener warehouseListener;

    public DealQuantityInputView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.decimalFormat = NumberFormatUtils.getDecimalFormat(0);
        supportFractionalShares = false;
        // Starts as null so that bindListeners creates and registers the text watcher only once,
        // even when bindDealInfo runs again.
        inputWatcher = null;
    }

    // region --- EditTextWatcher 回调 ---
    private void updateValueFromText(String text, double value) {
        // Called by the EditTextWatcher with the edited text and its parsed number. Minus is
        // enabled only while the text is non-empty, and listeners get the formatted string rather
        // than the raw text.
        this.value = value;
        setMinusEnable(!StringUtils.isEmpty(text));
        if (valueListener != null) {
            valueListener.onInputChanged(getValueStr());
        }
        // 通知子类文本变化
        if (etInput.getText() != null) {
            onTextChanged(etInput.getText().toString());
        }
    }

    /**
     * Supplier for PrecisionRule. It returns the cached count instead of recomputing it, so the
     * allowed decimals change only after updateDecimalFormat.
     */
    private Integer getDecimalCountValue() {
        return decimalCount;
    }

    /**
     * Supplier for MaxValueRule; maxValue is read at each call, so later changes to it apply to
     * typing.
     */
    private Double getMaxQuantity() {
        return maxValue;
    }
    // endregion

    /**
     * 文本变化回调，子类可覆写
     */
    protected void onTextChanged(String text) {}

    /**
     * Recomputes the decimal count and formatter together. A count of 0 also turns off decimal
     * entry in the field.
     */
    protected void updateDecimalFormat() {
        decimalCount = getDecimalCount();
        decimalFormat = NumberFormatUtils.getDecimalFormat(decimalCount);
        decimalFormat.setRoundingMode(RoundingMode.DOWN);
        setEditAllowDecimal(decimalCount > 0);
    }

    protected void showPopupList(DealInfoBean productInfo) {
        PopupListItemBean2 fullHold = new PopupListItemBean2(
                mContext.getString(CommonConst.PositionRatio.getNameRes(1)), 1, false);
        PopupListItemBean2 fiveEighthsHold = new PopupListItemBean2(
                mContext.getString(CommonConst.PositionRatio.getNameRes(2)), 2, false);
        PopupListItemBean2 halfHold = new PopupListItemBean2(
                mContext.getString(CommonConst.PositionRatio.getNameRes(3)), 3, false);
        PopupListItemBean2 quarterHold = new PopupListItemBean2(
                mContext.getString(CommonConst.PositionRatio.getNameRes(4)), 4, false);

        // Cleared first so that opening the popup again does not append the four entries a second
        // time.
        popupItems.clear();
        popupItems.add(fullHold);
        popupItems.add(fiveEighthsHold);
        popupItems.add(halfHold);
        popupItems.add(quarterHold);

        // A new view and popup window are built on each call, and the field keeps only the latest
        // one for dismissPopup.
        View popupView = LayoutInflater.from(mContext).inflate(R.layout.market_view_popup_list,
                null);
        popupWindow = new RelativePopupWindow(popupView,
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setContentView(popupView);
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        RecyclerView recyclerView = popupView.findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        popupAdapter = new PopupListAdapter2(mContext, R.layout.market_item_grade_end, popupItems, Gravity.START);
        recyclerView.setAdapter(popupAdapter);
        // On a tap the popup closes first, then the listener gets the item's Integer value (1 to 4
        // as built above) and its display string.
        recyclerView.addOnItemTouchListener(new RecyclerItemClickListener(mContext, recyclerView, new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                popupWindow.dismiss();
                PopupListItemBean2 itemBean = popupItems.get(position);
                if (itemBean != null && warehouseListener != null) {
                    warehouseListener.onSelect((Integer) itemBean.getValue(), itemBean.getDisplayStr());
                }
            }

            @Override
            public void onItemLongClick(View view, int position) {
            }
        }));
        // Anchored to the operation button with a 10dp offset converted to pixels.
        popupWindow.showOnAnchor(ivDealOperation, 2, 4, DimenUtils.dp2px(10.0F), 0, true);
    }

    public interface WarehousePercentSelectListener {
        void onSelect(int selectType, String displayFormat);
    }

    /**
     * In fractional trading the step is subtracted and the result floored at 0: 0.3 with a step of
     * 1 gives -0.7, which becomes 0. Otherwise the value snaps to the previous multiple of the
     * step: 300 with step 100 gives div 3, and 3×100 equals 300, so the result is 200; 250 gives
     * div 2 by truncation, and 200 differs from 250, so the result is 200; 50 gives 0.
     */
    protected void stepQuantityDown(DealInfoBean productInfo) {
        double qtyStep = productInfo.getQtyStepByOrderType();
        if (dealInterface != null && dealInterface.getViewModel() != null && dealInterface.getViewModel().isFractionalTrade()) {
            value = NumberUtils.subtractStr(String.valueOf(value), String.valueOf(qtyStep));
            if (value < 0) {
                value = 0.0;
            }
        } else {
            long div = (long) NumberUtils.divideStr(String.valueOf(value),
                    String.valueOf(qtyStep));
            if (NumberUtils.multiplyStr(String.valueOf(qtyStep),
                    String.valueOf(div)) == value) {
                value = NumberUtils
                        .multiplyStr(String.valueOf(qtyStep), String.valueOf(div - 1));
            } else {
                value = NumberUtils.multiplyStr(String.valueOf(qtyStep), String.valueOf(div));
            }
        }
        // The tracker event carries "-" as the click type and the value after the step.
        HashMap<String, String> map = new HashMap<>();
        map.put("click_type", "-");
        LbTrackerManager.trackEvent("70000", 8, String.valueOf(value), map);
    }

    @Override
    public void bindDealInfo(final DealInfoBean productInfo) {
        super.bindDealInfo(productInfo);
        // 设置最大值约束
        maxValue = MAX_QUANTITY;
        // setFilters replaces any filters already on the field with just the maximum-value filter.
        etInput.setFilters(new InputFilter[]{new MaxValueInputFilter(MAX_QUANTITY)});

        // Runs before the counterId check, so the decimal format is refreshed even when the
        // controls end up disabled.
        updateDecimalFormat();
        // Without a counterId, the operation and step buttons are disabled and no listeners are
        // wired; the method returns early.
        if (StringUtils.isEmpty(productInfo.counterId)) {
            setOperationEnable(false);
            setMinusPlusBackground(false);
            return;
        }
        // The lambda captures this productInfo; a later bind replaces the listener with one
        // holding the newer product.
        ivDealOperation.setOnClickListener(v -> onOperationClick(productInfo, v));

        setEnable(true);
        setOperationEnable(true);
        setMinusPlusBackground(true);

        bindListeners(productInfo);
    }

    /**
     * The button listeners are replaced on every bind to capture the current product, while the
     * text watcher is created only once and reads its limits through suppliers.
     */
    private void bindListeners(final DealInfoBean productInfo) {
        if (ibPlus != null) {
            ibPlus.setOnClickListener(v -> onPlusClick(productInfo, v));
        }
        if (ibMinus != null) {
            ibMinus.setOnClickListener(v -> onMinusClick(productInfo, v));
        }
        if (inputWatcher == null) {
            inputWatcher = new EditTextWatcher(
                etInput, this::updateValueFromText);
            inputWatcher.addRule(new LeadingDotRule());
            inputWatcher.addRule(new RemoveLeadingZeroRule());
            inputWatcher.addRule(new ZeroPrefixRule());
            inputWatcher.addRule(new PrecisionRule(this::getDecimalCountValue));
            inputWatcher.addRule(new MaxValueRule(this::getMaxQuantity));
            etInput.addTextChangedListener(inputWatcher);
        }
    }

    /**
     * The soft keyboard is hidden only when the view's context is an Activity; the popup opens in
     * either case.
     */
    private void onOperationClick(DealInfoBean productInfo, View view) {
        if (getContext() instanceof Activity) {
            KeyboardUtils.hideSoftInput((Activity) getContext());
        }
        showPopupList(productInfo);
    }

    /**
     * Steps up, clamps to maxValue, then writes the text without trailing zeros, so 1.50 shows as
     * "1.5". The watcher gets the action only after the field is updated.
     */
    private void onPlusClick(DealInfoBean productInfo, View view) {
        increaseQuantity(productInfo);
        if (value > maxValue) {
            value = maxValue;
        }
        setValueStripTrailingZeros(value);
        if (watcher != null) {
            watcher.onAction("增加数量");
        }
    }

    private void onMinusClick(DealInfoBean productInfo, View view) {
        // At 0 or below, nothing happens: no step, no tracker event and no watcher call.
        if (value <= 0) {
            return;
        }
        stepQuantityDown(productInfo);
        if (value < 0) {
            value = 0.0;
        }
        setValueStripTrailingZeros(value);
        if (watcher != null) {
            watcher.onAction("降低数量");
        }
    }

    /**
     * Uses the view model's quantity decimals only when fractional shares are supported and both
     * the interface and the view model exist; otherwise returns 0.
     */
    public int getDecimalCount() {
        if (dealInterface != null && supportFractionalShares) {
            StockDealViewModel viewModel = dealInterface.getViewModel();
            if (viewModel != null) {
                return viewModel.getQuantityDecimalCount(false);
            }
        }
        return 0;
    }

    public String getValueStr() {
        return NumberFormatUtils.format(value, decimalFormat);
    }

    @Override
    public void resetDecimalFormat() {
        super.resetDecimalFormat();
        updateDecimalFormat();
    }

    /**
     * This only stores the flag; the format is not updated until updateDecimalFormat runs.
     */
    public void setSupportFractionalShares(boolean supportFractionalShares) {
        this.supportFractionalShares = supportFractionalShares;
    }

    /**
     * Formats with the current decimals, so 2.567 at 2 decimals shows "2.56", and moves the caret
     * to the end.
     */
    public void setValue(double value) {
        this.value = value;
        etInput.setText(getValueStr());
        etInput.setSelection(etInput.length());
    }

    /**
     * 设置值（去除尾随零）
     * <p>
     * 与 {@link #setValue(double)} 不同，此方法使用 BigDecimal.stripTrailingZeros()，
     * 不按小数位格式化。
     * </p>
     */
    public void setValueStripTrailingZeros(double value) {
        this.value = value;
        // toPlainString keeps whole numbers readable: 100.0 strips to 1E+2 but prints as "100".
        etInput.setText(java.math.BigDecimal.valueOf(value).stripTrailingZeros().toPlainString());
        etInput.setSelection(etInput.length());
    }

    public void setWarehousePercentSelectListener(WarehousePercentSelectListener listener) {
        this.warehouseListener = listener;
    }

    /**
     * Holdings below 0 count as 0. If the counter (taken from the bound dealInfoBean) supports
     * odd-lot selling, and the value is in the same step unit as the holdings, below them and less
     * than one step away, the value jumps to the full holding: holding 250, step 100, value 200
     * gives 2 units each and a gap of 50, so the result is 250. Otherwise fractional trading adds
     * one step, and whole-lot trading moves to the next multiple: 250 gives 2 units, so the result
     * is 300.
     */
    protected void increaseQuantity(DealInfoBean productInfo) {
        double maxHolding = Math.max(productInfo.holdCanSellNum, 0);
        double qtyStep = productInfo.getQtyStepByOrderType();
        long holdingInUnits = (long) NumberUtils.divide(maxHolding, qtyStep);
        long currentInUnits = (long) NumberUtils.divide(value, qtyStep);
        if (!StringUtils.isEmpty(dealInfoBean.counterId) && QuoteUtils.supportsOddLotSell(dealInfoBean.counterId)
                && holdingInUnits == currentInUnits
                && value < maxHolding && maxHolding - value < qtyStep) {
            value = maxHolding;
        } else {
            if (dealInterface != null && dealInterface.getViewModel() != null && dealInterface.getViewModel().isFractionalTrade()) {
                value = NumberUtils.add(value,
                        qtyStep);
            } else {
                value = NumberUtils.multiply(qtyStep,
                        (currentInUnits + 1));
            }
        }
        // The tracker event carries "+" as the click type and the new value.
        HashMap<String, String> map = new HashMap<>();
        map.put("click_type", "+");
        LbTrackerManager.trackEvent("70000", 8, String.valueOf(value), map);
    }

    /**
     * 关闭弹窗（如有）
     */
    public void dismissPopup() {
        // popupWindow stays null until the popup has been opened once.
        if (popupWindow != null) {
            popupWindow.dismiss();
        }
    }
}
