package com.melritec.common.manager.quotenotify;

import java.util.ArrayList;
import java.util.List;

/** Price alerts that arrived while the main screen was open and are not shown yet. */
public final class QuoteNotifyManager {
    private static final QuoteNotifyManager INSTANCE = new QuoteNotifyManager();
    private final List<String> pending = new ArrayList<>();

    private QuoteNotifyManager() {
    }

    public static QuoteNotifyManager getInstance() {
        return INSTANCE;
    }

    public synchronized void add(String notice) {
        pending.add(notice);
    }

    public synchronized List<String> getPending() {
        return new ArrayList<>(pending);
    }

    public synchronized void clear() {
        pending.clear();
    }
}
