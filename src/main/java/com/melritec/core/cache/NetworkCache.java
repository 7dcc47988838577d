package com.melritec.core.cache;

import com.melritec.core.network.NetworkRequest;

/** Fetches requests ahead of time so that their answers wait in the request cache for the screen that asks with loadCache. */
public final class NetworkCache {
    private static final NetworkCache INSTANCE = new NetworkCache();

    private NetworkCache() {
    }

    public static NetworkCache getInstance() {
        return INSTANCE;
    }

    public void preloadNetworkData(NetworkRequest<?> request) {
        if (request != null) {
            request.loadCache(true).enqueue(null);
        }
    }
}
