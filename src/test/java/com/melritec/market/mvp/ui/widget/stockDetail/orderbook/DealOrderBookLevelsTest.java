package com.melritec.market.mvp.ui.widget.stockDetail.orderbook;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import com.melritec.common.global.entity.StockBidAskDepths;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The broker queue's levels past the book (DealOrderBookView.DepthLevelFiller) step one price
 * tick from the level before, marked with volume -1; a buy level that reaches zero is blank.
 */
@RunWith(RobolectricTestRunner.class)
public class DealOrderBookLevelsTest {

    private static StockBidAskDepths level(String price) {
        StockBidAskDepths depth = new StockBidAskDepths();
        depth.setPrice(price);
        depth.setVolume(500);
        return depth;
    }

    @Test
    public void levelsPastTheBookStepOneTickFromTheLevelBefore() {
        StockBidAskDepths best = level("10.000");
        List<StockBidAskDepths> book = new ArrayList<>(Arrays.asList(best));
        DealOrderBookView.DepthLevelFiller hk = new DealOrderBookView.DepthLevelFiller(book, "HK", "HKD");
        assertSame(best, hk.invoke(1, true, ""));
        // HK at 10.00: a buy steps down 0.01, a sell up by the 0.02 of the band above
        assertEquals("9.990", hk.invoke(2, true, "10.000").getPrice());
        StockBidAskDepths sell = hk.invoke(2, false, "10.000");
        assertEquals("10.020", sell.getPrice());
        assertEquals(-1, sell.getVolume());

        DealOrderBookView.DepthLevelFiller sh = new DealOrderBookView.DepthLevelFiller(book, "SH", "CNY");
        assertEquals("--", sh.invoke(2, true, "0.010").getPrice());
        assertEquals("--", sh.invoke(3, true, "--").getPrice());

        // a book of empty slots only generates nothing
        DealOrderBookView.DepthLevelFiller empty = new DealOrderBookView.DepthLevelFiller(new ArrayList<>(Arrays.asList((StockBidAskDepths) null)), "HK", "HKD");
        assertNull(empty.invoke(2, true, "10.000"));
    }
}
