package com.melritec.market.mvp.ui.adapter;

import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.melritec.common.global.entity.Stock;
import com.melritec.market.mvp.ui.widget.StockItemViewInNews;

import java.util.List;

/** The stocks of a news article: one StockItemViewInNews row each, with its quote and follow toggle. */
public class NewsDetailStockAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final List<Stock> stocks;

    public NewsDetailStockAdapter(List<Stock> stocks) {
        this.stocks = stocks;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        StockItemViewInNews row = new StockItemViewInNews(parent.getContext(), null);
        row.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return new RecyclerView.ViewHolder(row) {
        };
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ((StockItemViewInNews) holder.itemView).setStock(stocks.get(position), this);
    }

    @Override
    public int getItemCount() {
        return stocks.size();
    }
}
