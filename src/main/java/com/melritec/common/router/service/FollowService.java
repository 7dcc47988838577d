package com.melritec.common.router.service;

import com.alibaba.android.arouter.facade.template.IProvider;
import com.melritec.common.global.entity.BaseStock;

import java.util.List;
import java.util.Set;

/**
 * followStock and unfollowStock take the counter id and the stock name; removeFollow takes only
 * the counter id.
 */
public interface FollowService extends IProvider {

    boolean isFollowed(String symbol);

    Set<String> getFollowedSymbols();

    void followStock(String counterId, String name);

    /** Marks a stock followed (FollowProxy's followStock takes the counter id first, then the name). */
    default void addFollow(String counterId, String name) {
        followStock(counterId, name);
    }

    void unfollowStock(String counterId, String name);

    List<BaseStock> getFollowedStocks();

    void removeFollow(String counterId);

    Set<String> getFollowedCodes();

    List<BaseStock> getFollowedStocksOf(String groupId);
}
