package com.melritec.market.mvp.agent;

import com.melritec.common.router.AppRoutes;
import com.melritec.common.router.service.FollowAgentService;

import follow.FollowActionListener;

/**
 * Follows or unfollows one counter through the follow agent service (/market/service/follow_agent),
 * which tells the listener how it ended.
 */
public class StockFollowAgent {
    private final String counterId;
    private final FollowActionListener listener;

    public StockFollowAgent(String counterId, FollowActionListener listener) {
        this.counterId = counterId;
        this.listener = listener;
    }

    private FollowAgentService service() {
        return AppRoutes.instance.openFollowAgentService().navigate().get();
    }

    public void follow(String stockName) {
        service().requestNamedFollow(stockName, counterId, listener);
    }

    public void unfollow() {
        service().unfollow(counterId, listener);
    }
}
