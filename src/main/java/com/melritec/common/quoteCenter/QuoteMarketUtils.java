package com.melritec.common.quoteCenter;

/** Market codes as the date and time helpers take them. */
public final class QuoteMarketUtils {
    private QuoteMarketUtils() {
    }

    /** US, HK, CN (for SH/SZ/BJ), SG ... from a counter id, symbol or market. */
    public static String toMarketCode(String market) {
        return QuoteUtils.normalizeMarket(market);
    }

    public static String resolveTimeZoneId(String market) {
        return QuoteUtils.getTimeZoneId(market);
    }
}
