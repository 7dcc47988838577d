package com.melritec.market.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.melritec.android.libui.item.CommonListItemView;
import com.melritec.market.R;

/**
 * Data binding of frag_market_module_sort.xml: the US-first switch and tip, the pinned US row and
 * the list of the other markets.
 */
public class FragMarketModuleSortBinding extends ViewDataBinding {
    @NonNull
    public final CommonListItemView switchItem;
    @NonNull
    public final TextView tvUsTip;
    @NonNull
    public final TextView tvUsTitle;
    @NonNull
    public final MarketItemMarketSortPinnedBinding layoutUs;
    @NonNull
    public final RecyclerView recyclerViewAsia;

    public FragMarketModuleSortBinding(@Nullable Object bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        this.switchItem = root.findViewById(R.id.switch_item);
        this.tvUsTip = root.findViewById(R.id.tv_us_tip);
        this.tvUsTitle = root.findViewById(R.id.tv_us_title);
        this.layoutUs = new MarketItemMarketSortPinnedBinding(bindingComponent, root.findViewById(R.id.layout_us));
        this.recyclerViewAsia = root.findViewById(R.id.recycler_view_asia);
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
