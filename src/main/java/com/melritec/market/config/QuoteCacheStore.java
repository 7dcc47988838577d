/*
 * Holds per-counter market data in memory behind the QuoteCache interface as one releasable
 * instance: quote changes, paged quote-change results, top news lists and two sets of counter ids.
 * On construction it sends the watch list's pinned counter ids to the rank-list-tags and
 * change-list existence endpoints, and fills the subscribed and pending sets from the asynchronous
 * replies. Both sets can therefore be empty or partial until those replies arrive. The quote and
 * top-news maps are capped by evicting an arbitrary entry once they hold more than 20. Callers add
 * and remove ids and entries directly; nothing here expires them.
 */
package com.melritec.market.config;

import android.text.TextUtils;

import com.melritec.common.global.entity.BaseStock;
import com.melritec.common.global.entity.FPageResult;
import com.melritec.core.uitls.LogUtils;
import com.melritec.market.api.MarketApi2;
import com.melritec.market.mvp.model.entity.QuoteChange;
import com.melritec.market.mvvm.entity.StockTopNewsBean;
import com.melritec.watchlist.export.router.WatchListManagerService;

import callback.RequestCallback;

import watchlist.ServiceLocator;

import market.QuoteCache;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;

public class QuoteCacheStore implements QuoteCache {

    /**
     * Filled from the postChangeListExist reply and by addPending. It is created in loadCounterIds
     * after the first request has been queued.
     */
    private Set<String> pendingCounterIds;
    /**
     * Filled from the postRankListTagsExist reply and by addSubscribed.
     */
    private Set<String> subscribedCounterIds;
    private Map<String, List<StockTopNewsBean>> topNewsCache;
    private Map<String, QuoteChange> quoteCache;
    private Map<String, FPageResult<QuoteChange>> pageResultCache;
    /**
     * Resolved at field initialization, before the constructor body runs, so loadCounterIds can
     * use it.
     */
    private WatchListManagerService watchListManager =
            ServiceLocator.INSTANCE.getModules().getWatchList().get();

    private QuoteCacheStore() {
        subscribedCounterIds = new HashSet<>();
        quoteCache = new HashMap<String, QuoteChange>();
        pageResultCache = new HashMap<String, FPageResult<QuoteChange>>();
        // Also creates pendingCounterIds and topNewsCache, so every collection is non-null once
        // construction returns.
        loadCounterIds();
    }

    public static QuoteCache getInstance() {
        return com.melritec.core.single.ReleasableSingletons.get2(QuoteCacheStore.class, () -> new QuoteCacheStore());
    }

    private void loadCounterIds() {
        // The pinned counter ids are sent to both endpoints as one JSON array string, e.g.
        // ["A","B"].
        List<BaseStock>  pinnedStocks = watchListManager.getPinnedStocks();
        JSONArray counterIds = new JSONArray();
        for (int i = 0; i < pinnedStocks.size(); i++) {
            counterIds.put(pinnedStocks.get(i).getCounter_id());
        }
        MarketApi2.INSTANCE.postRankListTagsExist(counterIds.toString()).enqueue(new RequestCallback<Map<String, List<String>>>() {
            @Override
            public void onReqSuccess(Map<String, List<String>> data) {
                // Only the "exist_counter_ids" entry is used. Its ids are added alongside any ids
                // already put in by addSubscribed rather than replacing them.
                if (data.containsKey("exist_counter_ids")) {

                    subscribedCounterIds.addAll(data.get("exist_counter_ids"));
                }
            }

            // On failure the set is left as it is, so isSubscribed reports false for any counter
            // not added some other way.
            @Override
            public void onReqFailed(int code, String reason) {

            }
        });
        pendingCounterIds = new HashSet<>();
        MarketApi2.INSTANCE.postChangeListExist(counterIds.toString()).enqueue(new RequestCallback<Map<String, List<String>>>() {
            @Override
            public void onReqSuccess(Map<String, List<String>> data) {
                if (data.containsKey("exist_counter_ids")) {
                    pendingCounterIds.addAll(data.get("exist_counter_ids"));
                }
            }

            @Override
            public void onReqFailed(int code, String reason) {

            }
        });

        topNewsCache = new HashMap<>();

    }

