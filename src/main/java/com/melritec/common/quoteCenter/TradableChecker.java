package com.melritec.common.quoteCenter;

import com.melritec.common.global.entity.TradableChannelInfo;

import java.util.Map;

/** Whether the account's trade channels (keyed by market) trade a counter. */
public final class TradableChecker {
    private TradableChecker() {
    }

    public static boolean check(String counterId, Map<String, TradableChannelInfo> channelInfos) {
        if (channelInfos == null || channelInfos.isEmpty() || !QuoteUtils.isTradeSupported(counterId)) return false;
        return channelInfos.containsKey(QuoteUtils.getMarket(counterId))
                || channelInfos.containsKey(QuoteUtils.normalizeMarket(QuoteUtils.getMarket(counterId)));
    }
}
