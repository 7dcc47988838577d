package com.melritec.market.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

/**
 * Data binding of market_item_stock_filter_arg_out.xml: one condition label of a saved screener
 * (the screener module of the Discover page).
 */
public class MarketItemStockFilterArgOutBinding extends ViewDataBinding {
    @NonNull
    public final TextView tvLabel;

    public MarketItemStockFilterArgOutBinding(@Nullable Object bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        this.tvLabel = (TextView) root;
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
