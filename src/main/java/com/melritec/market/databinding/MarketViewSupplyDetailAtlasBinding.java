package com.melritec.market.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.melritec.common.uiLib.CommonChgTextView;
import com.melritec.market.R;
import com.melritec.market.mvvm.viewmodel.SupplyDetailViewModel;

/**
 * Data binding of market_view_supply_detail_atlas.xml (SupplyAtlasView): the counter's header with
 * its price, its key figures and the supply chain's list.
 */
public class MarketViewSupplyDetailAtlasBinding extends ViewDataBinding {
    @NonNull
    public final TextView tvName;
    @NonNull
    public final TextView tvMarket;
    @NonNull
    public final View viewWithoutMarket;
    @NonNull
    public final ImageView ivDelay;
    @NonNull
    public final TextView tvPrice;
    @NonNull
    public final View viewPriceDivider;
    @NonNull
    public final CommonChgTextView tvPriceChange;
    @NonNull
    public final ImageView ivExpand;
    @NonNull
    public final LinearLayout layoutExpandContent;
    @NonNull
    public final TextView tvRatio;
    @NonNull
    public final TextView tvRoe;
    @NonNull
    public final TextView tvIncome;
    @NonNull
    public final TextView tvRevenue;
    @NonNull
    public final RecyclerView rvSupply;
    @Nullable
    private SupplyDetailViewModel viewModel;

    public MarketViewSupplyDetailAtlasBinding(@Nullable Object bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        this.tvName = root.findViewById(R.id.tv_name);
        this.tvMarket = root.findViewById(R.id.tv_market);
        this.viewWithoutMarket = root.findViewById(R.id.view_without_market);
        this.ivDelay = root.findViewById(R.id.iv_delay);
        this.tvPrice = root.findViewById(R.id.tv_price);
        this.viewPriceDivider = root.findViewById(R.id.view_price_divider);
        this.tvPriceChange = root.findViewById(R.id.tv_price_change);
        this.ivExpand = root.findViewById(R.id.iv_expand);
        this.layoutExpandContent = root.findViewById(R.id.layout_expand_content);
        this.tvRatio = root.findViewById(R.id.tv_ratio);
        this.tvRoe = root.findViewById(R.id.tv_roe);
        this.tvIncome = root.findViewById(R.id.tv_income);
        this.tvRevenue = root.findViewById(R.id.tv_revenue);
        this.rvSupply = root.findViewById(R.id.rv_supply);
    }

    public void setViewModel(@Nullable SupplyDetailViewModel viewModel) {
        this.viewModel = viewModel;
    }

    @Nullable
    public SupplyDetailViewModel getViewModel() {
        return viewModel;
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
