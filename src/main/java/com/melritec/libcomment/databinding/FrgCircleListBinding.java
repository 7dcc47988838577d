package com.melritec.libcomment.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.airbnb.epoxy.EpoxyRecyclerView;
import com.melritec.libcomment.R;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

/**
 * Data binding of frg_circle_list.xml: a community feed under pull-to-refresh, with the add-post button over it.
 */
public class FrgCircleListBinding extends ViewDataBinding {
    @NonNull
    public final SmartRefreshLayout refreshLayout;
    @NonNull
    public final EpoxyRecyclerView ervCircle;
    @NonNull
    public final TextView ivToComment;

    public FrgCircleListBinding(@Nullable Object bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        this.refreshLayout = root.findViewById(R.id.refresh_layout);
        this.ervCircle = root.findViewById(R.id.erv_circle);
        this.ivToComment = root.findViewById(R.id.iv_to_comment);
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
