package com.melritec.libcomment.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.airbnb.epoxy.EpoxyRecyclerView;
import com.melritec.libcomment.R;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

/**
 * Data binding of frag_profile_activity.xml: the filter tag row above the pull-to-refresh activity list.
 */
public class FragProfileActivityBinding extends ViewDataBinding {
    @NonNull
    public final SmartRefreshLayout refreshLayout;
    @NonNull
    public final EpoxyRecyclerView rvProfileActivity;
    @NonNull
    public final EpoxyRecyclerView epoxyTabRv;
    @NonNull
    public final View tabShadow;
    @NonNull
    public final View tabDivider;
    @NonNull
    public final View tabFilterView;

    public FragProfileActivityBinding(@Nullable Object bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        this.refreshLayout = root.findViewById(R.id.refresh_layout);
        this.rvProfileActivity = root.findViewById(R.id.rv_profile_activity);
        this.epoxyTabRv = root.findViewById(R.id.epoxy_tab_rv);
        this.tabShadow = root.findViewById(R.id.tab_shadow);
        this.tabDivider = root.findViewById(R.id.tab_divider);
        this.tabFilterView = root.findViewById(R.id.tab_filter_view);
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
