package com.melritec.android.mdtrade.export.util;

import static org.junit.Assert.assertEquals;

import com.melritec.android.mdtrade.export.entity.BidSize;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.List;

/** One tick up lands on the tick grid of the band the price moves into. */
@RunWith(RobolectricTestRunner.class)
public class TradeOrderHelperTickTest {
    private static final List<BidSize> HK_BANDS = Arrays.asList(
            new BidSize("0", "10", "0.01"), new BidSize("10", "20", "0.02"));

    @Test
    public void tickUpSnapsToTheNextBandsGrid() {
        // 10.00 + 0.01 = 10.01 is off the 0.02 grid above 10: it goes up to 10.02.
        assertEquals(10.02, TradeOrderHelper.INSTANCE.roundToTick(10.00, "ST/HK/700", HK_BANDS, false, true), 1e-9);
        // On the grid already: one 0.02 tick up.
        assertEquals(10.04, TradeOrderHelper.INSTANCE.roundToTick(10.02, "ST/HK/700", HK_BANDS, false, true), 1e-9);
    }
}
