package com.melritec.common.quoteCenter;

import com.melritec.common.global.entity.StockDetail;

/** Another name of QuoteDelayUtils.isDelayed. */
public final class QuoteLatencyHelper {
    private QuoteLatencyHelper() {
    }

    public static boolean isDelayedQuote(String counterId, StockDetail detail) {
        return QuoteDelayUtils.isDelayed(counterId, detail);
    }
}
