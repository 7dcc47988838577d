package com.melritec.market.mvp.presenter;

import android.text.TextUtils;

import com.melritec.market.api.MarketApi2;
import com.melritec.market.mvvm.entity.UnQuoteDetail;

import callback.RequestCallback;
import quote.detail.QuoteListener;
import quote.detail.StockDetailView;

/**
 * The stock detail page's presenter for a counter without quotes (an unlisted company): its
 * detail comes from the unquoted-detail API and nothing is pushed.
 */
public class UnQuoteDetailPresenter extends StockDetailPresenter {

    private UnQuoteDetail unQuoteDetail;

    public UnQuoteDetailPresenter(String counterId, StockDetailView view, QuoteListener listener) {
        super(counterId, view, listener);
    }

    @Override
    public void loadDetail(boolean refresh) {
        final String requested = counterId;
        MarketApi2.INSTANCE.getUnquotedDetail(requested).enqueue(new RequestCallback<UnQuoteDetail>() {
            @Override
            public void onReqSuccess(UnQuoteDetail detail) {
                if (!TextUtils.equals(requested, counterId)) {
                    return;
                }
                boolean first = unQuoteDetail == null;
                unQuoteDetail = detail;
                if (first || refresh) {
                    if (host() != null) {
                        host().onCounterLoaded(refresh, getTpl(), false, false);
                    }
                }
            }

            @Override
            public void onReqFailed(int code, String message) {
                if (TextUtils.equals(requested, counterId)) {
                    if (host() != null) {
                        host().onErrorCode(code);
                    }
                }
            }
        });
    }

    @Override
    public void subscribe() {
    }

    @Override
    public void unsubscribe() {
    }

    @Override
    public UnQuoteDetail getUnQuoteDetail() {
        return unQuoteDetail;
    }
}
