package com.melritec.market.databinding;

import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.melritec.common.uiLib.DataErrorView;
import com.melritec.market.R;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

/**
 * Data binding of market_fragment_fund_list.xml (FundListFragment): the period header with the sort
 * switch, the pull-to-refresh list and the error state over it.
 */
public class MarketFragmentFundListBinding extends ViewDataBinding {
    @NonNull
    public final TextView rateTv;
    @NonNull
    public final CheckBox sortSwitch;
    @NonNull
    public final SmartRefreshLayout refreshLayout;
    @NonNull
    public final RecyclerView recyclerView;
    @NonNull
    public final DataErrorView stateView;

    public MarketFragmentFundListBinding(@Nullable Object bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        this.rateTv = root.findViewById(R.id.rate_tv);
        this.sortSwitch = root.findViewById(R.id.sort_switch);
        this.refreshLayout = root.findViewById(R.id.refresh_layout);
        this.recyclerView = root.findViewById(R.id.recycler_view);
        this.stateView = root.findViewById(R.id.state_view);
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
