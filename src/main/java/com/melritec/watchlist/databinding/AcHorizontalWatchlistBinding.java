package com.melritec.watchlist.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.melritec.watchlist.R;

/** Data binding of ac_horizontal_watchlist.xml: the group page container and the group drawer. */
public class AcHorizontalWatchlistBinding extends ViewDataBinding {
    @NonNull
    public final DrawerLayout drawerLayout;
    @NonNull
    public final TextView tvGroupCount;
    @NonNull
    public final RecyclerView rvStockGroup;

    public AcHorizontalWatchlistBinding(@Nullable Object bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        this.drawerLayout = root.findViewById(R.id.drawer_layout);
        this.tvGroupCount = root.findViewById(R.id.tv_group_count);
        this.rvStockGroup = root.findViewById(R.id.rv_stock_group);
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
