package com.melritec.market.mvp.ui.adapter;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.melritec.common.global.entity.Stock;
import com.melritec.market.R;
import com.melritec.market.mvvm.entity.NoQuoteStock;

import java.util.List;

/**
 * The securities of an unlisted counter's tag: name and code, and the latest price and change once
 * their quotes are fetched ("--" before).
 */
public class UnlistedStockRelatedListAdapter extends BaseQuickAdapter<NoQuoteStock, BaseViewHolder> {
    public UnlistedStockRelatedListAdapter(@Nullable List<NoQuoteStock> data) {
        super(R.layout.market_item_unlisted_stock_related, data);
    }

    /** The view shown while the list is empty, null until one is set. */
    @Nullable
    public View getEmptyView() {
        FrameLayout layout = getEmptyLayout();
        return layout == null || layout.getChildCount() == 0 ? null : layout.getChildAt(0);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder holder, NoQuoteStock item) {
        Stock stock = item.getStock();
        holder.setText(R.id.tv_stock_name, stock != null && stock.getName() != null ? stock.getName() : item.getCounter_id());
        holder.setText(R.id.tv_stock_code, item.getCounter_id());
        holder.setText(R.id.tv_stock_price, stock != null && stock.getLast_done() != null ? stock.getLast_done() : "--");
        holder.setText(R.id.tv_stock_change, stock != null && stock.getChange() != null ? stock.getChange() : "--");
    }
}
