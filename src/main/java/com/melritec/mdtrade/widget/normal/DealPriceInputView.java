/*
 * Edits an order price whose ticks, precision and format come from TradeOrderHelper, using the
 * bound DealInfoBean's counterId and bid_sizes. bindDealInfo chooses the enabled state of the
 * steppers and of the operation icon from counterId presence, tradability and the leveraged plus
 * HK level-zero setting, and only a non-empty counterId binds input listeners. Plus and minus move
 * the price one step, report trace type 1 to traceTypeListener, log a tracker event and write
 * formatted text back. Typed text passes through an EditTextWatcher with a min 0 and max rule, and
 * a second TextWatcher reports trace type 1 on edits not marked as programmatic. The operation
 * icon opens a popup of four trace types, and the chosen one is reported with its label.
 */
package com.melritec.mdtrade.widget.normal;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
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
import com.melritec.android.mdtrade.export.util.TradeOrderHelper;
import com.melritec.common.global.constant.CommonConst;
import com.melritec.common.manager.AppConfigManager;
import com.melritec.common.quoteCenter.QuoteUtils;
import com.melritec.common.tracker.LbTrackerManager;
import com.melritec.common.uiLib.listener.RecyclerItemClickListener;
import com.melritec.core.uitls.DimenUtils;
import com.melritec.core.uitls.NumberUtils2;
import com.melritec.core.uitls.StringUtils;
import com.melritec.trade.R;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import global.longbridge.libpierui.popup.RelativePopupWindow;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import input.rule.EditTextWatcher;
import input.rule.LeadingDotRule;
import input.rule.MaxValueRule;
import input.rule.MinValueRule;
import input.rule.PrecisionRule;
import input.rule.RemoveLeadingZeroRule;
import input.rule.ZeroPrefixRule;

import skin.support.content.res.SkinCompatResources;

public class DealPriceInputView extends DealBaseInputView {

    /**
     * Used both as maxValue after bind and as the InputFilter limit.
     */
    protected static final double MAX_VALUE = 9999999.9999;
    public static final double EPSILON = 1E-9;
    /**
     * Created once in bindInputListeners and reused, so repeated binds do not stack duplicate
     * watchers.
     */
    private TextWatcher textWatcher;

    private OnPriceTraceTypeSelectListener traceTypeListener;
    protected RelativePopupWindow popupWindow;

    /**
     * Kept in a field for the same reason: only the first bind attaches it.
     */
    private EditTextWatcher inputWatcher;

    /**
     * The type is 1 to 4 from the popup; plus, minus and user typing report type 1.
     */
    public interface OnPriceTraceTypeSelectListener {
        /**
         * @param type       choose type
         * @param tracePrice label of the selected type
         */
        void onTraceTypeSelected(int type, String tracePrice);
    }

    public DealPriceInputView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Removing the click listener keeps the trace popup from opening even if the icon stays
     * visible.
     */
    public void disableOperation() {
        setOperationEnable(false);
        ivDealOperation.setOnClickListener(null);
    }

    @Override
    public void setOperationEnable(boolean isValid) {
        super.setOperationEnable(isValid);
        // Resolves the drawable through SkinCompatResources, so the outline follows the active
        // skin.
        ivDealOperation.setBackgroundResource(SkinCompatResources.getTargetResId(context, getOperationBackground(isValid)));
    }

    @Override
    public void bindDealInfo(final DealInfoBean dealInfo) {
        super.bindDealInfo(dealInfo);
        maxValue = MAX_VALUE;
        etInput.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
        // Returning here skips bindInputListeners; listeners attached by an earlier bind stay
        // attached with that bind's dealInfo.
        if (StringUtils.isEmpty(dealInfo.counterId)) {
            setControlsEnable(false);
            setMinusPlusBackground(false);
            return;
        } else if (!QuoteUtils.isTradable(dealInfo.counterId)) {
            setOperationEnable(false);
            ivDealOperation.setOnClickListener(null);
            setPlusEnable(true);
            setMinusPlusBackground(true);
            etInput.setText("");
        } else {
            setMinusEnable(true);
            setPlusEnable(true);
            setMinusPlusBackground(true);
            // Leveraged counters under the HK level-zero setting get no trace popup, the same rule
            // setEnable applies.
            if (QuoteUtils.isLeveraged(dealInfo.counterId) && AppConfigManager.getInstance().isHkLevelZero()) {
                setOperationEnable(false);
                ivDealOperation.setOnClickListener(null);
            } else {
                setOperationEnable(true);
                ivDealOperation.setOnClickListener(v -> onTraceTypeClick(dealInfo, v));
                // setEnable(true) re-runs the leveraged check, which passes on this branch, and
                // enables the steppers and the operation icon.
                setEnable(true);
            }
        }
        bindInputListeners(dealInfo);
    }

