package com.melritec.market.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.melritec.market.R;

/** Data binding of market_item_market_sort_pinned.xml: the pinned market's row of the market order setting. */
public class MarketItemMarketSortPinnedBinding extends ViewDataBinding {
    @NonNull
    public final LinearLayout itemContainer;
    @NonNull
    public final ImageView ivIcon;
    @NonNull
    public final TextView tvName;
    @NonNull
    public final ImageView ivAction;
    @NonNull
    public final ImageView ivDrag;

    public MarketItemMarketSortPinnedBinding(@Nullable Object bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        this.itemContainer = (LinearLayout) root;
        this.ivIcon = root.findViewById(R.id.iv_icon);
        this.tvName = root.findViewById(R.id.tv_name);
        this.ivAction = root.findViewById(R.id.iv_action);
        this.ivDrag = root.findViewById(R.id.iv_drag);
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
