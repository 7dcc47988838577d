package com.melritec.libnews.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.airbnb.epoxy.EpoxyRecyclerView;
import com.melritec.common.uiLib.DataErrorView;
import com.melritec.libnews.R;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

/**
 * Data binding of news_optional_dynamic_group_fragment.xml: a watchlist group's news list with its
 * refresh container, error view, loading skeleton and "N new" bar.
 */
public class NewsOptionalDynamicGroupFragmentBinding extends ViewDataBinding {
    @NonNull
    public final SmartRefreshLayout vRefreshLayout;
    @NonNull
    public final EpoxyRecyclerView ervList;
    @NonNull
    public final DataErrorView vDataError;
    @NonNull
    public final FrameLayout vLoadingSkeleton;
    @NonNull
    public final View vNewMessage;
    @NonNull
    public final TextView vMessageCount;

    public NewsOptionalDynamicGroupFragmentBinding(@Nullable Object bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        this.vRefreshLayout = root.findViewById(R.id.v_refresh_layout);
        this.ervList = root.findViewById(R.id.erv_list);
        this.vDataError = root.findViewById(R.id.v_data_error);
        this.vLoadingSkeleton = root.findViewById(R.id.v_loading_skeleton);
        this.vNewMessage = root.findViewById(R.id.v_new_message);
        this.vMessageCount = root.findViewById(R.id.v_message_count);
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