    @SensorsDataInstrumented
    private void onTraceTypeClick(DealInfoBean dealInfo, View view) {
        showTraceTypePopup(dealInfo);
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    @Override
    public void reset() {
        super.reset();
        etInput.setText("");
    }

    public String getValueStr() {
        // Formatting depends on dealInfo, so the same value can show different decimals for
        // different counters.
        return TradeOrderHelper.instance.formatPriceForDeal(value, dealInfo);
    }

    private void onValueChanged(String text, double value) {
        this.value = value;

        if (null != valueListener) {
            valueListener.onValueChange(getValueStr());
        }
        setMinusEnable(!TextUtils.isEmpty(text));
        onValueTextChanged(text == null ? "" : text);
    }

    private Integer getQuantityLimit(DealInfoBean dealInfo) {
        if (dealInfo == null) {
            return 0;
        }
        // The scale depends on the current price as well as the counter, so allowed decimals can
        // change as the value moves; with no dealInfo it is 0.
        int priceScale = TradeOrderHelper.instance.getPriceScale(dealInfo.counterId, value, dealInfo.bid_sizes);
        return priceScale;
    }

    private Double getMaxValue() {
        return maxValue;
    }

    protected void onValueTextChanged(String text) {
    }

    public void setValue(double value) {
        this.value = value;
        etInput.setText(getValueStr());
        etInput.setSelection(etInput.length());
    }

    public void setValue(String value) {
        setValue(NumberUtils2.parseDouble(value));
    }

    protected void increasePrice(DealInfoBean dealInfo) {
        if (dealInfo == null) {
            return;
        }
        // Both steps delegate to TradeOrderHelper with counterId and bid_sizes; isAdjustEnabled is
        // always true here, but a subclass may override it.
        this.value = TradeOrderHelper.instance.roundToTick(this.value, dealInfo.counterId, dealInfo.bid_sizes, isAdjustEnabled(), true);
        HashMap<String, String> param = new HashMap<>();
        param.put("click_type", "+");
        // Logs event 70000 with the new price and a click_type of + or -.
        LbTrackerManager.trackEvent("70000", 6, String.valueOf(this.value), param);
    }

    protected void decreasePrice(DealInfoBean dealInfo) {
        if (dealInfo == null) {
            return;
        }
        this.value = TradeOrderHelper.instance.roundToValidPrice(this.value, dealInfo.counterId, dealInfo.bid_sizes, isAdjustEnabled(), true);
        HashMap<String, String> param = new HashMap<>();
        param.put("click_type", "-");
        LbTrackerManager.trackEvent("70000", 6, String.valueOf(this.value), param);
    }

    protected void bindInputListeners(final DealInfoBean dealInfo) {
        if (ibPlus != null) {
            ibPlus.setOnClickListener(v -> onPlusClick(dealInfo, v));
        }
        if (ibMinus != null) {
            ibMinus.setOnClickListener(v -> onMinusClick(dealInfo, v));
        }
        // Reapplied on each bind; setFilters replaces earlier filters.
        etInput.setFilters(new InputFilter[]{new MaxValueInputFilter(MAX_VALUE)});
        if (inputWatcher == null) {
            // The callback stores the parsed value, notifies valueListener and updates minus
            // enablement.
            inputWatcher = new EditTextWatcher(etInput, (text, value) -> onValueChanged(text, value));
            inputWatcher.addRule(new LeadingDotRule());
            inputWatcher.addRule(new RemoveLeadingZeroRule());
            inputWatcher.addRule(new ZeroPrefixRule());
            // The watcher is built only on the first bind, so this supplier reads the current
            // dealInfo field on each call.
            inputWatcher.addRule(new PrecisionRule(() -> getQuantityLimit(this.dealInfo)));
            // Keeps typed prices from going below zero.
            inputWatcher.addRule(new MinValueRule(() -> 0.0));
            inputWatcher.addRule(new MaxValueRule(() -> getMaxValue()));
            etInput.addTextChangedListener(inputWatcher);
        }
        if (textWatcher == null) {
            textWatcher = new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                    // Only text changes not preceded by markSetText count as user edits and switch
                    // the trace type to assigned price (type 1).
                    if (!etInput.getIsSetText() && null != traceTypeListener) {
                        traceTypeListener.onTraceTypeSelected(1, context.getString(R.string.market_deal_assign_price));
                    }
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {

                }
            };
            etInput.addTextChangedListener(textWatcher);
        }
    }

