package com.melritec.market.mvp.agent;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.melritec.common.router.AppRoutes;
import com.melritec.common.router.service.FollowService;
import com.melritec.watchlist.export.router.WatchListManagerService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubs.server.StandInServer;
import watchlist.ServiceLocator;

/**
 * The follow service at /market/service/follow sees a followed stock, and unfollowing it
 * takes it off the watchlist (it used to only rename it).
 */
@RunWith(RobolectricTestRunner.class)
public class FollowProxyTest {

    @Test
    public void unfollowTakesTheStockOffTheWatchlist() {
        StandInServer.shared().reset();
        FollowService follow = (FollowService) AppRoutes.INSTANCE.openFollowService().navigate().get();
        WatchListManagerService watchList = (WatchListManagerService) ServiceLocator.instance.watchListManagerRoute().navigate().get();

        watchList.followStock("ST/US/TSLA", null);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(follow.isFollowed("ST/US/TSLA"));
        assertTrue(follow.getFollowedCodes().contains("ST/US/TSLA"));

        follow.unfollowStock("ST/US/TSLA", "Tesla");
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(follow.isFollowed("ST/US/TSLA"));
    }
}
