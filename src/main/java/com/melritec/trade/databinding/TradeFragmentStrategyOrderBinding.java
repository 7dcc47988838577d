package com.melritec.trade.databinding;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.melritec.common.uiLib.CapsuleMenuView;
import com.melritec.trade.R;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

/** Data binding of trade_fragment_strategy_order.xml (the grid strategy order list). */
public class TradeFragmentStrategyOrderBinding extends ViewDataBinding {
    @NonNull public final FrameLayout filterLayout;
    @NonNull public final CapsuleMenuView filterView;
    @NonNull public final SmartRefreshLayout refreshLayout;
    @NonNull public final RecyclerView recyclerView;

    public TradeFragmentStrategyOrderBinding(@Nullable Object bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        filterLayout = root.findViewById(R.id.filter_layout);
        filterView = root.findViewById(R.id.filter_view);
        refreshLayout = root.findViewById(R.id.refresh_layout);
        recyclerView = root.findViewById(R.id.recycler_view);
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
