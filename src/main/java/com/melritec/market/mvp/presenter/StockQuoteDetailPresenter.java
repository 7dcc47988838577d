package com.melritec.market.mvp.presenter;

import quote.detail.QuoteListener;
import quote.detail.StockDetailView;

/** The portrait stock detail page's presenter for a quoted stock, fund or index. */
public class StockQuoteDetailPresenter extends StockDetailPresenter {

    public StockQuoteDetailPresenter(String counterId, StockDetailView view, QuoteListener listener) {
        super(counterId, view, listener);
    }
}
