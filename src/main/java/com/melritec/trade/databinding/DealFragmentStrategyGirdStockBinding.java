package com.melritec.trade.databinding;

import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.melritec.mdtrade.widget.normal.DealPriceEditText;
import com.melritec.mdtrade.widget.normal.DealPriceInputView2;
import com.melritec.mdtrade.widget.strategy.GridTriggerView;
import com.melritec.trade.R;

import global.longbridge.libpierui.button.RoundButton;

/** Data binding of deal_fragment_strategy_gird_stock.xml (the grid strategy form). */
public class DealFragmentStrategyGirdStockBinding extends ViewDataBinding {
    @NonNull public final RoundButton btnSubmit;
    @NonNull public final CheckBox cbLimitQuantity;
    @NonNull public final CheckBox cbMultipleTrigger;
    @NonNull public final CheckBox cbShortSell;
    @NonNull public final DealPriceInputView2 etBasePrice;
    @NonNull public final DealPriceEditText etInputEnd;
    @NonNull public final EditText etInputHoldMax;
    @NonNull public final EditText etInputHoldMin;
    @NonNull public final DealPriceEditText etInputStart;
    @NonNull public final GridTriggerView gridBuyView;
    @NonNull public final GridTriggerView gridSellView;
    @NonNull public final ImageView ivBasePriceHelp;
    @NonNull public final ImageView ivCloseTip;
    @NonNull public final ImageView ivGridHelp;
    @NonNull public final ImageView ivMultiplePlacementHelp;
    @NonNull public final ImageView ivTimeFrame;
    @NonNull public final ImageView ivTimeOperation;
    @NonNull public final LinearLayout llGridTip;
    @NonNull public final LinearLayout llHoldLimit;
    @NonNull public final LinearLayout llHoldMax;
    @NonNull public final LinearLayout llHoldMin;
    @NonNull public final LinearLayout llShortSell;
    @NonNull public final LinearLayout llTimeFrame;
    @NonNull public final LinearLayout llTimeOperation;
    @NonNull public final LinearLayout llTradingSession;
    @NonNull public final TextView tvComputingGridType;
    @NonNull public final TextView tvGmoHint;
    @NonNull public final TextView tvHoldLimitTip;
    @NonNull public final TextView tvOverPriceType;
    @NonNull public final TextView tvTimeInForce;
    @NonNull public final TextView tvTradingSession;

    public DealFragmentStrategyGirdStockBinding(@Nullable Object bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        btnSubmit = root.findViewById(R.id.btn_submit);
        cbLimitQuantity = root.findViewById(R.id.cb_limit_quantity);
        cbMultipleTrigger = root.findViewById(R.id.cb_multiple_trigger);
        cbShortSell = root.findViewById(R.id.cb_short_sell);
        etBasePrice = root.findViewById(R.id.et_base_price);
        etInputEnd = root.findViewById(R.id.et_input_end);
        etInputHoldMax = root.findViewById(R.id.et_input_hold_max);
        etInputHoldMin = root.findViewById(R.id.et_input_hold_min);
        etInputStart = root.findViewById(R.id.et_input_start);
        gridBuyView = root.findViewById(R.id.grid_buy_view);
        gridSellView = root.findViewById(R.id.grid_sell_view);
        ivBasePriceHelp = root.findViewById(R.id.iv_base_price_help);
        ivCloseTip = root.findViewById(R.id.iv_close_tip);
        ivGridHelp = root.findViewById(R.id.iv_grid_help);
        ivMultiplePlacementHelp = root.findViewById(R.id.iv_multiple_placement_help);
        ivTimeFrame = root.findViewById(R.id.iv_time_frame);
        ivTimeOperation = root.findViewById(R.id.iv_time_operation);
        llGridTip = root.findViewById(R.id.ll_grid_tip);
        llHoldLimit = root.findViewById(R.id.ll_hold_limit);
        llHoldMax = root.findViewById(R.id.ll_hold_max);
        llHoldMin = root.findViewById(R.id.ll_hold_min);
        llShortSell = root.findViewById(R.id.ll_short_sell);
        llTimeFrame = root.findViewById(R.id.ll_time_frame);
        llTimeOperation = root.findViewById(R.id.ll_time_operation);
        llTradingSession = root.findViewById(R.id.ll_trading_session);
        tvComputingGridType = root.findViewById(R.id.tv_computing_grid_type);
        tvGmoHint = root.findViewById(R.id.tv_gmo_hint);
        tvHoldLimitTip = root.findViewById(R.id.tv_hold_limit_tip);
        tvOverPriceType = root.findViewById(R.id.tv_over_price_type);
        tvTimeInForce = root.findViewById(R.id.tv_time_in_force);
        tvTradingSession = root.findViewById(R.id.tv_trading_session);
        setRootTag(root);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object value) {
        return false;
    }

    @Override
    protected void executeBindings() {
    }

    @Override
    public void invalidateAll() {
    }

    @Override
    public boolean hasPendingBindings() {
        return false;
    }
}
