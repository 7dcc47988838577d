package com.melritec.market.detail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.melritec.market.mvp.model.data.KLineCacheCenter;
import com.melritec.market.mvp.model.entity.StockTimesShares;
import com.melritec.market.mvp.model.entity.StockTimesSharesData;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import lb.push.quote.gateway.OSLQuoteDetail;
import quote.MinuteQuoteData;
import quote.Quote2;
import quote.QuoteData;

/**
 * Quote pushes keep the opened charts' cached candles and minute line current: a push in the
 * period of the last candle widens it, a push in a later period starts a new candle, and the minute
 * line gains one point a minute (gaps filled while trading).
 */
@RunWith(RobolectricTestRunner.class)
public class KLineCacheCenterTest {
    private static final String HK = "ST/HK/700";
    private static final long DAY = 1_797_000_000L - 1_797_000_000L % 86400;
    private final KLineCacheCenter cache = KLineCacheCenter.getInstance();

    @Before
    public void clear() {
        cache.deleteCache(HK, 1000, 0);
        cache.deleteCache(HK, 0, 0);
        cache.deleteFiveDayMinuteCache(HK, 50);
    }

    private static OSLQuoteDetail.QuoteDetail push(long seconds, String lastDone, long amount) {
        return OSLQuoteDetail.QuoteDetail.newBuilder().setCounterId(HK).setLastDone(lastDone).setAmount(amount)
                .setBalance("1000").setTradeStatus(105).setTimestamp(seconds).build();
    }

    @Test
    public void pushWidensTheLastCandleOrStartsTheNextDay() {
        List<Quote2> days = new ArrayList<>();
        days.add(new QuoteData("375.00", 372, 376, 370, 375, 1000, 375000, "1", "0", (DAY - 86400) * 1000, 1, 370));
        days.add(new QuoteData("378.00", 376, 379, 374, 378, 500, 189000, "1", "0", DAY * 1000, 1, 375));
        cache.addCache(HK, 1000, 0, days);

        cache.updateCache(push(DAY + 3600, "381.50", 200));
        List<Quote2> candles = cache.getCache(HK, 1000, 0);
        assertEquals(2, candles.size());
        QuoteData today = (QuoteData) candles.get(1);
        assertEquals(381.5f, today.getHigh().value, 0.001f);
        assertEquals(374f, today.getLow().value, 0.001f);
        assertEquals(381.5f, today.getClose().value, 0.001f);
        assertEquals(700f, today.getVolume().value, 0.001f);
        assertEquals(DAY * 1000, today.getTimestamp());

        cache.updateCache(push(DAY + 86400 + 600, "383.00", 50));
        assertEquals(3, candles.size());
        QuoteData next = (QuoteData) candles.get(2);
        assertEquals(383f, next.getOpen().value, 0.001f);
        assertEquals((DAY + 86400) * 1000, next.getTimestamp());
    }

    @Test
    public void minuteLineGainsAPointAMinuteAndFillsGaps() {
        List<Quote2> minutes = new ArrayList<>();
        minutes.add(new MinuteQuoteData("380.00", 380, 100, 38000, 38000, 100, 380, (DAY + 60) * 1000));
        cache.addCache(HK, 0, 0, minutes);

        cache.updateCache(push(DAY + 90, "380.40", 40));
        List<Quote2> line = cache.getCache(HK, 0, 0);
        assertEquals(1, line.size());
        MinuteQuoteData same = (MinuteQuoteData) line.get(0);
        assertEquals(380.4f, same.getLastPrice().value, 0.001f);
        assertEquals(140f, same.getAmount().value, 0.001f);

        cache.updateCache(push(DAY + 240, "381.00", 10));
        line = cache.getCache(HK, 0, 0);
        assertEquals(4, line.size());
        assertTrue(line.get(3) instanceof MinuteQuoteData);
        assertEquals(381f, ((MinuteQuoteData) line.get(3)).getLastPrice().value, 0.001f);
        assertEquals(380.4f, ((MinuteQuoteData) line.get(1)).getLastPrice().value, 0.001f);
    }

    @Test
    public void fiveDayLineWhoseLastDayHasNoPointsKeepsThePushedPoint() {
        StockTimesSharesData fiveDays = new StockTimesSharesData();
        StockTimesShares today = new StockTimesShares();
        fiveDays.getTimeshares().add(today);
        cache.addFiveDayMinuteCache(HK, 50, fiveDays);

        cache.updateFiveDayMinuteCache(push(DAY + 90, "380.40", 40));
        List<Quote2> points = cache.getFiveDayMinuteCache(HK, 50).getTimeshares().get(0).getEntries();
        assertEquals(1, points.size());
        assertEquals(380.4f, ((MinuteQuoteData) points.get(0)).getLastPrice().value, 0.001f);
    }
}
