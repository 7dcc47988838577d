package com.melritec.market.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.melritec.android.libui.tab.TabPageIndicator;
import com.melritec.android.libui.viewpager.AutoHeightViewPager;
import com.melritec.market.R;

/**
 * Data binding of market_view_stock_money_flow.xml: the capital module's header and pager.
 */
public class MarketViewStockMoneyFlowBinding extends ViewDataBinding {
    @NonNull
    public final LinearLayout headerLayout;
    @NonNull
    public final TabPageIndicator tabIndicator;
    @NonNull
    public final TextView tvTitle;
    @NonNull
    public final TextView entranceView;
    @NonNull
    public final AutoHeightViewPager viewPager;

    public MarketViewStockMoneyFlowBinding(@Nullable Object bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        this.headerLayout = root.findViewById(R.id.header_layout);
        this.tabIndicator = root.findViewById(R.id.tab_indicator);
        this.tvTitle = root.findViewById(R.id.tv_title);
        this.entranceView = root.findViewById(R.id.entrance_view);
        this.viewPager = root.findViewById(R.id.view_pager);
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