    /**
     * 1.点击加号
     */
    @SensorsDataInstrumented
    private void onPlusClick(DealInfoBean dealInfo, View view) {

        // Any manual step switches to assigned price before the value changes.
        if (null != traceTypeListener) {
            traceTypeListener.onTraceTypeSelected(1, context.getString(R.string.market_deal_assign_price));
        }

        increasePrice(dealInfo);
        if (value > maxValue) {
            value = maxValue;
        }
        // Marks the next setText as programmatic so the beforeTextChanged check skips reporting a
        // second time.
        etInput.markSetText();
        etInput.setText(getValueStr());
        getFocus();
        if (callback != null) {
            callback.onActionClick("增加价格");
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    /**
     * 2.点击减号
     */
    @SensorsDataInstrumented
    private void onMinusClick(DealInfoBean dealInfo, View view) {

        if (null != traceTypeListener) {
            traceTypeListener.onTraceTypeSelected(1, context.getString(R.string.market_deal_assign_price));
        }
        // With an empty field the minus click only reports the trace type and the click; the price
        // is not moved.
        if (etInput.getText() != null && !TextUtils.isEmpty(etInput.getText().toString())) {
            decreasePrice(dealInfo);
            // Clamps the tick step result so the price never goes below zero.
            if (value < 0) {
                value = 0;
            }
            etInput.markSetText();
            etInput.setText(getValueStr());
            getFocus();
            if (callback != null) {
                callback.onActionClick("降低价格");
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
        } else {
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
        }
    }

    protected void showTraceTypePopup(DealInfoBean dealInfo) {
        // Builds four entries; each is checked when its type equals dealInfo.dealPriceTraceType.
        final List<PopupListItemBean2<Integer>> items = new ArrayList<>();
        PopupListItemBean2<Integer> popupListItemBean1 = new PopupListItemBean2<>(
                context.getString(CommonConst.PriceTraceTypeConst.getLabelResId(1)),
                1,
                1 == dealInfo.dealPriceTraceType);
        PopupListItemBean2<Integer> popupListItemBean2 = new PopupListItemBean2<>(
                context.getString(CommonConst.PriceTraceTypeConst.getLabelResId(2)),
                2,
                2 == dealInfo.dealPriceTraceType);
        PopupListItemBean2<Integer> popupListItemBean3 = new PopupListItemBean2<>(
                context.getString(CommonConst.PriceTraceTypeConst.getLabelResId(3)),
                3,
                3 == dealInfo.dealPriceTraceType);
        PopupListItemBean2<Integer> popupListItemBean4 = new PopupListItemBean2<>(
                context.getString(CommonConst.PriceTraceTypeConst.getLabelResId(4)),
                4,
                4 == dealInfo.dealPriceTraceType);

        items.add(popupListItemBean1);
        items.add(popupListItemBean2);
        items.add(popupListItemBean3);
        items.add(popupListItemBean4);
        // A new content view is inflated on every show, while the popup window itself is created
        // once and reused.
        View menuView = LayoutInflater.from(context).inflate(R.layout.market_view_popup_list, null);
        if (popupWindow == null) {
            popupWindow = new RelativePopupWindow(menuView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
            // A transparent background drawable is set on the popup window.
            popupWindow.setBackgroundDrawable(new ColorDrawable(0x00000000));
        }
        popupWindow.setContentView(menuView);
        RecyclerView recyclerView = menuView.findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        recyclerView.setAdapter(new PopupListAdapter2<Integer>(context, R.layout.market_item_grade_end, items, Gravity.START));

        // Attaches to the freshly inflated RecyclerView, so listeners do not pile up across shows.
        recyclerView.addOnItemTouchListener(new RecyclerItemClickListener(context, recyclerView, new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Dismisses first, then reports the chosen type and its display label.
                popupWindow.dismiss();
                PopupListItemBean2<Integer> itemBean = items.get(position);
                if (itemBean != null && null != traceTypeListener) {
                    traceTypeListener.onTraceTypeSelected(itemBean.getValue(), itemBean.getDisplayStr());
                }
            }

            @Override
            public void onItemLongClick(View view, int position) {
            }
        }));
        if (popupWindow != null) {
            // Anchored to the operation icon.
            popupWindow.showOnAnchor(ivDealOperation, 2, 4,
                    DimenUtils.dpToPx(10f), 0, true);
        }
    }

    @Override
    public void setEnable(boolean isEnabled) {
        super.setEnable(isEnabled);
        setPlusEnable(isEnabled);
        setMinusEnable(isEnabled);
        setMinusPlusBackground(isEnabled);
        // Enabling repeats bindDealInfo's rule for the operation icon; with no dealInfo bound it
        // is enabled.
        if (isEnabled) {
            if (dealInfo != null) {
                if (QuoteUtils.isLeveraged(dealInfo.counterId) && AppConfigManager.getInstance().isHkLevelZero()) {
                    setOperationEnable(false);
                } else {
                    setOperationEnable(true);
                }
            } else {
                setOperationEnable(true);
            }
        } else {
            setOperationEnable(false);
        }
    }

    public void setPriceTraceTypeSelectListener(OnPriceTraceTypeSelectListener traceTypeListener) {
        this.traceTypeListener = traceTypeListener;
    }

    /**
     * A subclass can override this to change the tick-adjust flag passed to TradeOrderHelper.
     */
    public boolean isAdjustEnabled() {
        return true;
    }

    public int getOperationBackground(boolean isEnabled) {
        return isEnabled ? R.drawable.market_shape_deal_outline : R.drawable.market_shape_deal_outline_disable;
    }
}
