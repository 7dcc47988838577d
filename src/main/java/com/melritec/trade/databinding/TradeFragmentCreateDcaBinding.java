package com.melritec.trade.databinding;

import android.view.View;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.databinding.ViewDataBinding;

import com.melritec.common.uiLib.keyboard.KeyboardContainer;
import com.melritec.mdtrade.widget.normal.DCACreateQuotationView;
import com.melritec.mdtrade.widget.normal.DealCapitalAccountView;
import com.melritec.mdtrade.widget.normal.MarketSelectRoundButton;
import com.melritec.trade.R;

/** Data binding of trade_fragment_create_dca.xml (CreateDCAFragment: create or modify a DCA plan). */
public class TradeFragmentCreateDcaBinding extends ViewDataBinding {
    @NonNull public final AppCompatEditText aetCreateDcaSum;
    @NonNull public final DealCapitalAccountView capitalAccountView;
    @NonNull public final CheckBox cbFinance;
    @NonNull public final ImageView ivAgreement;
    @NonNull public final KeyboardContainer keyboardView;
    @NonNull public final LinearLayout layoutAgreement;
    @NonNull public final LinearLayout layoutFinanceInfo;
    @NonNull public final LinearLayout layoutFinanceSwitch;
    @NonNull public final FrameLayout layoutKeyboard;
    @NonNull public final LinearLayout layoutMarginPower;
    @NonNull public final LinearLayout layoutMyPlans;
    @NonNull public final LinearLayout layoutSelectStock;
    @NonNull public final MarketSelectRoundButton periodItemView;
    @NonNull public final DCACreateQuotationView quotationView;
    @NonNull public final TextView tvActiveCount;
    @NonNull public final TextView tvAgreement;
    @NonNull public final TextView tvAmount10;
    @NonNull public final TextView tvAmount100;
    @NonNull public final TextView tvAmount1000;
    @NonNull public final TextView tvBuyLimit;
    @NonNull public final TextView tvCashBuyLimit;
    @NonNull public final TextView tvCurrency;
    @NonNull public final TextView tvFinishedCount;
    @NonNull public final TextView tvFinishedLabel;
    @NonNull public final TextView tvFirstTradeDate;
    @NonNull public final TextView tvMarketTimeZone;
    @NonNull public final TextView tvStockName;
    @NonNull public final TextView tvSubmit;
    @NonNull public final View viewMarginDivider;
    @NonNull public final View viewMyPlansDivider;

    public TradeFragmentCreateDcaBinding(@Nullable Object bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        aetCreateDcaSum = root.findViewById(R.id.aet_create_dca_sum);
        capitalAccountView = root.findViewById(R.id.capital_account_view);
        cbFinance = root.findViewById(R.id.cb_finance);
        ivAgreement = root.findViewById(R.id.iv_agreement);
        keyboardView = root.findViewById(R.id.keyboard_view);
        layoutAgreement = root.findViewById(R.id.layout_agreement);
        layoutFinanceInfo = root.findViewById(R.id.layout_finance_info);
        layoutFinanceSwitch = root.findViewById(R.id.layout_finance_switch);
        layoutKeyboard = root.findViewById(R.id.layout_keyboard);
        layoutMarginPower = root.findViewById(R.id.layout_margin_power);
        layoutMyPlans = root.findViewById(R.id.layout_my_plans);
        layoutSelectStock = root.findViewById(R.id.layout_select_stock);
        periodItemView = root.findViewById(R.id.period_item_view);
        quotationView = root.findViewById(R.id.quotation_view);
        tvActiveCount = root.findViewById(R.id.tv_active_count);
        tvAgreement = root.findViewById(R.id.tv_agreement);
        tvAmount10 = root.findViewById(R.id.tv_amount10);
        tvAmount100 = root.findViewById(R.id.tv_amount100);
        tvAmount1000 = root.findViewById(R.id.tv_amount1000);
        tvBuyLimit = root.findViewById(R.id.tv_buy_limit);
        tvCashBuyLimit = root.findViewById(R.id.tv_cash_buy_limit);
        tvCurrency = root.findViewById(R.id.tv_currency);
        tvFinishedCount = root.findViewById(R.id.tv_finished_count);
        tvFinishedLabel = root.findViewById(R.id.tv_finished_label);
        tvFirstTradeDate = root.findViewById(R.id.tv_first_trade_date);
        tvMarketTimeZone = root.findViewById(R.id.tv_market_time_zone);
        tvStockName = root.findViewById(R.id.tv_stock_name);
        tvSubmit = root.findViewById(R.id.tv_submit);
        viewMarginDivider = root.findViewById(R.id.view_margin_divider);
        viewMyPlansDivider = root.findViewById(R.id.view_my_plans_divider);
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
