package com.melritec.common.quoteCenter;

import com.melritec.common.global.entity.StockDetail;

/** Board rules of counters. */
public final class QuoteCenterRules {
    private QuoteCenterRules() {
    }

    /** A stock of Hong Kong's GEM board (four-digit codes starting with 8). */
    public static boolean isGemFigure(String counterId, StockDetail detail) {
        String code = QuoteUtils.getCode(counterId);
        return QuoteUtils.isHkStock(counterId) && code.length() == 4 && code.startsWith("8");
    }
}
