package com.melritec.common.dataCenter;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;
import java.util.concurrent.atomic.AtomicInteger;

import stubs.server.StandInServer;

/** A stock's watch count from the server reaches its watcher, and is shown short. */
@RunWith(RobolectricTestRunner.class)
public class StockFollowCountDataCenterTest {

    @Test
    public void watcherGetsTheServersCount() throws InterruptedException {
        StandInServer.shared().reset();
        StockFollowCountDataCenter center = StockFollowCountDataCenter.getInstance();
        AtomicInteger seen = new AtomicInteger(-1);
        center.watchCount(null, "ST/US/AAPL", (counterId, count) -> seen.set(count));
        center.requestCounts(Collections.singletonList("ST/US/AAPL"));
        for (long end = System.currentTimeMillis() + 60_000; seen.get() < 0 && System.currentTimeMillis() < end; ) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertEquals(12345, seen.get());
        assertEquals("12.3k", center.formatCount(seen.get()));
        assertEquals("2.5m", center.formatCount(2_500_000));
        assertEquals("999", center.formatCount(999));
    }
}
