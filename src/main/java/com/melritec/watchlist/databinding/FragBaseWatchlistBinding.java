package com.melritec.watchlist.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.melritec.watchlist.R;

import refreshlayout.RefreshLayoutView;

/**
 * Data binding of frag_base_watchlist.xml: a watchlist group page (header slot, the pull-to-refresh
 * list, its empty view and the bottom slogan).
 */
public class FragBaseWatchlistBinding extends ViewDataBinding {
    @NonNull
    public final FrameLayout groupMenuContainer;
    @NonNull
    public final RefreshLayoutView refreshLayout;
    @NonNull
    public final RecyclerView rvFollows;
    @NonNull
    public final View layoutDataEmpty;
    @NonNull
    public final ImageView ivDataEmpty;
    @NonNull
    public final TextView tvDataEmpty;
    @NonNull
    public final TextView tvCreateStockList;
    @NonNull
    public final TextView tvSlogan;

    public FragBaseWatchlistBinding(@Nullable Object bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        this.groupMenuContainer = root.findViewById(R.id.group_menu_container);
        this.refreshLayout = root.findViewById(R.id.refresh_layout);
        this.rvFollows = root.findViewById(R.id.rv_follows);
        this.layoutDataEmpty = root.findViewById(R.id.layout_data_empty);
        this.ivDataEmpty = root.findViewById(R.id.iv_data_empty);
        this.tvDataEmpty = root.findViewById(R.id.tv_data_empty);
        this.tvCreateStockList = root.findViewById(R.id.tv_create_stock_list);
        this.tvSlogan = root.findViewById(R.id.tv_slogan);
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
