package com.melritec.market.config;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.melritec.core.single.ReleasableSingletons;
import com.melritec.watchlist.export.router.WatchListManagerService;

import market.QuoteCache;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubs.server.MainLooper;
import stubs.server.StandInServer;
import watchlist.ServiceLocator;

/**
 * MK54: the quote cache asks the server which of the pinned watchlist stocks are on the rank lists
 * and have market moves, and keeps the answers.
 */
@RunWith(RobolectricTestRunner.class)
public class QuoteCacheStoreTest {

    private WatchListManagerService watchList;

    @After
    public void tearDown() {
        if (watchList != null) watchList.unfollowStock("ST/HK/700", null);
        ReleasableSingletons.INSTANCE.release(QuoteCacheStore.class);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void pinnedStockIsMarkedFromTheServersLists() throws Exception {
        StandInServer.shared().reset();
        watchList = (WatchListManagerService) ServiceLocator.instance.watchListManagerRoute().navigate().get();
        watchList.followStock("ST/HK/700", null);
        shadowOf(Looper.getMainLooper()).idle();
        String pinned = watchList.getPinnedStocks().get(0).getCounter_id();

        QuoteCache cache = QuoteCacheStore.getInstance();
        MainLooper.waitUntil(() -> cache.isSubscribed(pinned) && cache.isPending(pinned));
        assertFalse(cache.isSubscribed("ST/US/NOPE"));

        cache.removePending(pinned);
        assertFalse(cache.isPending(pinned));
        assertTrue(cache.isSubscribed(pinned));
    }
}
