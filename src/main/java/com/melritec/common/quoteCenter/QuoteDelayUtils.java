package com.melritec.common.quoteCenter;

import com.melritec.common.global.entity.StockDetail;

/** Whether a counter's quote is delayed: its market is not among the authorised real-time markets. */
public final class QuoteDelayUtils {
    private QuoteDelayUtils() {
    }

    public static boolean isDelayed(String counterId, StockDetail detail) {
        if (!QuoteUtils.isValidCounterId(counterId)) return false;
        String market = QuoteUtils.normalizeMarket(QuoteUtils.getMarket(counterId));
        for (String authorised : QuoteUtils.getAuthorizedMarkets()) {
            if (QuoteUtils.normalizeMarket(authorised).equals(market)) return false;
        }
        return true;
    }
}
