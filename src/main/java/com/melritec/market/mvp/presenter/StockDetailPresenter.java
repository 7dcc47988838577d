package com.melritec.market.mvp.presenter;

import android.text.TextUtils;

import com.melritec.common.global.entity.StockDetail;
import com.melritec.common.quoteCenter.QuoteDataCenter;
import com.melritec.common.quoteCenter.QuoteUtils;
import com.melritec.common.quoteCenter.entity.WarrantDetail;
import com.melritec.common.quoteCenter.quotews.QuoteWSApi;
import com.melritec.common.quoteCenter.subcribe.QuoteSubscriber;
import com.melritec.common.quoteCenter.util.QuoteMapper;
import com.melritec.core.network.NetworkConfig;
import com.melritec.core.network.NetworkRequest;
import com.melritec.core.network.annotation.GET;
import com.melritec.core.network.annotation.Param;
import com.melritec.market.mvvm.entity.UnQuoteDetail;

import java.util.Collections;
import java.util.List;

import callback.DataCallback;
import callback.RequestCallback;
import host.StockDetailHost;
import lb.push.quote.gateway.OSLQuoteDetail;
import lb.quote.gateway.OptionDetailResponseOuterClass;
import quote.detail.QuoteListener;
import quote.detail.StockDetailView;
import quote.detail.StockQuote;

/**
 * The stock detail page's data: loads the counter's detail from the quote API, hands it to the
 * page (the portrait page, a {@link StockDetailHost}, builds its tabs from the detail's template),
 * then follows the counter's quote pushes, each of which updates the detail and goes to the page's
 * quote listener. The page reads the current quote through this presenter ({@link StockQuote}). A
 * warrant (or CBBC) also has its warrant detail: the quote API's detail of the counter read with the
 * warrant's own fields (underlying, strike, conversion ratio...), handed to the page's listeners and
 * kept up with the counter's pushes. An option or an unquoted counter has its own presenter.
 */
public class StockDetailPresenter implements StockQuote {

    /** The quote API's detail of a warrant, read with its warrant fields. */
    interface WarrantApi {
        WarrantApi api = NetworkConfig.getInstance().create(WarrantApi.class);

        @GET("/v3/quote/stock/detail")
        NetworkRequest<WarrantDetail> getWarrantDetail(@Param("counter_id") String counterId);
    }

    protected String counterId;
    protected final StockDetailView view;
    protected final QuoteListener listener;
    protected StockDetail stockDetail;
    private WarrantDetail warrantDetail;
    private boolean loaded;
    private boolean subscribed;

    private final QuoteSubscriber<Object> quoteSubscriber = new QuoteSubscriber<Object>() {
        @Override
        public boolean accept(int cmdCode) {
            return cmdCode == QuoteWSApi.PUSH_QUOTE_DETAIL;
        }

        @Override
        public void onReceiveData(Object data) {
            if (data instanceof OSLQuoteDetail.QuoteDetail) {
                onQuoteDetail((OSLQuoteDetail.QuoteDetail) data);
            }
        }
    };

    public StockDetailPresenter(String counterId, StockDetailView view, QuoteListener listener) {
        this.counterId = counterId;
        this.view = view;
        this.listener = listener;
        // A page opened from another one (the landscape chart) starts from the detail already held.
        stockDetail = QuoteDataCenter.getInstance().getDetail(counterId);
    }

    /** The portrait page hears of the loaded counter, each new detail and refusals; other pages only through their listener. */
    protected StockDetailHost host() {
        return view instanceof StockDetailHost ? (StockDetailHost) view : null;
    }

    /** Starts from the detail already held for the counter, if any. */
    public void init() {
        stockDetail = QuoteDataCenter.getInstance().getDetail(counterId);
        loaded = false;
    }

    public void setCounterId(String counterId) {
        this.counterId = counterId;
        stockDetail = QuoteDataCenter.getInstance().getDetail(counterId);
        warrantDetail = null;
        loaded = false;
    }

    /**
     * Asks the quote API for the counter's detail. The first answer (or any with refresh) makes
     * the page build its tabs; a refused counter reaches the page as its error code.
     */
    public void loadDetail(boolean refresh) {
        final String requested = counterId;
        if (QuoteUtils.isWarrantOrCbbc(requested)) {
            loadWarrantDetail();
        }
        QuoteDataCenter.getInstance().requestStockDetail(requested, new DataCallback<StockDetail>() {
            @Override
            public void onSuccess(StockDetail detail) {
                if (!TextUtils.equals(requested, counterId) || detail == null) {
                    return;
                }
                stockDetail = detail;
                listener.onStockDetail(detail);
                StockDetailHost host = host();
                if (host != null) {
                    host.onStockDetailUpdated(detail);
                }
                if (!loaded || refresh) {
                    loaded = true;
                    if (host != null) {
                        host.onCounterLoaded(refresh, detail.tpl, QuoteUtils.isWarrant(requested), false);
                    }
                }
            }

            @Override
            public void onFailure(String failMessage, int failCode) {
                if (TextUtils.equals(requested, counterId) && host() != null) {
                    host().onErrorCode(failCode);
                }
            }
        });
    }