    @Override
    public QuoteChange getQuoteChange(String counterId) {
        if (!TextUtils.isEmpty(counterId)) {
            // A null or empty id returns null without touching the map.
            return quoteCache.get(counterId);
        }
        return null;
    }

    @Override
    public void removeSubscribed(String counterId) {
        if (subscribedCounterIds != null) {
            subscribedCounterIds.remove(counterId);
        }
    }

    @Override
    public void removePending(String counterId) {
        if (pendingCounterIds != null) {
            pendingCounterIds.remove(counterId);
        }
    }

    @Override
    public boolean isSubscribed(String counterId) {
        // False when the id was never reported or added, or has since been removed.
        return subscribedCounterIds == null ? false : subscribedCounterIds.contains(counterId);
    }

    @Override
    public boolean isPending(String counterId) {
        return pendingCounterIds != null ? pendingCounterIds.contains(counterId) : false;
    }

    @Override
    public void putPageResult(String cacheKey, FPageResult<QuoteChange> pageResult) {
        // Null or empty keys are ignored, and removePageResult returns null for them, so such
        // results can be neither stored nor fetched.
        if (!TextUtils.isEmpty(cacheKey)) {
            pageResultCache.put(cacheKey, pageResult);
        }
    }

    @Override
    public void addSubscribed(String counterId) {
        if (subscribedCounterIds == null) {
            subscribedCounterIds = new HashSet<>();
        }
        subscribedCounterIds.add(counterId);
    }

    @Override
    public void removeTopNews(String counterId) {
        if (topNewsCache != null){
            topNewsCache.remove(counterId);
        }
    }

    @Override
    public void putQuoteChange(String counterId, QuoteChange quoteChange) {
        // The size check runs before the put. A map holding 21 entries drops one and then grows
        // back to 21, so it holds at most 21 entries. HashMap iteration order is not insertion
        // order, so the evicted entry is arbitrary rather than the oldest.
        if (quoteCache.size() > 20) {
            quoteCache.remove(quoteCache.keySet().iterator().next());
        }
        quoteCache.put(counterId, quoteChange);
    }

    @Override
    public void addPending(String counterId) {
        if (pendingCounterIds == null) {
            pendingCounterIds = new HashSet<>();
        }
        pendingCounterIds.add(counterId);
    }

    @Override
    public void putTopNews(String counterId, List<StockTopNewsBean> list) {
        // A null list fails at this size() call, before anything is cached.
        LogUtils.info("StockDetailTopNewsQuote", list.size() + " addTopNewsCounterId: " + counterId);
        if (topNewsCache == null) {
            topNewsCache = new HashMap<>();
        }

        // Same cap as putQuoteChange: at most 21 entries, with an arbitrary one evicted.
        if (topNewsCache.size() > 20) {
            topNewsCache.remove(topNewsCache.keySet().iterator().next());
        }
        topNewsCache.put(counterId, list);
    }

    @Override
    public List<StockTopNewsBean> getTopNews(String counterId) {
        // Recreates the map if it is null so the lookup below cannot fail. A counter with no entry
        // returns null.
        if (topNewsCache == null) {
            topNewsCache = new HashMap<>();
        }
        if (topNewsCache.containsKey(counterId)) {
            return topNewsCache.get(counterId);
        }
        return null;
    }

    @Override
    public FPageResult<QuoteChange> removePageResult(String cacheKey) {
        if (!TextUtils.isEmpty(cacheKey)) {
            // Take-once: the result is removed as it is returned, so a second call with the same
            // key gets null.
            return pageResultCache.remove(cacheKey);
        }
        return null;
    }
}
