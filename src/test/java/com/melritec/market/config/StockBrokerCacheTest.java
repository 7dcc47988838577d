package com.melritec.market.config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.melritec.core.single.ReleasableSingletons;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubs.server.MainLooper;
import stubs.server.StandInServer;

/**
 * The broker cache fetches the server's broker list once nothing is stored, and finds a
 * broker by market (any case) and broker number.
 */
@RunWith(RobolectricTestRunner.class)
public class StockBrokerCacheTest {

    @After
    public void tearDown() {
        ReleasableSingletons.INSTANCE.release(StockBrokerCache.class);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void brokersAreFoundByMarketAndNumber() throws Exception {
        StandInServer.shared().reset();
        StockBrokerCache cache = StockBrokerCache.getInstance();
        MainLooper.waitUntil(() -> cache.getBroker("HK", "5337") != null);

        assertEquals("Peak Broking", cache.getBroker("hk", "5337").getName_en());
        assertEquals("Harbour Securities", cache.getBroker("HK", "1452").getName_en());
        assertNull(cache.getBroker("US", "5337"));
        assertNull(cache.getBroker("HK", "9999"));
    }
}
