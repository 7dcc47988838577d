package com.melritec.common.router;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The requesters that handle a route path in code (e.g. "/fortune/fund_level"), registered by the
 * modules and asked by {@link Router} before the path is routed.
 */
public final class BusinessInterceptorProxy {
    private static final Map<String, ResultRequester> requesters = new ConcurrentHashMap<>();

    private BusinessInterceptorProxy() {
    }

    public static void register(ResultRequester requester) {
        requesters.put(requester.getRequestKey(), requester);
    }

    public static ResultRequester get(String path) {
        return path == null ? null : requesters.get(path);
    }
}
