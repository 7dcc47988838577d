package com.melritec.market.databinding;

import android.view.View;

import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

/**
 * Data binding of the financial list's header, included in market_view_recent_information_report. No code of the
 * tree reaches its views, so it names none.
 */
public abstract class ItemStockFinancialListHeaderBinding extends ViewDataBinding {

    protected ItemStockFinancialListHeaderBinding(@Nullable Object bindingComponent, View root, int localFieldCount) {
        super(bindingComponent, root, localFieldCount);
    }
}
