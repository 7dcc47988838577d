package com.melritec.common;

import android.text.TextUtils;

import com.melritec.core.uitls.JsonUtils;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import prefs.SharedPrefs;

/**
 * Data handed from one screen to the next by key (put, then getData/getExtra), and small values
 * cached across restarts (putCache/getCache, kept as JSON in the shared store).
 */
public final class ExtraUtils {
    private static final Map<String, Object> DATA = new ConcurrentHashMap<>();
    private static final String CACHE_PREFIX = "extra_cache_";

    private ExtraUtils() {
    }

    public static void put(String key, Object value) {
        if (value == null) {
            DATA.remove(key);
        } else {
            DATA.put(key, value);
        }
    }

    /** The value put under the key, when it has the asked type; else null. */
    public static <T> T getData(String key, Class<T> clazz) {
        Object value = DATA.get(key);
        return clazz.isInstance(value) ? clazz.cast(value) : null;
    }

    public static <T> T getExtra(String key, Class<T> clazz) {
        return getData(key, clazz);
    }

    public static void putCache(String key, Object value) {
        SharedPrefs.putString(CACHE_PREFIX + key, value == null ? "" : JsonUtils.toJson(value));
    }

    public static <T> T getCache(String key, Class<T> clazz) {
        String json = SharedPrefs.getString(CACHE_PREFIX + key);
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        try {
            return JsonUtils.fromJson(json, clazz);
        } catch (RuntimeException e) {
            return null;
        }
    }
}
