package com.melritec.market.mvp.ui.adapter;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.melritec.common.global.entity.Stock;
import com.melritec.common.quoteCenter.QuoteUtils;
import com.melritec.market.R;

import java.util.List;

/** A cell of the lite market grid: the stock's name, last price and change since the previous close. */
public class LiteItemAdapter extends BaseQuickAdapter<Stock, BaseViewHolder> {

    public LiteItemAdapter(@Nullable List<Stock> data, int layoutResId) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder holder, Stock stock) {
        holder.setText(R.id.market_tv_lite_name, stock.getName());
        holder.setText(R.id.market_tv_lite_price, QuoteUtils.formatPrice(stock.getLast_done()));
        holder.setText(R.id.market_tv_lite_change,
                QuoteUtils.formatChangeRate(QuoteUtils.calcChangeRate(stock.getPrev_close(), stock.getLast_done())));
    }
}
