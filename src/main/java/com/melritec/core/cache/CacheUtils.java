package com.melritec.core.cache;

/** String entries of {@link CacheStore}. */
public final class CacheUtils {
    private CacheUtils() {
    }

    public static String getString(String key) {
        return CacheStore.getString(key);
    }

    public static void putString(String key, String value) {
        CacheStore.putString(key, value);
    }
}
