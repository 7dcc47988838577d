package com.melritec.market.mvp.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.melritec.android.libui.widget.DataEmptyView;
import com.melritec.common.base.FBaseFragment;
import com.melritec.market.R;

/**
 * The constituents tab of an index, sector or concept (or of a stock's concepts): no list of
 * constituents reaches the app, so the tab shows its empty state.
 */
public class ConstituentStockFragment extends FBaseFragment {

    public static ConstituentStockFragment newInstance(String counterId, int type, String sort) {
        return newStockInstance(counterId, type, sort, false);
    }

    public static ConstituentStockFragment newStockInstance(String counterId, int type, String sort, boolean isStock) {
        ConstituentStockFragment fragment = new ConstituentStockFragment();
        Bundle bundle = new Bundle();
        bundle.putString("counterId", counterId);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected View initContentView(LayoutInflater inflater, ViewGroup container) {
        DataEmptyView emptyView = new DataEmptyView(inflater.getContext());
        emptyView.setText(getString(R.string.common_no_data));
        return emptyView;
    }
}
