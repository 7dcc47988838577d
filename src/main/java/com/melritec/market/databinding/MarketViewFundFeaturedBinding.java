package com.melritec.market.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.melritec.market.R;

/**
 * Data binding of market_view_fund_featured.xml (FundFeatureFragment): the topic's description
 * over its funds.
 */
public class MarketViewFundFeaturedBinding extends ViewDataBinding {
    @NonNull
    public final TextView descriptionTv;
    @NonNull
    public final RecyclerView fundRecyclerView;

    public MarketViewFundFeaturedBinding(@Nullable Object bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        this.descriptionTv = root.findViewById(R.id.description_tv);
        this.fundRecyclerView = root.findViewById(R.id.fund_recycler_view);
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
