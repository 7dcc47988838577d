package com.melritec.watchlist;

import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.melritec.watchlist.databinding.AcHorizontalWatchlistBinding;
import com.melritec.watchlist.databinding.FragBaseWatchlistBinding;
import com.melritec.watchlist.databinding.ItemNormalWatchlistBinding;
import com.melritec.watchlist.databinding.ItemWatchlistStockBinding;

/**
 * Maps the watchlist module's data-bound layouts to their binding classes.
 */
public class DataBinderMapperImpl extends DataBinderMapper {
    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
        if (layoutId == R.layout.frag_base_watchlist) {
            return new FragBaseWatchlistBinding(component, view);
        }
        if (layoutId == R.layout.ac_horizontal_watchlist) {
            return new AcHorizontalWatchlistBinding(component, view);
        }
        if (layoutId == R.layout.item_watchlist_stock) {
            return new ItemWatchlistStockBinding(component, view);
        }
        if (layoutId == R.layout.item_normal_watchlist) {
            return new ItemNormalWatchlistBinding(component, view);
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
