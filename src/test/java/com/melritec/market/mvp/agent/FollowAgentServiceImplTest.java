package com.melritec.market.mvp.agent;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.melritec.common.router.AppRoutes;
import com.melritec.common.router.service.FollowAgentService;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import follow.FollowActionListener;
import stubs.server.MainLooper;
import stubs.server.StandInServer;

/**
 * The follow agent at /market/service/follow_agent follows a counter, then unfollows it,
 * and tells the listener each time.
 */
@RunWith(RobolectricTestRunner.class)
public class FollowAgentServiceImplTest {

    @Test
    public void followThenUnfollowReportsToTheListener() throws Exception {
        StandInServer.shared().reset();
        FollowAgentService agent = (FollowAgentService) AppRoutes.INSTANCE.openFollowAgentService().navigate().get();
        List<Boolean> changes = new ArrayList<>();
        FollowActionListener listener = new FollowActionListener() {
            @Override
            public void onFollowChanged(boolean isFollowed) {
                changes.add(isFollowed);
            }
        };

        agent.requestFollow("ST/US/NVDA", listener);
        MainLooper.waitUntil(() -> changes.size() == 1);
        assertTrue(agent.isFollowed("ST/US/NVDA"));

        agent.unfollow("ST/US/NVDA", listener);
        MainLooper.waitUntil(() -> changes.size() == 2);
        assertFalse(agent.isFollowed("ST/US/NVDA"));
        assertEquals(List.of(true, false), changes);
    }
}
