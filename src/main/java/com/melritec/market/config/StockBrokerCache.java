/*
 * Builds an in-memory lookup from market and broker number to broker names, loaded from a disk
 * cache and refreshed from the server. Construction starts a background disk load and, 5 seconds
 * later, a server fetch that passes the saved last-update marker. The first activity start after
 * construction repeats that load if the map is still empty. A successful fetch with a non-empty
 * broker list saves the new marker, merges the entries into the map and rewrites the disk cache on
 * the executor. Markets are upper-cased both when stored and when looked up, so market matching
 * ignores case.
 */
package com.melritec.market.config;

import android.app.Activity;
import android.text.TextUtils;

import com.alibaba.fastjson.TypeReference;
import com.melritec.common.base.ActivityStartListener;
import com.melritec.common.global.entity.AllStockBroker;
import com.melritec.common.global.entity.ReStockBroker;
import com.melritec.common.global.entity.StockBroker;
import com.melritec.common.manager.AppLifecycleWatcher;
import com.melritec.core.cache.DiskCache;
import com.melritec.core.concurrent.ThreadUtils;
import com.melritec.core.uitls.CollectionUtils2;
import com.melritec.core.uitls.JsonUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.jetbrains.annotations.NotNull;

import app.api.ApiService;
import callback.RequestCallback;
import prefs.SharedPrefs;

/**
 * 按市场缓存经纪商编号与经纪商信息
 */

public class StockBrokerCache {
    private static final String historyCacheKey = "cache_stock_agent_history";
    /**
     * The outer map is concurrent because it is filled from executor tasks; the per-market inner
     * maps are plain HashMaps.
     */
    private final Map<String, Map<String, StockBroker>> brokersByMarket = new ConcurrentHashMap<>();
    /**
     * True until the first activity start after construction; it gates the one-time ensureLoaded
     * retry.
     */
    private boolean stale = true;
    /**
     * Set to true by a fetch that returned brokers and to false on failure. Together with a
     * non-empty map it makes fetchFromServer a no-op.
     */
    private boolean synced;

    private StockBrokerCache() {
        ensureLoaded();
        AppLifecycleWatcher.register(new ActivityStartListener() {
            @Override
            public void onActivityStarted(@NotNull Activity activity) {
                if (stale) {
                    StockBrokerCache.getInstance().ensureLoaded();
                    stale = false;
                }
            }
        });
    }

    /**
     * A named subclass, so fastjson can capture the generic ArrayList<ReStockBroker> type for
     * parsing.
     */
    private static class BrokerListType extends TypeReference<ArrayList<ReStockBroker>> {
    }

    private void fillBrokers(List<ReStockBroker> list) {
        if (CollectionUtils2.isEmpty(list)) {
            return;
        }
        // Each entry maps every one of its broker numbers to one shared StockBroker. Entries
        // without a market are skipped, and a later entry with the same market and number
        // overwrites an earlier one.
        for (ReStockBroker item : list) {
            String market = item.getMarket();
            if (!TextUtils.isEmpty(market)) {
                market = market.toUpperCase();
                StockBroker broker = new StockBroker(item.getName_cn(), item.getName_en(), item.getName_hk(), item.getMarket());
                Map<String, StockBroker> brokersData = brokersByMarket.get(market);
                if (brokersData == null) {
                    brokersData = new HashMap<>();
                    brokersByMarket.put(market, brokersData);
                }
                List<String> brokerNos = item.getBroker_nos();
                if (!CollectionUtils2.isEmpty(brokerNos)) {
                    for (String no : brokerNos) {
                        brokersData.put(no, broker);
                    }
                }
            }
        }
    }

    public static StockBrokerCache getInstance() {
        return com.melritec.core.single.ReleasableSingletons.get2(StockBrokerCache.class, () -> new StockBrokerCache());
    }

    private String getLastUpdate() {
        return SharedPrefs.getString("stock_agent_last_update");
    }

    private void loadFromCache() {
        // The disk cache is read only when a last-update marker has been saved.
        String lastUpdate = getLastUpdate();
        if (!TextUtils.isEmpty(lastUpdate)) {
            String cacheData = DiskCache.get(historyCacheKey);
            if (!TextUtils.isEmpty(cacheData)) {
                List<ReStockBroker> brokers = JsonUtils.fromJson(cacheData, new BrokerListType().getType());
                fillBrokers(brokers);
            }
        }
        // If nothing was loaded, the marker is reset to "0" before fetching, so the next fetch
        // sends "0" instead of the old marker.
        if (brokersByMarket.isEmpty()) {
            saveLastUpdate("0");
            fetchFromServer();
        }
    }

    private void ensureLoaded() {
        // When the map is already filled there is no disk read and no delayed fetch.
        if (!brokersByMarket.isEmpty()) {
            return;
        }
        loadAsync();
        // The delayed fetch runs whatever the disk load finds; fetchFromServer skips it only when
        // an earlier fetch succeeded and the map is filled.
        ThreadUtils.postDelayed(() -> {
            fetchFromServer();
        }, 5000);
    }

    private void loadAsync() {
        ThreadUtils.EXECUTOR.submit(() -> {
            loadFromCache();
        });
    }

    private void fetchFromServer() {
        if (synced && !brokersByMarket.isEmpty()) {
            return;
        }
        ApiService.api.getAllStockBrokers(getLastUpdate()).enqueue(new RequestCallback<AllStockBroker>() {
            @Override
            public void onReqSuccess(AllStockBroker broker) {
                if (broker != null) {
                    List<ReStockBroker> shops = broker.getBrokers();
                    if (!CollectionUtils2.isEmpty(shops)) {
                        synced = true;
                        // The marker is saved on the callback before the entries are merged on the
                        // executor, so a lookup right after success may still miss the new
                        // entries.
                        saveLastUpdate(broker.getLast_update());
                        ThreadUtils.EXECUTOR.submit(() -> {
                            fillBrokers(shops);
                            // Stores only this response's list, so the disk cache holds the latest
                            // fetched list rather than the merged map.
                            DiskCache.put(historyCacheKey, JsonUtils.toJson(shops));
                        });
                    }
                }
            }

            @Override
            public void onReqFailed(int code, String message) {
                synced = false;
            }
        });
    }

    private void saveLastUpdate(String lastMtime) {
        SharedPrefs.putString("stock_agent_last_update", lastMtime);
    }

    public StockBroker getBroker(String market, String brokerNo) {
        // A null or empty market gives null. Otherwise the market is upper-cased to match the keys
        // stored by fillBrokers, and an unknown market or number gives null.
        if (TextUtils.isEmpty(market)) {
            return null;
        }
        Map<String, StockBroker> marketBs = brokersByMarket.get(market.toUpperCase());
        if (marketBs == null) {
            return null;
        }
        return marketBs.get(brokerNo);
    }
}
