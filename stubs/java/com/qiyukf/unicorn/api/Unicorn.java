// Stand-in for the Qiyu (NetEase) customer-service SDK, which no registry serves: its entry point.
package com.qiyukf.unicorn.api;

import com.qiyukf.unicorn.storage.ConfigStore;

public final class Unicorn {
    private Unicorn() {
    }

    /** Drops the SDK's cached session data. */
    public static void clearCache() {
        ConfigStore.clear();
    }
}
