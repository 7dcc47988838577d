package com.melritec.common.router.service;

import com.alibaba.android.arouter.facade.template.IProvider;
import com.melritec.common.global.entity.BaseStock;

import java.util.List;
import java.util.Set;

/**
 * follow and unfollow take both symbol and counterId, while removeFollow takes only the symbol.
 */
public interface FollowService extends IProvider {

    boolean isFollowed(String symbol);

    Set<String> getFollowedSymbols();

    void followStock(String symbol, String counterId);

    /** Marks a stock followed (FollowProxy's followStock takes the counter id first, then the name). */
    default void addFollow(String counterId, String name) {
        followStock(counterId, name);
    }

    void unfollowStock(String symbol, String counterId);

    List<BaseStock> getFollowedStocks();

    void removeFollow(String symbol);

    Set<String> getFollowedCodes();

    List<BaseStock> getFollowedStocksOf(String key);
}
