package com.melritec.trade.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.melritec.trade.R;

/** Data binding of item_price_percent.xml (a row of the price list: a price and its change). */
public class ItemPricePercentBinding extends ViewDataBinding {
    @NonNull public final TextView tvPrice;
    @NonNull public final TextView tvPercent;

    public ItemPricePercentBinding(@Nullable Object bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        tvPrice = root.findViewById(R.id.tv_price);
        tvPercent = root.findViewById(R.id.tv_percent);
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
