package com.melritec.market.mvp.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.melritec.android.libui.scroll.ScrollStateHolder;
import com.melritec.android.libui.widget.DataEmptyView;
import com.melritec.common.base.FBaseFragment;
import com.melritec.common.global.entity.FPageResult;
import com.melritec.common.global.entity.Stock;
import com.melritec.market.R;
import com.melritec.market.api.MarketApi;
import com.melritec.market.mvp.model.ConceptRankItemModel;
import com.melritec.market.mvp.model.ConceptRankStockModel;
import com.melritec.market.mvp.ui.adapter.ConstituentStockAdapter;

import java.util.ArrayList;
import java.util.List;

import callback.RequestCallback;

/**
 * The constituents of a concept or sector board (by its counter id): one ConstituentStockAdapter row
 * per stock, with its price and change; the empty state while there are none (an index's or a
 * stock's constituents do not reach the app).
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
        FrameLayout root = new FrameLayout(inflater.getContext());
        RecyclerView list = new RecyclerView(inflater.getContext());
        list.setLayoutManager(new LinearLayoutManager(inflater.getContext()));
        ConstituentStockAdapter adapter = new ConstituentStockAdapter(this, new ArrayList<>(), true, new ScrollStateHolder());
        list.setAdapter(adapter);
        DataEmptyView emptyView = new DataEmptyView(inflater.getContext());
        emptyView.setText(getString(R.string.common_no_data));
        root.addView(list);
        root.addView(emptyView);
        String counterId = getArguments() == null ? "" : getArguments().getString("counterId", "");
        MarketApi.MarketApiRequests.getConceptConstituents(counterId, counterId).enqueue(new RequestCallback<FPageResult<Stock>>() {
            @Override
            public void onReqSuccess(FPageResult<Stock> result) {
                List<ConceptRankItemModel> rows = new ArrayList<>();
                if (result != null && result.list != null) {
                    for (Stock stock : result.list) {
                        rows.add(rankItem(stock));
                    }
                }
                adapter.setList(rows);
                emptyView.setVisibility(rows.isEmpty() ? View.VISIBLE : View.GONE);
            }
        });
        return root;
    }

    private static ConceptRankItemModel rankItem(Stock stock) {
        ConceptRankStockModel model = new ConceptRankStockModel();
        model.setCounter_id(stock.counter_id);
        model.setName(stock.name);
        model.setLast_done(stock.last_done);
        ConceptRankItemModel item = new ConceptRankItemModel();
        item.setStock(model);
        item.setChange(stock.value);
        return item;
    }
}
