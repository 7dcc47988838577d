package com.melritec.market.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.melritec.market.R;

/** Data binding of item_stock_detail_operation.xml: one button of the stock page's bottom bar (icon, red dot, label). */
public class ItemStockDetailOperationBinding extends ViewDataBinding {
    @NonNull
    public final ImageView icon;
    @NonNull
    public final View guideDot;
    @NonNull
    public final TextView title;

    public ItemStockDetailOperationBinding(@Nullable Object bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        this.icon = root.findViewById(R.id.icon);
        this.guideDot = root.findViewById(R.id.guide_dot);
        this.title = root.findViewById(R.id.title);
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
