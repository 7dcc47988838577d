/*
 * Merges a pushed option price tick into an existing option detail response and returns the merged
 * copy. The tick's quote source picks the target: the OPRA AVS source writes into the nested
 * extended quote, and any other source writes into the top-level fields. Blank string fields in
 * the tick leave the previous values in place, so a partial push only updates what it carries.
 */
package com.melritec.market.mvp.ui.utils;

import com.melritec.core.uitls.StringUtils;

import lb.push.quote.gateway.QuoteOptionPriceOuterClass;
import lb.quote.gateway.OptionDetailResponseOuterClass;
import lb.quote.gateway.QuoteSrcOuterClass;

public class OptionDetailMerger {
    private static final String TAG = "MarketStockDetailUtil";

    /**
     * Works on a builder copy of response, so the response passed in keeps its values and the
     * caller must use the returned message. Only the amount and timestamp are always overwritten,
     * even when the tick carries zero for them.
     */
    public static OptionDetailResponseOuterClass.OptionDetailResponse mergeOptionPrice(QuoteOptionPriceOuterClass.QuoteOptionPrice quoteOptionPrice, OptionDetailResponseOuterClass.OptionDetailResponse response) {
        OptionDetailResponseOuterClass.OptionDetailResponse.Builder builder = response.toBuilder();
        if (quoteOptionPrice.getQuoteSrc() == QuoteSrcOuterClass.QuoteSrc.QUOTE_SRC_OPRA_AVS.getNumber()) {
            // Starts from the current extended quote so fields the tick leaves blank keep their
            // values; this branch touches no top-level field except the timestamp.
            OptionDetailResponseOuterClass.OptionDetailResponse.ExtendQuote.Builder extendQuote = response.getExtendQuote().toBuilder();
            if (!StringUtils.isEmpty(quoteOptionPrice.getLastDone()))
                extendQuote.setLastDone(quoteOptionPrice.getLastDone());
            if (!StringUtils.isEmpty(quoteOptionPrice.getHigh()))
                extendQuote.setHigh(quoteOptionPrice.getHigh());
            if (!StringUtils.isEmpty(quoteOptionPrice.getLow()))
                extendQuote.setLow(quoteOptionPrice.getLow());
            extendQuote.setAmount(quoteOptionPrice.getTotalAmount());
            if (!StringUtils.isEmpty(quoteOptionPrice.getTotalBalance()))
                extendQuote.setBalance(quoteOptionPrice.getTotalBalance());
            extendQuote.setTimestamp(quoteOptionPrice.getTimestamp());
            if (!StringUtils.isEmpty(quoteOptionPrice.getImpliedVolatility()))
                extendQuote.setIv(quoteOptionPrice.getImpliedVolatility());
            builder.setExtendQuote(extendQuote.build());
            builder.setTimestamp(quoteOptionPrice.getTimestamp());
        } else {
            if (!StringUtils.isEmpty(quoteOptionPrice.getLastDone()))
                builder.setLastDone(quoteOptionPrice.getLastDone());
            if (!StringUtils.isEmpty(quoteOptionPrice.getTotalBalance()))
                builder.setBalance(quoteOptionPrice.getTotalBalance());
            builder.setAmount(quoteOptionPrice.getTotalAmount());
            if (!StringUtils.isEmpty(quoteOptionPrice.getHigh()))
                builder.setHigh(quoteOptionPrice.getHigh());
            if (!StringUtils.isEmpty(quoteOptionPrice.getLow()))
                builder.setLow(quoteOptionPrice.getLow());
            if (!StringUtils.isEmpty(quoteOptionPrice.getOpen()))
                builder.setOpen(quoteOptionPrice.getOpen());
            if (!StringUtils.isEmpty(quoteOptionPrice.getImpliedVolatility()))
                builder.setImpliedVolatility(quoteOptionPrice.getImpliedVolatility());
            // A trade status of 0 is treated as absent, so the stored status survives a tick that
            // does not carry one.
            if (quoteOptionPrice.getTradeStatus() != 0)
                builder.setTradeStatus(quoteOptionPrice.getTradeStatus());
            builder.setTimestamp(quoteOptionPrice.getTimestamp());
        }
        return builder.build();
    }

}
