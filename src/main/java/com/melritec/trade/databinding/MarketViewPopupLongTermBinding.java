package com.melritec.trade.databinding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.melritec.trade.R;

/** Data binding of market_view_popup_long_term.xml (a popup list of choices). */
public class MarketViewPopupLongTermBinding extends ViewDataBinding {
    @NonNull public final LinearLayout llPopupRoot;
    @NonNull public final RecyclerView rvPopupList;

    public MarketViewPopupLongTermBinding(@Nullable Object bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        llPopupRoot = root.findViewById(R.id.ll_popup_root);
        rvPopupList = root.findViewById(R.id.rv_popup_list);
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
