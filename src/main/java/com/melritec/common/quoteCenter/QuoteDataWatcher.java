package com.melritec.common.quoteCenter;

/** Told when quotes were requested, when a stock's quote changed, and when any watched quote changed. */
public interface QuoteDataWatcher {
    default void onRequestQuote() {
    }

    default void onStockChanged(String counterId) {
    }

    default void onQuoteChanged() {
    }

    /** The counter ids whose quotes this watcher wants kept subscribed; none by default. */
    default java.util.Set<String> getSubQuoteList() {
        return java.util.Collections.emptySet();
    }
}
