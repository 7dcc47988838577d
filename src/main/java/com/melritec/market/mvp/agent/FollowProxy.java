/*
 * Serves the market module's follow service by passing each query and change to a watchlist
 * manager resolved through a service locator. Reads return the manager's results directly. Follow
 * and unfollow run asynchronously through engine callbacks. On success they notify follow-list
 * listeners with the STOCK type. A successful follow also submits an account form whose title is
 * built from the stock name.
 */
package com.melritec.market.mvp.agent;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.melritec.common.global.entity.BaseStock;
import com.melritec.common.router.AppRoutes;
import com.melritec.common.router.service.AccountService;
import com.melritec.common.router.service.FollowService;
import com.melritec.core.rust.EngineCore;
import com.melritec.market.R;
import com.melritec.watchlist.export.router.WatchListManagerService;

import appcontext.AppContextHolder;

import watchlist.ServiceLocator;
import watchlist.StockListType;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Set;

@Route(name = "provider service for market module", path = "/market/service/follow")
public class FollowProxy implements FollowService {

    /**
     * Resolved once, when the instance is constructed, and shared by every method below.
     */
    private WatchListManagerService watchListService =
            ServiceLocator.INSTANCE.watchListManager().route().navigate();

    @Override
    public void init(Context context) {

    }

    @Override
    public List<BaseStock> getFollowedStocks() {

        return watchListService.getAllStocks();
    }

    @Override
    public List<BaseStock> getFollowedStocksOf(String groupId) {
        // Converts the group id into its group object before asking for that group's stocks.
        return watchListService.getStockListByGroup(watchListService.getGroupById(groupId), false);
    }

    @Override
    public Set<String> getFollowedCodes() {

        return watchListService.getAllCounterIds();
    }

    @Override
    public Set<String> getFollowedSymbols() {

        // Returns the selected counter ids, a different call from getFollowedCodes, which returns
        // all counter ids.
        return watchListService.getSelectedCounterIds();
    }

    @Override
    public void removeFollow(String counterId) {
        // Null or empty ids return at once, so no removal request is sent.
        if (TextUtils.isEmpty(counterId))
            return;
        // Sends a one-element id list with an empty second list and the true flag. Only the
        // success path notifies listeners, and a failure leaves them unnotified.
        watchListService.removeStocksFromGroups(Arrays.asList(counterId), new ArrayList<>(), true, new EngineCore.Callback() {
            @Override
            public void onSuccess(boolean v) {
                watchListService.notifyFollowListCallBack(StockListType.STOCK, new ArrayList<>());
            }

            @Override
            public void onFailure(Error error) {
            }
        });
    }


    @Override
    public void followStock(String counterId, String name) {
        if (TextUtils.isEmpty(counterId))
            return;
        // Listeners are notified and the notification is shown only after the move succeeds, so a
        // failed follow shows nothing.
        watchListService.moveStocksToGroups(Arrays.asList(counterId), new ArrayList<>(), new EngineCore.Callback() {
            @Override
            public void onFailure(Error error) {
            }

            @Override
            public void onSuccess(boolean v) {
                watchListService.notifyFollowListCallBack(StockListType.STOCK, new ArrayList<>());
                showFollowNotification(name);
            }
        });
    }

    private void showFollowNotification(String name) {
        // A null or empty name skips the form, although the follow has already succeeded by this
        // point.
        if (TextUtils.isEmpty(name))
            return;
        AccountService service = AppRoutes.INSTANCE.openAccountService().route().navigate();
        // The name fills the localized title and is also the only entry in the default symbol
        // list.
        String title = AppContextHolder.getContext().getString(R.string.account_notify_follow_stock, name);
        List<String> defaultSymbols = new ArrayList<String>();
        defaultSymbols.add(name);
        service.submitAccountForm(true, null, title, defaultSymbols, null, 5, null);

    }

    @Override
    public void unfollowStock(String counterId, String stockName) {
        // Unfollowing passes only the counter id to removeFollow.
        removeFollow(counterId);
    }

    @Override
    public boolean isFollowed(String symbol) {
        return watchListService.isFollowed(symbol);
    }
}
