package com.melritec.market.mvp.ui.fragment;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.module.UpFetchModule;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.melritec.android.mdmarket.export.util.DateTimeUtils;
import com.melritec.common.quoteCenter.QuoteUtils;
import com.melritec.core.uitls.NumberUtils2;
import com.melritec.market.R;
import com.melritec.market.mvp.model.entity.Trade;
import com.melritec.market.mvp.ui.widget.stockDetail.base.StockDetailModule;
import com.melritec.market.mvvm.viewmodel.TransactionViewModel;

import java.util.ArrayList;
import java.util.List;

import quote.detail.StockQuote;

/**
 * The trades list's rows (TransactionListView, oldest first): time in the counter's market, price
 * coloured against the previous close, volume coloured by the side that traded. In the list form
 * (not the full page) a row click opens the full trades page through the given listener.
 */
public class TransactionAdapter extends BaseQuickAdapter<Trade, BaseViewHolder> implements UpFetchModule {

    private final boolean fullPage;
    private final String counterId;
    private final View.OnClickListener clickListener;
    private final StockQuote stockQuote;
    private View emptyView;
    private int riseColor;
    private int fallColor;
    private int flatColor;

    public TransactionAdapter(Context context, List<Trade> trades, boolean fullPage, String counterId,
                              View.OnClickListener clickListener, TransactionViewModel model, StockQuote stockQuote) {
        super(R.layout.market_item_transaction, trades == null ? new ArrayList<>() : trades);
        this.fullPage = fullPage;
        this.counterId = counterId;
        this.clickListener = clickListener;
        this.stockQuote = stockQuote;
        applySkin();
    }

    /** Reads the rise, fall and flat colours of the current skin again (after a skin change). */
    public void applySkin() {
        riseColor = StockDetailModule.getRiseColor();
        fallColor = StockDetailModule.getFallColor();
        flatColor = StockDetailModule.getFlatColor();
    }

    public void setEmptyView(int layoutResId, RecyclerView recyclerView) {
        emptyView = LayoutInflater.from(recyclerView.getContext()).inflate(layoutResId, recyclerView, false);
        setEmptyView(emptyView);
    }

    public View getEmptyView() {
        return emptyView;
    }

    public void setUpFetchEnable(boolean enable) {
        getUpFetchModule().setUpFetchEnable(enable);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder holder, Trade item) {
        holder.setText(R.id.tv_time, DateTimeUtils.formatDateWithPattern(item.getTimestamp() * 1000, QuoteUtils.getMarket(counterId), "HH:mm:ss", false));
        TextView price = holder.getView(R.id.tv_price);
        price.setText(item.getPrice());
        double change = stockQuote == null ? 0 : NumberUtils2.parsePrice(item.getPrice()) - NumberUtils2.parsePrice(stockQuote.getPreClose());
        price.setTextColor(change > 0 ? riseColor : change < 0 ? fallColor : flatColor);
        TextView volume = holder.getView(R.id.tv_volume);
        volume.setText(item.getVolume());
        int direction = item.getDirection();
        volume.setTextColor(direction == Trade.DIRECTION_BUY ? riseColor : direction == Trade.DIRECTION_SELL ? fallColor : flatColor);
        if (!fullPage) {
            holder.itemView.setOnClickListener(clickListener);
        }
    }
}
