package com.melritec.common.quoteCenter.subcribe;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Quote subscriptions made for a screen: each is recorded with the action that ends it, and all of a screen's
 * end together when the screen unsubscribes.
 */
public final class QuoteSubscribeManager {
    private static final QuoteSubscribeManager INSTANCE = new QuoteSubscribeManager();
    private final Map<Object, List<Runnable>> subscriptions = new ConcurrentHashMap<>();

    private QuoteSubscribeManager() {
    }

    public static QuoteSubscribeManager getInstance() {
        return INSTANCE;
    }

    public void register(Object owner, Runnable unsubscribe) {
        if (owner == null || unsubscribe == null) return;
        subscriptions.computeIfAbsent(owner, o -> new CopyOnWriteArrayList<>()).add(unsubscribe);
    }

    public boolean hasSubscriptions(Object owner) {
        List<Runnable> list = owner == null ? null : subscriptions.get(owner);
        return list != null && !list.isEmpty();
    }

    /** Ends every subscription of the owner. */
    public void unsubscribe(Object owner) {
        List<Runnable> list = owner == null ? null : subscriptions.remove(owner);
        if (list == null) return;
        for (Runnable action : list) action.run();
    }

    public void unregister(Object owner) {
        unsubscribe(owner);
    }
}
