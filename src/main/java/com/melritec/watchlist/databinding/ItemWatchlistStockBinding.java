package com.melritec.watchlist.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.melritec.watchlist.ui.widget.draw.WatchListDrawItemView;

/** Data binding of item_watchlist_stock.xml: one watchlist row, drawn by its mode's layer. */
public class ItemWatchlistStockBinding extends ViewDataBinding {
    @NonNull
    public final WatchListDrawItemView row;

    public ItemWatchlistStockBinding(@Nullable Object bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        this.row = (WatchListDrawItemView) root;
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
