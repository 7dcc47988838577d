package com.melritec.mdtrade.widget.normal;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;

import com.melritec.android.mdtrade.export.entity.DealInfoBean;
import com.melritec.core.uitls.BigDecimalUtils;
import com.melritec.core.uitls.NumberFormatUtils;
import com.melritec.trade.R;

/** The estimate row of the conditional order form: the order's amount (price x quantity) and its fees. */
public class DealEstimateView3 extends LinearLayout {
    private final TextView totalPrice;
    private DealInfoBean dealInfo;
    private int orderAction = 1;
    private boolean supportCommission;
    private String commission = "";

    public DealEstimateView3(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        TextView title = new TextView(context);
        title.setText(R.string.trade_estimate_amount);
        addView(title, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        totalPrice = new TextView(context);
        totalPrice.setText(R.string.common_text_placeholder);
        addView(totalPrice);
    }

    public void setDealInfo(DealInfoBean dealInfo, FragmentManager fragmentManager) {
        this.dealInfo = dealInfo;
    }

    public void setOrderAction(int orderAction) {
        this.orderAction = orderAction;
    }

    public void setSupportCommission(boolean supportCommission) {
        this.supportCommission = supportCommission;
    }

    /** Shows price x quantity (2 decimals); the commission counts only where the counter supports it. */
    public void updateEstimateValues(String commissionPrice, int orderAction, String financingInclude, String price,
                                     String quantity, boolean isOption, int orderTag) {
        this.orderAction = orderAction;
        commission = supportCommission && commissionPrice != null ? commissionPrice : "";
        double amount = BigDecimalUtils.multiply(price, quantity);
        totalPrice.setText(NumberFormatUtils.getDecimalFormat(2).format(amount));
    }

    public TextView getTotalPrice() {
        return totalPrice;
    }

    public String getCommission() {
        return commission;
    }

    public String getPlatform() {
        return "";
    }

    public String getThird() {
        return "";
    }
}
