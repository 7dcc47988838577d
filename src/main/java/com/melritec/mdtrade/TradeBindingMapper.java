package com.melritec.mdtrade;

import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.melritec.trade.R;
import com.melritec.trade.databinding.TradeFragmentCreateDcaBinding;
import com.melritec.trade.databinding.TradeFragmentStrategyOrderBinding;
import com.melritec.trade.databinding.DealFragmentStrategyGirdStockBinding;
import com.melritec.trade.databinding.ItemPricePercentBinding;
import com.melritec.trade.databinding.MarketViewPopupLongTermBinding;
import com.melritec.trade.databinding.MarketViewPopupWarehouse2Binding;
import com.melritec.trade.databinding.MarketViewPriceTraceTypeBinding;

/**
 * Maps the trade layouts whose bindings are written to their binding classes, by layout id (the
 * first commit's com.melritec.trade.DataBinderMapperImpl names binding implementations the tree
 * does not hold, so it stays out of the build).
 */
public class TradeBindingMapper extends DataBinderMapper {
    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
        if (layoutId == R.layout.trade_fragment_strategy_order) {
            return new TradeFragmentStrategyOrderBinding(component, view);
        }
        if (layoutId == R.layout.trade_fragment_create_dca) {
            return new TradeFragmentCreateDcaBinding(component, view);
        }
        // The order form's own bindings (its price/quantity popups and the grid form).
        if (layoutId == R.layout.market_view_price_trace_type) {
            return new MarketViewPriceTraceTypeBinding(component, view);
        }
        if (layoutId == R.layout.item_price_percent) {
            return new ItemPricePercentBinding(component, view);
        }
        if (layoutId == R.layout.market_view_popup_long_term) {
            return new MarketViewPopupLongTermBinding(component, view);
        }
        if (layoutId == R.layout.market_view_popup_warehouse2) {
            return new MarketViewPopupWarehouse2Binding(component, view);
        }
        if (layoutId == R.layout.deal_fragment_strategy_gird_stock) {
            return new DealFragmentStrategyGirdStockBinding(component, view);
        }
        return null;
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
        return views == null || views.length != 1 ? null : getDataBinder(component, views[0], layoutId);
    }

    @Override
    public int getLayoutId(String tag) {
        return 0;
    }

    @Override
    public String convertBrIdToString(int id) {
        return null;
    }
}
