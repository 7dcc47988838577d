package com.melritec.mdtrade;

import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.melritec.trade.R;
import com.melritec.trade.databinding.TradeFragmentStrategyOrderBinding;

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
