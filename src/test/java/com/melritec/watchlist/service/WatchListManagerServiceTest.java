package com.melritec.watchlist.service;

import static stubs.server.MainLooper.waitUntil;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.melritec.common.global.entity.BaseStock;
import com.melritec.common.global.entity.StockGroup;
import com.melritec.core.rust.EngineCore;
import com.melritec.watchlist.export.router.WatchListManagerService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import stubs.server.StandInServer;
import watchlist.FollowListCallback;
import watchlist.ServiceLocator;
import watchlist.StockListType;

/**
 * The watchlist service at /watchlist/manager/service follows and unfollows stocks, makes a
 * group and moves a stock into it; the stand-in server keeps the list, so it is there on the next
 * load.
 */
@RunWith(RobolectricTestRunner.class)
public class WatchListManagerServiceTest {

    private final AtomicInteger saved = new AtomicInteger();
    private final EngineCore.Callback cb = new EngineCore.Callback() {
        @Override
        public void onFailure(Error error) {
        }

        @Override
        public void onSuccess(boolean v) {
            saved.incrementAndGet();
        }
    };

    private void await(int count) throws InterruptedException {
        waitUntil(() -> saved.get() >= count);
        assertEquals(count, saved.get());
    }

    private static List<String> ids(List<BaseStock> stocks) {
        List<String> out = new ArrayList<>();
        for (BaseStock stock : stocks) out.add(stock.counter_id);
        return out;
    }

    @Test
    public void followGroupAndUnfollowAreKeptByTheServer() throws Exception {
        StandInServer.shared().reset();
        WatchListManagerService service = (WatchListManagerService) ServiceLocator.watchListManagerRoute().navigate().get();
        service.resetState();
        List<StockListType> told = new ArrayList<>();
        service.registerFollowListCallBack(new FollowListCallback() {
            @Override
            public boolean isOneShot() {
                return false;
            }

            @Override
            public void onResult(boolean success, StockListType type, List<String> counterIds) {
                told.add(type);
            }
        });

        service.followStock("ST/HK/700", cb);
        service.followStock("ST/US/AAPL", cb);
        await(2);
        assertTrue(service.isFollowed("ST/HK/700"));
        assertEquals(2, told.size());

        service.createGroup("Tech", cb);
        await(3);
        StockGroup tech = service.getGroupList().get(1);
        assertEquals("Tech", tech.name);
        service.moveStocksToGroups(Collections.singletonList("ST/US/AAPL"), Collections.singletonList(Long.parseLong(tech.id)), cb);
        await(4);
        service.unfollowStock("ST/HK/700", cb);
        await(5);

        // A fresh start reads the list back from the server.
        service.resetState();
        AtomicInteger loaded = new AtomicInteger();
        service.refreshFollowStocksFromRemote(() -> {
            loaded.incrementAndGet();
            return kotlin.Unit.INSTANCE;
        });
        waitUntil(() -> loaded.get() == 1);
        assertFalse(service.isFollowed("ST/HK/700"));
        assertEquals(Collections.singletonList("ST/US/AAPL"), ids(service.getFollowStocks()));
        assertEquals(Collections.singletonList("ST/US/AAPL"), ids(service.getStockListByGroup(service.getGroupById(tech.id), false)));
    }

    /** The landscape list and the news drawer select a group through selectGroup(id): it stays. */
    @Test
    public void selectingAGroupKeepsIt() throws Exception {
        StandInServer.shared().reset();
        WatchListManagerService service = (WatchListManagerService) ServiceLocator.watchListManagerRoute().navigate().get();
        service.resetState();
        service.createGroup("Tech", cb);
        await(1);
        StockGroup tech = service.getGroupList().get(1);

        service.selectGroup(tech.id);
        assertEquals(tech.id, service.getCurrentGroupId());
        assertEquals("Tech", service.getGroupById(tech.id).name);
    }
}
