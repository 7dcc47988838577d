package com.melritec.market.mvp.ui.widget.stockDetail.orderbook.horizontal;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.Nullable;
import androidx.lifecycle.LifecycleOwner;

import com.melritec.common.global.entity.StockBidAskDepths;
import com.melritec.common.quoteCenter.QuoteUtils;
import com.melritec.market.mvp.ui.widget.stockDetail.orderbook.DealOrderBookView;

import java.util.List;

/**
 * The landscape card's deal order book: the portrait {@link DealOrderBookView} (bid and ask levels
 * graded by market, kept live by the depth pushes), bound from the card's calls. A quote update
 * without levels only moves the compare price; the card hears of size changes.
 */
public class DealOrderBookHorizontalView extends DealOrderBookView {
    private SizeChangeCallBack sizeChangeCallBack;
    private String subMarket;
    private String tickerSize;

    public DealOrderBookHorizontalView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void bindData(String counterId, int tradeStatus, String orderBookPrice, String lastDone,
                         @Nullable List<StockBidAskDepths> bids, @Nullable List<StockBidAskDepths> asks,
                         LifecycleOwner lifecycleOwner, String subMarket, int amountPrecision, String tickerSize) {
        this.subMarket = subMarket;
        this.tickerSize = tickerSize;
        if (bids == null && asks == null) {
            updatePrice(orderBookPrice, tickerSize);
            return;
        }
        setData(counterId, tradeStatus, orderBookPrice, "", bids, asks, null, null, lifecycleOwner,
                QuoteUtils.getMarket(counterId), amountPrecision, null);
    }

    public void updateLastDone(String orderBookPrice, String lastDone) {
        updatePrice(orderBookPrice, tickerSize);
    }

    public void updateSubMarket(String subMarket) {
        this.subMarket = subMarket;
    }

    public void clearData() {
        clearOrderBooks();
        refreshDepth();
    }

    /** Empties the book and stops its depth pushes until the next bind. */
    public void reset() {
        unsubscribeQuote();
        clearData();
    }

    public void setSizeChangeCallBack(SizeChangeCallBack callBack) {
        this.sizeChangeCallBack = callBack;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (sizeChangeCallBack != null) {
            sizeChangeCallBack.onSizeChanged(w, h);
        }
    }

    public interface SizeChangeCallBack {
        void onSizeChanged(int width, int height);
    }
}
