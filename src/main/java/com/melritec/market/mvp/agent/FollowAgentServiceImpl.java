package com.melritec.market.mvp.agent;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.melritec.common.router.RouterPaths;
import com.melritec.common.router.service.FollowAgentService;
import com.melritec.common.utils.ToastUtils;
import com.melritec.core.rust.EngineCore;
import com.melritec.market.R;
import com.melritec.watchlist.export.router.WatchListManagerService;

import java.util.ArrayList;

import follow.FollowActionListener;
import watchlist.ServiceLocator;
import watchlist.StockListType;

/**
 * The follow service that reports back (/market/service/follow_agent): follows or unfollows one
 * counter in the watchlist and tells the caller's listener how it ended.
 */
@Route(name = "follow agent service for market module", path = RouterPaths.MarketPaths.followAgentService)
public class FollowAgentServiceImpl implements FollowAgentService {

    private WatchListManagerService watchListService;

    @Override
    public void init(Context context) {
        watchListService = ServiceLocator.INSTANCE.watchListManager().route().navigate();
    }

    @Override
    public void requestNamedFollowWithToast(String stockName, String counterId, boolean showToast, FollowActionListener listener) {
        if (TextUtils.isEmpty(counterId)) {
            return;
        }
        watchListService.followStock(counterId, callback(true, showToast, listener));
    }

    @Override
    public void requestNamedFollow(String stockName, String counterId, FollowActionListener listener) {
        requestNamedFollowWithToast(stockName, counterId, true, listener);
    }

    @Override
    public void requestFollowWithToast(String counterId, boolean showToast, FollowActionListener listener) {
        requestNamedFollowWithToast(null, counterId, showToast, listener);
    }

    @Override
    public boolean isFollowed(String counterId) {
        return watchListService.isFollowed(counterId);
    }

    @Override
    public void requestFollow(String counterId, FollowActionListener listener) {
        requestFollowWithToast(counterId, true, listener);
    }

    @Override
    public void unfollow(String counterId, FollowActionListener listener) {
        if (TextUtils.isEmpty(counterId)) {
            return;
        }
        watchListService.unfollowStock(counterId, callback(false, false, listener));
    }

    private EngineCore.Callback callback(boolean follow, boolean showToast, FollowActionListener listener) {
        return new EngineCore.Callback() {
            @Override
            public void onSuccess(boolean v) {
                watchListService.notifyFollowListCallBack(StockListType.STOCK, new ArrayList<>());
                if (showToast) {
                    ToastUtils.showToast(R.string.market_follow_success);
                }
                if (listener != null) {
                    listener.onResult(true);
                    listener.onFollowChanged(follow);
                }
            }

            @Override
            public void onFailure(Error error) {
                if (listener != null) {
                    listener.onResult(false);
                    listener.onFollowFailed();
                }
            }
        };
    }
}
