package com.melritec.common.quoteCenter;

/** Counters whose deal screens show no quick operation: indices, boards and funds, which are not traded. */
public final class QuoteCounterHelper {
    private QuoteCounterHelper() {
    }

    public static boolean shouldHideDealOperation(String counterId) {
        return QuoteUtils.isIndexLike(counterId) || QuoteUtils.isFund(counterId);
    }
}
