package com.melritec.market.mvp.ui.widget.stockDetail.capital;

import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.melritec.common.global.entity.FPageResult;
import com.melritec.common.quoteCenter.QuoteUtils;
import com.melritec.core.network.NetworkRequest;
import com.melritec.market.api.MarketApi;
import com.melritec.market.mvp.model.entity.ShortSellData;
import com.melritec.market.mvp.model.entity.UsShortSellData;

import java.util.List;

import callback.RequestCallback;

/**
 * A counter's latest short-sell deals and holdings for the short-sell card, shared by the views
 * of one activity; a US counter's come from the US endpoints. The exchange values tell which US
 * exchanges the figures cover (0 both, 1 NASDAQ only, 2 NYSE only).
 */
public class ShortSellViewModel extends ViewModel {
    private final MutableLiveData<List<ShortSellData>> shortDealList = new MutableLiveData<>();
    private final MutableLiveData<List<ShortSellData>> shortHoldList = new MutableLiveData<>();
    private final MutableLiveData<Integer> shortDealExchange = new MutableLiveData<>();
    private final MutableLiveData<Integer> shortHoldExchange = new MutableLiveData<>();
    private final MutableLiveData<Boolean> dealHasMore = new MutableLiveData<>();
    private final MutableLiveData<Boolean> holdHasMore = new MutableLiveData<>();

    public LiveData<List<ShortSellData>> getShortDealList() {
        return shortDealList;
    }

    public LiveData<List<ShortSellData>> getShortHoldList() {
        return shortHoldList;
    }

    public LiveData<Integer> getShortDealExchange() {
        return shortDealExchange;
    }

    public LiveData<Integer> getShortHoldExchange() {
        return shortHoldExchange;
    }

    /** The deals as the full list page edits them (the same list as getShortDealList). */
    public MutableLiveData<List<ShortSellData>> getDealDataList() {
        return shortDealList;
    }

    public MutableLiveData<List<ShortSellData>> getHoldDataList() {
        return shortHoldList;
    }

    /** False once a page came back shorter than asked: nothing older to load. */
    public MutableLiveData<Boolean> getDealHasMore() {
        return dealHasMore;
    }

    public MutableLiveData<Boolean> getHoldHasMore() {
        return holdHasMore;
    }

    /** The list page's paging: a page of {@code limit} deals before {@code timestamp}, added after the shown ones when loadMore. */
    public void requestDealData(String counterId, String timestamp, String limit, boolean loadMore, LifecycleOwner owner) {
        if (QuoteUtils.isUs(counterId)) {
            loadUsPage(MarketApi.MarketApiRequests.getUsShortSellDeals(counterId, timestamp, limit), false, shortDealExchange, shortDealList, dealHasMore, limit, loadMore, owner);
            return;
        }
        loadPage(MarketApi.MarketApiRequests.getShortSellDeals(counterId, timestamp, limit), shortDealList, dealHasMore, limit, loadMore, owner);
    }

    public void requestHoldData(String counterId, String timestamp, String limit, boolean loadMore, LifecycleOwner owner) {
        if (QuoteUtils.isUs(counterId)) {
            loadUsPage(MarketApi.MarketApiRequests.getUsShortSellHoldings(counterId, timestamp, limit), true, shortHoldExchange, shortHoldList, holdHasMore, limit, loadMore, owner);
            return;
        }
        loadPage(MarketApi.MarketApiRequests.getShortSellHoldings(counterId, timestamp, limit), shortHoldList, holdHasMore, limit, loadMore, owner);
    }

    private static void loadPage(NetworkRequest<FPageResult<ShortSellData>> request, MutableLiveData<List<ShortSellData>> target,
                                 MutableLiveData<Boolean> hasMore, String limit, boolean loadMore, LifecycleOwner owner) {
        request.bindLifecycle(owner).enqueue(new RequestCallback<FPageResult<ShortSellData>>() {
            @Override
            public void onReqSuccess(FPageResult<ShortSellData> result) {
                show(result == null || result.list == null ? new java.util.ArrayList<>() : result.list, target, hasMore, limit, loadMore);
            }
        });
    }

    /** A US page (the US endpoints): its rows as the lists show them, and the exchanges they cover (its sources). */
    private static void loadUsPage(NetworkRequest<FPageResult<UsShortSellData>> request, boolean hold, MutableLiveData<Integer> exchange,
                                   MutableLiveData<List<ShortSellData>> target, MutableLiveData<Boolean> hasMore, String limit, boolean loadMore, LifecycleOwner owner) {
        request.bindLifecycle(owner).enqueue(new RequestCallback<FPageResult<UsShortSellData>>() {
            @Override
            public void onReqSuccess(FPageResult<UsShortSellData> result) {
                List<ShortSellData> page = new java.util.ArrayList<>();
                if (result != null && result.list != null) {
                    for (UsShortSellData us : result.list) {
                        page.add(ShortSellData.ofUs(us, hold));
                    }
                    exchange.postValue(result.sources);
                }
                show(page, target, hasMore, limit, loadMore);
            }
        });
    }

    private static void show(List<ShortSellData> page, MutableLiveData<List<ShortSellData>> target,
                             MutableLiveData<Boolean> hasMore, String limit, boolean loadMore) {
        List<ShortSellData> shown = new java.util.ArrayList<>();
        if (loadMore && target.getValue() != null) {
            shown.addAll(target.getValue());
        }
        shown.addAll(page);
        hasMore.postValue(page.size() >= com.melritec.core.uitls.NumberUtils2.parseInt(limit));
        target.postValue(shown);
    }

    /**
     * One page of deals before {@code timestamp} ("0": the latest).
     */
    public void loadShortDeal(String counterId, String timestamp, String limit, boolean loadMore, LifecycleOwner owner) {
        if (QuoteUtils.isUs(counterId)) {
            requestDealData(counterId, timestamp, limit, loadMore, owner);
            return;
        }
        loadPage(MarketApi.MarketApiRequests.getShortSellDeals(counterId, timestamp, limit), shortDealList, dealHasMore, limit, loadMore, owner);
    }

    public void loadShortHold(String counterId, String timestamp, String limit, boolean loadMore, LifecycleOwner owner) {
        if (QuoteUtils.isUs(counterId)) {
            requestHoldData(counterId, timestamp, limit, loadMore, owner);
            return;
        }
        loadPage(MarketApi.MarketApiRequests.getShortSellHoldings(counterId, timestamp, limit), shortHoldList, holdHasMore, limit, loadMore, owner);
    }
}
