package com.melritec.watchlist.databinding;

import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.melritec.android.libui.item.CommonListItemView;
import com.melritec.common.uiLib.CustomTitleBar;
import com.melritec.watchlist.R;

/**
 * Data binding of layout_watchlist_stock_icon.xml: the title bar, the preview list and the icon
 * setting rows.
 */
public class LayoutWatchlistStockIconBinding extends ViewDataBinding {
    @NonNull
    public final CustomTitleBar titleBar;
    @NonNull
    public final RecyclerView rvPreview;
    @NonNull
    public final CommonListItemView itemIconToggle;
    @NonNull
    public final CommonListItemView itemPositionMarker;
    @NonNull
    public final View layoutMarkerMode;
    @NonNull
    public final CommonListItemView itemTagMode;
    @NonNull
    public final CommonListItemView itemDetailMode;
    @NonNull
    public final CommonListItemView itemEarnings;
    @NonNull
    public final CommonListItemView itemExRight;
    @NonNull
    public final CommonListItemView itemSymbolChange;
    @NonNull
    public final CommonListItemView itemDelisting;

    public LayoutWatchlistStockIconBinding(@Nullable Object bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        this.titleBar = root.findViewById(R.id.title_bar);
        this.rvPreview = root.findViewById(R.id.rv_preview);
        this.itemIconToggle = root.findViewById(R.id.item_icon_toggle);
        this.itemPositionMarker = root.findViewById(R.id.item_position_marker);
        this.layoutMarkerMode = root.findViewById(R.id.layout_marker_mode);
        this.itemTagMode = root.findViewById(R.id.item_tag_mode);
        this.itemDetailMode = root.findViewById(R.id.item_detail_mode);
        this.itemEarnings = root.findViewById(R.id.item_earnings);
        this.itemExRight = root.findViewById(R.id.item_ex_right);
        this.itemSymbolChange = root.findViewById(R.id.item_symbol_change);
        this.itemDelisting = root.findViewById(R.id.item_delisting);
    }

    @NonNull
    public static LayoutWatchlistStockIconBinding inflate(@NonNull LayoutInflater inflater) {
        return new LayoutWatchlistStockIconBinding(null, inflater.inflate(R.layout.layout_watchlist_stock_icon, null, false));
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
