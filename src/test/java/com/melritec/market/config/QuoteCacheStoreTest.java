package com.melritec.market.config;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.lang.reflect.Field;
import java.util.Map;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.alibaba.android.arouter.launcher.ARouter;
import com.melritec.core.single.ReleasableSingletons;
import com.melritec.watchlist.export.router.WatchListManagerService;

import market.QuoteCache;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import stubs.server.MainLooper;
import stubs.server.StandInServer;
import watchlist.ServiceLocator;

/**
 * Once the Follow tab has loaded the watchlist, the quote cache asks the server which of the
 * pinned stocks are on the rank lists and have market moves, and keeps the answers.
 */
@RunWith(RobolectricTestRunner.class)
public class QuoteCacheStoreTest {

    private WatchListManagerService watchList;

    @After
    public void tearDown() throws ReflectiveOperationException {
        if (watchList != null) watchList.unfollowStock("ST/HK/700", null);
        forgetQuoteCache();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The cache is a permanent singleton (release keeps it): an earlier test's page may have made it. */
    private static void forgetQuoteCache() throws ReflectiveOperationException {
        Field instances = ReleasableSingletons.class.getDeclaredField("instances");
        instances.setAccessible(true);
        ((Map<?, ?>) instances.get(null)).remove(QuoteCacheStore.class);
    }

    @Test
    public void pinnedStockIsMarkedFromTheServersLists() throws Exception {
        StandInServer server = StandInServer.shared();
        server.reset();
        forgetQuoteCache();
        watchList = (WatchListManagerService) ServiceLocator.instance.watchListManagerRoute().navigate().get();
        watchList.followStock("ST/HK/700", null);
        shadowOf(Looper.getMainLooper()).idle();
        String pinned = watchList.getPinnedStocks().get(0).getCounter_id();

        Fragment tab = (Fragment) ARouter.getInstance().build("/market/followTab").navigation();
        ActivityController<FragmentActivity> controller = Robolectric.buildActivity(FragmentActivity.class).setup();
        controller.get().getSupportFragmentManager().beginTransaction().add(android.R.id.content, tab).commitNow();
        MainLooper.waitUntil(() -> server.called("/ranklist/top/tags/exist") && server.called("/v1/quote/change/list/exist"));
        assertTrue("the Follow tab creates the quote cache", server.called("/ranklist/top/tags/exist"));
        controller.pause().stop().destroy();

        QuoteCache cache = QuoteCacheStore.getInstance();
        MainLooper.waitUntil(() -> cache.isSubscribed(pinned) && cache.isPending(pinned));
        assertFalse(cache.isSubscribed("ST/US/NOPE"));

        cache.removePending(pinned);
        assertFalse(cache.isPending(pinned));
        assertTrue(cache.isSubscribed(pinned));
    }
}
