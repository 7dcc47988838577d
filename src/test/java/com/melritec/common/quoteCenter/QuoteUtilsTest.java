package com.melritec.common.quoteCenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class QuoteUtilsTest {

    @Test
    public void marketComesFromCounterIdSymbolOrCode() {
        assertEquals("US", QuoteUtils.getMarket("ST/US/AAPL"));
        assertEquals("HK", QuoteUtils.getMarket("700.HK"));
        assertEquals("HK", QuoteUtils.getMarket("hk"));
        assertEquals("AAPL.US", QuoteUtils.getSymbol("ST/US/AAPL"));
        assertTrue(QuoteUtils.isCnMarket("ST/SZ/000001"));
        assertTrue(QuoteUtils.isUsOption("OP/US/AAPL240119C150000"));
        assertFalse(QuoteUtils.isUsStock("OP/US/AAPL240119C150000"));
        assertFalse(QuoteUtils.isValidCounterId("AAPL"));
    }

    @Test
    public void changeRatesAreSignedAndNeedABase() {
        assertEquals("0.1000", QuoteUtils.calcChangeRate("10", "11"));
        assertEquals("", QuoteUtils.calcChangeRate("0", "11"));
        assertEquals("+10.00%", QuoteUtils.formatChangeRate("0.1"));
        assertEquals("-2.50%", QuoteUtils.formatChangeRate(-0.025));
        assertEquals("--", QuoteUtils.formatChangeRate(null));
        assertEquals("+1.20", QuoteUtils.formatChange("1.2", 2));
    }

    @Test
    public void extendedSessionsMeasureFromTheDaysLastPrice() {
        assertEquals("101", QuoteUtils.getBasePrice(QuoteUtils.US_PRE, "101", "100"));
        assertEquals("100", QuoteUtils.getBasePrice(QuoteUtils.US_PRE, "", "100"));
        assertEquals("100", QuoteUtils.getBasePrice(QuoteUtils.TRADING, "101", "100"));
        assertEquals("99", QuoteUtils.getPrevClose(QuoteUtils.US_OVERNIGHT, "98", "100", "99", "101"));
    }

    @Test
    public void hongKongPennyStocksGetThreeDigits() {
        assertEquals(3, QuoteUtils.getPriceScale("ST/HK/1234", "0.345"));
        assertEquals(2, QuoteUtils.getPriceScale("ST/US/AAPL", "0.3"));
    }
}
