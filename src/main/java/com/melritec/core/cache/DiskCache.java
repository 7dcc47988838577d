package com.melritec.core.cache;

/** Strings kept on disk across starts: the string entries of {@link CacheStore}. */
public final class DiskCache {
    private DiskCache() {
    }

    /** The value put under the key; null when there is none. */
    public static String get(String key) {
        return CacheStore.getString(key);
    }

    public static void put(String key, String value) {
        CacheStore.putString(key, value);
    }
}
