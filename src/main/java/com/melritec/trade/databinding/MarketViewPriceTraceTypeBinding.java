package com.melritec.trade.databinding;

import android.view.View;
import android.widget.CheckedTextView;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.melritec.android.libui.widget.CheckableLinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.melritec.trade.R;

/** Data binding of market_view_price_trace_type.xml (the price input's trace-type popup: follow bid 1, last, ask 1 or mid, and the price list). */
public class MarketViewPriceTraceTypeBinding extends ViewDataBinding {
    @NonNull public final LinearLayout llContainer;
    @NonNull public final CheckableLinearLayout layoutBuyOne;
    @NonNull public final CheckedTextView tvBuyOne;
    @NonNull public final CheckedTextView tvBuyOneDesc;
    @NonNull public final CheckableLinearLayout layoutMarketPrice;
    @NonNull public final CheckedTextView tvMarketPrice;
    @NonNull public final CheckedTextView tvMarketPriceDesc;
    @NonNull public final CheckableLinearLayout layoutSellOne;
    @NonNull public final CheckedTextView tvSellOne;
    @NonNull public final CheckedTextView tvSellOneDesc;
    @NonNull public final CheckableLinearLayout layoutMidPrice;
    @NonNull public final CheckedTextView tvMidPrice;
    @NonNull public final CheckedTextView tvMidPriceDesc;
    @NonNull public final RecyclerView rvPricePercent;

    public MarketViewPriceTraceTypeBinding(@Nullable Object bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        llContainer = root.findViewById(R.id.ll_container);
        layoutBuyOne = root.findViewById(R.id.layout_buy_one);
        tvBuyOne = root.findViewById(R.id.tv_buy_one);
        tvBuyOneDesc = root.findViewById(R.id.tv_buy_one_desc);
        layoutMarketPrice = root.findViewById(R.id.layout_market_price);
        tvMarketPrice = root.findViewById(R.id.tv_market_price);
        tvMarketPriceDesc = root.findViewById(R.id.tv_market_price_desc);
        layoutSellOne = root.findViewById(R.id.layout_sell_one);
        tvSellOne = root.findViewById(R.id.tv_sell_one);
        tvSellOneDesc = root.findViewById(R.id.tv_sell_one_desc);
        layoutMidPrice = root.findViewById(R.id.layout_mid_price);
        tvMidPrice = root.findViewById(R.id.tv_mid_price);
        tvMidPriceDesc = root.findViewById(R.id.tv_mid_price_desc);
        rvPricePercent = root.findViewById(R.id.rv_price_percent);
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
