package com.melritec.wealth.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.melritec.common.global.entity.StockHold;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The holdings of one market, as the margin calculator groups them; A-shares of both exchanges count as one market. */
@RunWith(RobolectricTestRunner.class)
public class WealthHoldFilterTest {
    private static StockHold hold(String counterId) {
        StockHold h = new StockHold();
        h.counter_id = counterId;
        return h;
    }

    private static List<String> ids(List<StockHold> holds) {
        List<String> out = new ArrayList<>();
        for (StockHold h : holds) out.add(h.counter_id);
        return out;
    }

    @Test
    public void keepsOnlyTheHoldsOfTheMarket() {
        List<StockHold> holds = Arrays.asList(hold("ST/HK/700"), hold("ST/US/AAPL"), hold("ST/SH/600519"), hold("ST/SZ/000001"));
        assertEquals(Arrays.asList("ST/HK/700"), ids(WealthHoldFilter.INSTANCE.filterByMarket(holds, "HK")));
        assertEquals(Arrays.asList("ST/SH/600519", "ST/SZ/000001"), ids(WealthHoldFilter.INSTANCE.filterByMarket(holds, "CN")));
        assertTrue(WealthHoldFilter.INSTANCE.filterByMarket(holds, "").isEmpty());
    }
}
