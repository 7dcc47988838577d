package com.melritec.market.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.airbnb.epoxy.EpoxyRecyclerView;
import com.melritec.market.R;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

/**
 * Data binding of market_fragment_deep_data.xml (MarketDeepDataFragment): a, the list; b, the
 * pull-to-refresh layout around it.
 */
public class MarketFragmentDeepDataBinding extends ViewDataBinding {
    @NonNull
    public final SmartRefreshLayout b;
    @NonNull
    public final EpoxyRecyclerView a;

    public MarketFragmentDeepDataBinding(@Nullable Object bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        this.b = root.findViewById(R.id.refresh_layout);
        this.a = root.findViewById(R.id.recycler_view);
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
