package com.melritec.market.detail;

import static org.junit.Assert.assertEquals;

import com.melritec.market.mvp.ui.utils.OptionDetailMerger;

import org.junit.Test;

import lb.push.quote.gateway.QuoteOptionPriceOuterClass.QuoteOptionPrice;
import lb.quote.gateway.OptionDetailResponseOuterClass.OptionDetailResponse;
import lb.quote.gateway.QuoteSrcOuterClass.QuoteSrc;

/**
 * An option page merges each pushed option price into the detail it holds (OptionDetailPresenter): a
 * regular push updates the detail's own price, an OPRA AVS push only its extended (overnight) quote; empty fields
 * of a push keep what the detail had.
 */
public class OptionDetailMergerTest {
    private static final OptionDetailResponse HELD = OptionDetailResponse.newBuilder().setCounterId("OP/US/AAPL")
            .setLastDone("5.10").setHigh("5.40").setTradeStatus(105).setExtendQuote(
                    OptionDetailResponse.ExtendQuote.newBuilder().setLastDone("5.00").build()).build();

    @Test
    public void aRegularPushUpdatesTheDetailsOwnPrice() {
        OptionDetailResponse merged = OptionDetailMerger.mergeOptionPrice(QuoteOptionPrice.newBuilder()
                .setLastDone("5.25").setTimestamp(1700000000L).build(), HELD);
        assertEquals("5.25", merged.getLastDone());
        assertEquals("5.40", merged.getHigh());
        assertEquals(105, merged.getTradeStatus());
        assertEquals("5.00", merged.getExtendQuote().getLastDone());
    }

    @Test
    public void anOpraAvsPushUpdatesOnlyTheExtendedQuote() {
        OptionDetailResponse merged = OptionDetailMerger.mergeOptionPrice(QuoteOptionPrice.newBuilder()
                .setQuoteSrc(QuoteSrc.QUOTE_SRC_OPRA_AVS.getNumber()).setLastDone("4.80").setTimestamp(1700000060L).build(), HELD);
        assertEquals("5.10", merged.getLastDone());
        assertEquals("4.80", merged.getExtendQuote().getLastDone());
        assertEquals(1700000060L, merged.getTimestamp());
    }

    @Test
    public void anOpraAvsPushUpdatesTheExtendedTurnover() {
        OptionDetailResponse merged = OptionDetailMerger.mergeOptionPrice(QuoteOptionPrice.newBuilder()
                .setQuoteSrc(QuoteSrc.QUOTE_SRC_OPRA_AVS.getNumber()).setTotalBalance("12500.00").build(), HELD);
        assertEquals("12500.00", merged.getExtendQuote().getBalance());
    }
}