    /** A warrant's warrant detail, handed to the page's listeners. */
    private void loadWarrantDetail() {
        final String requested = counterId;
        WarrantApi.api.getWarrantDetail(requested).enqueue(new RequestCallback<WarrantDetail>() {
            @Override
            public void onReqSuccess(WarrantDetail detail) {
                if (!TextUtils.equals(requested, counterId) || detail == null) {
                    return;
                }
                warrantDetail = detail;
                listener.onWarrantDetail(detail);
            }
        });
    }

    public void subscribe() {
        if (!subscribed) {
            subscribed = true;
            QuoteDataCenter.getInstance().subscribeDetail(counterId, quoteSubscriber);
        }
    }

    public void unsubscribe() {
        if (subscribed) {
            subscribed = false;
            QuoteDataCenter.getInstance().unsubscribeDetail(counterId, quoteSubscriber);
        }
    }

    public void destroy() {
        unsubscribe();
    }

    /** A push: the detail takes its prices, then the page's listeners get it. */
    protected void onQuoteDetail(OSLQuoteDetail.QuoteDetail quoteDetail) {
        if (!TextUtils.equals(quoteDetail.getCounterId(), counterId)) {
            return;
        }
        if (stockDetail == null) {
            stockDetail = QuoteDataCenter.getInstance().getDetail(counterId);
        }
        if (stockDetail != null && stockDetail != QuoteDataCenter.getInstance().getDetail(counterId)) {
            QuoteMapper.updateStockDetail(quoteDetail, stockDetail);
        }
        listener.onQuoteDetail(quoteDetail);
        if (warrantDetail != null) {
            QuoteMapper.updateWarrantDetailFromQuote(quoteDetail, warrantDetail);
            listener.onWarrantDetail(warrantDetail);
        }
        if (stockDetail != null) {
            if (host() != null) {
                host().onStockDetailUpdated(stockDetail);
            }
            listener.onStockQuoteDetail(stockDetail, quoteDetail);
        }
    }

    public StockDetail getStockDetail() {
        return stockDetail;
    }

    public OptionDetailResponseOuterClass.OptionDetailResponse getOptionDetail() {
        return null;
    }

    public WarrantDetail getWarrantDetail() {
        return warrantDetail;
    }

    public UnQuoteDetail getUnQuoteDetail() {
        return null;
    }

    /** Prices show once the counter has a detail with a last price. */
    public boolean isPriceVisible() {
        return stockDetail != null && !TextUtils.isEmpty(stockDetail.last_done);
    }

    private String field(String value) {
        return value == null ? "" : value;
    }

    @Override
    public int getAmountPrecision() {
        return stockDetail == null ? 0 : stockDetail.amount_precision;
    }

    @Override
    public String getStockName() {
        return stockDetail == null ? "" : field(stockDetail.stock_name);
    }

    @Override
    public String getSymbol() {
        return QuoteUtils.getSymbol(counterId);
    }

    @Override
    public String getCurrency() {
        return stockDetail == null ? "" : field(stockDetail.currency);
    }

    @Override
    public boolean isDelayed() {
        return stockDetail != null && stockDetail.latency;
    }

    @Override
    public String getExchange() {
        return stockDetail == null ? "" : field(stockDetail.exchange);
    }

    @Override
    public String getHigh() {
        return stockDetail == null ? "" : field(stockDetail.high);
    }

    @Override
    public String getLastDone() {
        return stockDetail == null ? "" : field(stockDetail.last_done);
    }

    @Override
    public String getLow() {
        return stockDetail == null ? "" : field(stockDetail.low);
    }

    @Override
    public String getOpen() {
        return stockDetail == null ? "" : field(stockDetail.open);
    }

    @Override
    public String getPreClose() {
        return stockDetail == null ? "" : field(stockDetail.prev_close);
    }

    @Override
    public String getPretradeClose() {
        return stockDetail == null ? "" : field(stockDetail.pretrade_close);
    }

    @Override
    public int getTradeStatus() {
        return stockDetail == null ? 0 : stockDetail.trade_status;
    }

    @Override
    public int getTpl() {
        return stockDetail == null ? 0 : stockDetail.tpl;
    }

    @Override
    public long getTimeStamp() {
        try {
            return stockDetail == null ? 0 : Long.parseLong(stockDetail.timestamp);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    @Override
    public List<String> getTags() {
        return Collections.emptyList();
    }

    @Override
    public String getSubMarket() {
        return stockDetail == null ? "" : field(stockDetail.sub_market);
    }

    @Override
    public boolean isSuspended() {
        return QuoteUtils.isSuspended(getTradeStatus());
    }

    @Override
    public int getStockType() {
        return stockDetail == null ? 0 : stockDetail.sub_status;
    }
}
