package com.melritec.mdtrade.quote.single;

import callback.DataCallback;
import com.melritec.common.global.entity.StockBidAskDepths;
import com.melritec.common.global.entity.StockDetail;
import com.melritec.common.quoteCenter.QuoteDataCenter;
import com.melritec.common.quoteCenter.quotews.QuoteWSApi;
import com.melritec.common.quoteCenter.subcribe.AbstractQuoteSubscriber;

import java.util.ArrayList;
import java.util.List;

import lb.push.quote.gateway.OSLQuoteDetail;
import lb.push.quote.gateway.QuoteOptionPriceOuterClass;
import lb.quote.gateway.DepthOuterClass;
import lb.quote.gateway.QuoteDepthOuterClass;

/**
 * The quote of one counter for one view: its detail from the quote API, its order book, and the quote
 * socket's pushes, handed to a SingleQuoteListener. The getters read the latest detail.
 */
public abstract class QuoteDataSource {
    protected final String counterId;
    protected SingleQuoteListener listener;
    protected StockDetail detail;

    private final AbstractQuoteSubscriber<Object> subscriber = new AbstractQuoteSubscriber<Object>() {
        @Override
        public boolean accept(int cmdCode) {
            return cmdCode == QuoteWSApi.PUSH_QUOTE_DETAIL || cmdCode == QuoteWSApi.PUSH_DEPTH
                    || cmdCode == QuoteWSApi.PUSH_OPTION_PRICE;
        }

        @Override
        public void onReceiveData(Object data) {
            onPush(data);
        }
    };

    protected QuoteDataSource(String counterId, SingleQuoteListener listener) {
        this.counterId = counterId;
        this.listener = listener;
    }

    /** Loads the counter's detail and hands it to onStockDetail. */
    public void loadDetail() {
        QuoteDataCenter.getInstance().requestStockDetail(counterId, new DataCallback<StockDetail>() {
            @Override
            public void onSuccess(StockDetail data) {
                if (data == null) return;
                detail = data;
                if (listener != null) listener.onStockDetail(data);
            }

            @Override
            public void onFailure(String failMessage, int failCode) {
            }
        });
    }

    /** The order book comes with the detail; the first levels go to onDepthUpdate (bid) and onDepth (ask). */
    public void loadDepth() {
        if (detail == null || listener == null) return;
        List<StockBidAskDepths> bids = getBids();
        List<StockBidAskDepths> asks = getAsks();
        if (bids != null && !bids.isEmpty()) listener.onDepthUpdate(toDepth(bids.get(0)));
        if (asks != null && !asks.isEmpty()) listener.onDepth(toDepth(asks.get(0)));
    }

    public void subscribe() {
        QuoteDataCenter.getInstance().subscribe(counterId, subscriber);
    }

    public void unsubscribe() {
        QuoteDataCenter.getInstance().unsubscribe(counterId, subscriber);
    }

    public void release() {
        listener = null;
    }

    private void onPush(Object data) {
        if (listener == null) return;
        if (data instanceof OSLQuoteDetail.QuoteDetail) {
            OSLQuoteDetail.QuoteDetail quote = (OSLQuoteDetail.QuoteDetail) data;
            // the quote center writes each push into the counter's kept detail
            StockDetail kept = QuoteDataCenter.getInstance().getDetail(counterId);
            if (kept != null) detail = kept;
            listener.onQuoteDetail(quote);
        } else if (data instanceof QuoteDepthOuterClass.QuoteDepth) {
            QuoteDepthOuterClass.QuoteDepth depth = (QuoteDepthOuterClass.QuoteDepth) data;
            if (detail != null) {
                detail.setBid_depths(toLevels(depth.getBidDepthsList()));
                detail.setAsk_depths(toLevels(depth.getAskDepthsList()));
            }
            listener.onDepthsUpdate(depth.getBidDepthsList());
            if (depth.getBidDepthsCount() > 0) listener.onDepthUpdate(depth.getBidDepths(0));
            if (depth.getAskDepthsCount() > 0) listener.onDepth(depth.getAskDepths(0));
        } else if (data instanceof QuoteOptionPriceOuterClass.QuoteOptionPrice) {
            listener.onOptionPrice((QuoteOptionPriceOuterClass.QuoteOptionPrice) data);
        }
    }

    private static DepthOuterClass.Depth toDepth(StockBidAskDepths level) {
        return DepthOuterClass.Depth.newBuilder().setPriceLevel(level.getPrice_level())
                .setPrice(level.getPrice() == null ? "" : level.getPrice()).setCount(level.getCount())
                .setVolume(level.getVolume()).build();
    }

    private static List<StockBidAskDepths> toLevels(List<DepthOuterClass.Depth> depths) {
        List<StockBidAskDepths> levels = new ArrayList<>();
        for (DepthOuterClass.Depth d : depths) {
            StockBidAskDepths level = new StockBidAskDepths();
            level.setPrice_level(d.getPriceLevel());
            level.setPrice(d.getPrice());
            level.setCount(d.getCount());
            level.setVolume(d.getVolume());
            levels.add(level);
        }
        return levels;
    }

    public int getTradeStatus() {
        return detail == null ? 0 : detail.getTrade_status();
    }

    public String getPreClose() {
        return detail == null ? null : detail.getPrev_close();
    }

    public String getLastDone() {
        return detail == null ? null : detail.getLast_done();
    }

    /** The close of the day: the last price once the market has closed. */
    public String getClosePrice() {
        return getLastDone();
    }

    public String getPretradeClose() {
        return detail == null ? null : detail.getPretrade_close();
    }

    public String getMarketPrice() {
        return detail == null ? null : detail.getMarket_price();
    }

    public boolean isLatency() {
        return detail != null && detail.isLatency();
    }

    public List<StockBidAskDepths> getBids() {
        return detail == null ? null : detail.getBid_depths();
    }

    public List<StockBidAskDepths> getAsks() {
        return detail == null ? null : detail.getAsk_depths();
    }
}
