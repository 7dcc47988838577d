// Stand-in for the Qiyu (NetEase) customer-service SDK, which no registry serves: its local config store (in memory).
package com.qiyukf.unicorn.storage;

public final class ConfigStore {
    private static String defaultConfig;
    private static String pendingConfig;
    private static boolean synced;

    private ConfigStore() {
    }

    public static synchronized void saveDefaultConfig(String config) {
        defaultConfig = config;
    }

    public static synchronized String getDefaultConfig() {
        return defaultConfig;
    }

    /** A new value to send; it is unsynced until the server accepts it. */
    public static synchronized void setPendingConfig(String config) {
        pendingConfig = config;
        synced = false;
    }

    public static synchronized String getPendingConfig() {
        return pendingConfig;
    }

    public static synchronized boolean isConfigSynced() {
        return synced;
    }

    public static synchronized void markConfigSynced() {
        synced = true;
    }

    public static synchronized void clear() {
        defaultConfig = null;
        pendingConfig = null;
        synced = false;
    }
}
