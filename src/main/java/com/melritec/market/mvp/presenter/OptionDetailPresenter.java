package com.melritec.market.mvp.presenter;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.google.protobuf.InvalidProtocolBufferException;
import com.melritec.common.quoteCenter.QuoteDataCenter;
import com.melritec.common.quoteCenter.quotews.OptionDetailApi;
import com.melritec.common.quoteCenter.quotews.QuoteWSApi;
import com.melritec.common.quoteCenter.subcribe.QuoteSubscriber;
import com.melritec.market.mvp.ui.utils.OptionDetailMerger;
import com.melritec.quote.optiondetail.OptionDetailRequest;

import java.io.IOException;

import lb.push.quote.gateway.QuoteOptionPriceOuterClass.QuoteOptionPrice;
import lb.quote.gateway.OptionDetailResponseOuterClass.OptionDetailResponse;
import quote.detail.QuoteListener;
import quote.detail.StockDetailView;

/**
 * The stock detail page's presenter for an option: its detail comes over the quote socket (the
 * option detail request), and its price pushes are merged into that detail and handed on to the
 * page.
 */
public class OptionDetailPresenter extends StockDetailPresenter {

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private OptionDetailResponse optionDetail;
    private boolean optionSubscribed;

    private final QuoteSubscriber<Object> optionSubscriber = new QuoteSubscriber<Object>() {
        @Override
        public boolean accept(int cmdCode) {
            return cmdCode == QuoteWSApi.PUSH_OPTION_PRICE;
        }

        @Override
        public void onReceiveData(Object data) {
            if (data instanceof QuoteOptionPrice) {
                onOptionPrice((QuoteOptionPrice) data);
            }
        }
    };

    public OptionDetailPresenter(String counterId, StockDetailView view, QuoteListener listener) {
        super(counterId, view, listener);
    }

    @Override
    public void setCounterId(String counterId) {
        super.setCounterId(counterId);
        optionDetail = null;
    }

    @Override
    public void loadDetail(boolean refresh) {
        final String requested = counterId;
        try {
            OptionDetailApi.api.fetchOptionDetail(new OptionDetailRequest(requested)).setCallback(body -> {
                OptionDetailResponse response;
                try {
                    response = OptionDetailResponse.parseFrom(body);
                } catch (InvalidProtocolBufferException e) {
                    return;
                }
                mainHandler.post(() -> {
                    if (!TextUtils.equals(requested, counterId)) {
                        return;
                    }
                    boolean first = optionDetail == null;
                    optionDetail = response;
                    listener.onOptionDetail(response);
                    if (first || refresh) {
                        if (host() != null) {
                            host().onCounterLoaded(refresh, getTpl(), false, false);
                        }
                    }
                });
            }).execute();
        } catch (IOException e) {
            if (host() != null) {
                host().onErrorCode(-1);
            }
        }
    }

    @Override
    public void subscribe() {
        if (!optionSubscribed) {
            optionSubscribed = true;
            QuoteDataCenter.getInstance().subscribeOptionPrice(counterId, optionSubscriber);
        }
    }

    @Override
    public void unsubscribe() {
        if (optionSubscribed) {
            optionSubscribed = false;
            QuoteDataCenter.getInstance().unsubscribeOptionPrice(counterId, optionSubscriber);
        }
    }

    private void onOptionPrice(QuoteOptionPrice price) {
        if (!TextUtils.equals(price.getCounterId(), counterId)) {
            return;
        }
        if (optionDetail != null) {
            optionDetail = OptionDetailMerger.mergeOptionPrice(price, optionDetail);
        }
        listener.onOptionPrice(price);
    }

    /** The option template (20): the quote tab shows the option modules. */
    @Override
    public int getTpl() {
        return 20;
    }

    @Override
    public OptionDetailResponse getOptionDetail() {
        return optionDetail;
    }

    // The page's header reads the quote through these: an option's come from its option detail.
    @Override
    public String getStockName() {
        return optionDetail == null ? "" : optionDetail.getStockName();
    }

    @Override
    public String getLastDone() {
        return optionDetail == null ? "" : optionDetail.getLastDone();
    }

    @Override
    public String getPreClose() {
        return optionDetail == null ? "" : optionDetail.getPrevClose();
    }

    @Override
    public String getHigh() {
        return optionDetail == null ? "" : optionDetail.getHigh();
    }

    @Override
    public String getLow() {
        return optionDetail == null ? "" : optionDetail.getLow();
    }

    @Override
    public String getOpen() {
        return optionDetail == null ? "" : optionDetail.getOpen();
    }

    @Override
    public int getTradeStatus() {
        return optionDetail == null ? 0 : optionDetail.getTradeStatus();
    }

    @Override
    public long getTimeStamp() {
        return optionDetail == null ? 0 : optionDetail.getTimestamp();
    }

    @Override
    public String getSubMarket() {
        return optionDetail == null ? "" : optionDetail.getSubMarket();
    }
}
