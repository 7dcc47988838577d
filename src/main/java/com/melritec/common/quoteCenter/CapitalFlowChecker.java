package com.melritec.common.quoteCenter;

import com.melritec.common.global.entity.StockDetail;

/** Counters without a capital flow page: indices, boards, derivatives and counters of unsupported markets. */
public final class CapitalFlowChecker {
    private CapitalFlowChecker() {
    }

    public static boolean isExcluded(String counterId, StockDetail detail) {
        return !QuoteUtils.isStock(counterId) || !QuoteUtils.isValidMarket(counterId);
    }
}
