package com.melritec.common.quoteCenter;

/** Counters that may not be traded now: halted, suspended, delisted or not listed. */
public final class QuoteRestrictions {
    private QuoteRestrictions() {
    }

    public static boolean isRestricted(String counterId, Object stockStatus) {
        return QuoteUtils.isInactiveStatus(stockStatus);
    }
}
