package com.melritec.market.databinding;

import android.view.View;

import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

/**
 * Data binding of a screener tab item. The screener module (MarketStockFilterPoxyView) only names
 * it as the row type of its tab adapter, which it never creates: its tabs are a CapsuleMenuView.
 */
public abstract class ItemRankDetailSecTagMarginEndBinding extends ViewDataBinding {

    protected ItemRankDetailSecTagMarginEndBinding(@Nullable Object bindingComponent, View root, int localFieldCount) {
        super(bindingComponent, root, localFieldCount);
    }
}
