package com.melritec.mdtrade.quote.single;

/** The quote of a stock counter, at the quote level the account has (the socket pushes it as it comes). */
public class DelayedQuoteSource extends QuoteDataSource {
    public DelayedQuoteSource(String counterId, SingleQuoteListener listener) {
        super(counterId, listener);
    }
}
