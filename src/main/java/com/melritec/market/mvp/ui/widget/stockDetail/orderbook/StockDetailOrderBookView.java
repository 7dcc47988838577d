package com.melritec.market.mvp.ui.widget.stockDetail.orderbook;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.melritec.common.global.entity.StockBidAskDepths;
import com.melritec.common.global.entity.StockDetail;
import com.melritec.common.quoteCenter.QuoteUtils;
import com.melritec.market.mvp.ui.widget.stockDetail.base.BaseStockDetailConstraintView;

import java.util.List;

/**
 * The quote tab's order book: the counter's bid and ask levels in the deal order book
 * ({@link DealOrderBookView}), graded by the counter's market, coloured against the previous close
 * and kept live by the depth pushes. A tap on an ask level opens the page's order panel to buy at
 * that price, a tap on a bid level to sell. Indices have no book, and a counter without levels
 * hides it.
 */
public class StockDetailOrderBookView extends BaseStockDetailConstraintView {
    private final DealOrderBookView dealOrderBookView;

    public StockDetailOrderBookView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        dealOrderBookView = new DealOrderBookView(context, null);
        addView(dealOrderBookView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        dealOrderBookView.setOnSellBookItemClickListener((adapter, view, position) -> trade(adapter, position, "1"));
        dealOrderBookView.setOnBuyBookItemClickListener((adapter, view, position) -> trade(adapter, position, "2"));
        setVisibility(GONE);
    }

    private void trade(BaseQuickAdapter<?, ?> adapter, int position, String direction) {
        Object level = adapter.getItemOrNull(position);
        if (stockDetailInterface != null && level instanceof StockBidAskDepths && ((StockBidAskDepths) level).getPrice() != null) {
            stockDetailInterface.showQuickTrade(getCounterId(), direction, ((StockBidAskDepths) level).getPrice());
        }
    }

    @Override
    public void onStockDetailUpdated(StockDetail stockDetail) {
        List<StockBidAskDepths> bids = stockDetail.getBid_depths();
        List<StockBidAskDepths> asks = stockDetail.getAsk_depths();
        int levels = Math.max(bids == null ? 0 : bids.size(), asks == null ? 0 : asks.size());
        if (QuoteUtils.isIndex(getCounterId()) || levels == 0) {
            setVisibility(GONE);
            return;
        }
        String counterId = getCounterId();
        int scale = stockDetailInterface == null ? 2 : stockDetailInterface.getPriceScale();
        dealOrderBookView.setData(counterId, stockDetail.getTrade_status(), stockDetail.getPrev_close(), stockDetail.getStock_name(),
                bids, asks, stockDetail.getBid_brokers(), stockDetail.getAsk_brokers(), getLifecycleOwner(), QuoteUtils.getMarket(counterId), scale, stockDetail.getCurrency());
        setVisibility(VISIBLE);
    }
}
