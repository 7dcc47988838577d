package com.melritec.mdtrade.quote.single;

/** The realtime quote of an option counter: its detail and the socket's option price pushes. */
public class RealtimeQuoteSource extends QuoteDataSource {
    public RealtimeQuoteSource(String counterId, SingleQuoteListener listener) {
        super(counterId, listener);
    }
}
