package com.melritec.core.cache;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import appcontext.AppContextHolder;
import com.melritec.core.concurrent.ThreadUtils;
import com.melritec.core.uitls.HashUtils;

/**
 * A key-value cache of serializable values: kept in memory and written to one file per key under the app's cache
 * folder, so values survive a restart.
 */
public final class CacheStore {
    private static final Map<String, Object> MEMORY = new ConcurrentHashMap<>();

    public interface LoadCallback<T> {
        void onLoaded(@Nullable T data);
    }

    private CacheStore() {
    }

    private static File fileOf(String key) {
        Context context = AppContextHolder.getContext();
        File dir = new File(context.getCacheDir(), "cache_store");
        dir.mkdirs();
        return new File(dir, HashUtils.hash(key));
    }

    @Nullable
    public static Object get(String key) {
        if (key == null) {
            return null;
        }
        Object value = MEMORY.get(key);
        if (value != null) {
            return value;
        }
        File file = fileOf(key);
        if (!file.exists()) {
            return null;
        }
        try (ObjectInputStream in = new ObjectInputStream(new FileInputStream(file))) {
            value = in.readObject();
        } catch (Exception e) {
            return null;
        }
        MEMORY.put(key, value);
        return value;
    }

    /** Reads on a background thread and hands the value (or null) to the callback. */
    @SuppressWarnings("unchecked")
    public static <T> void get(String key, @NonNull LoadCallback<T> callback) {
        ThreadUtils.BACKGROUND_EXECUTOR.submit(() -> {
            T value;
            try {
                value = (T) get(key);
            } catch (ClassCastException e) {
                value = null;
            }
            callback.onLoaded(value);
        });
    }

    public static void put(String key, Object value) {
        if (key == null) {
            return;
        }
        if (value == null) {
            remove(key);
            return;
        }
        MEMORY.put(key, value);
        if (!(value instanceof Serializable)) {
            return;
        }
        try (ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(fileOf(key)))) {
            out.writeObject(value);
        } catch (Exception ignored) {
            // kept in memory only
        }
    }

    @Nullable
    public static String getString(String key) {
        Object value = get(key);
        return value instanceof String ? (String) value : null;
    }

    public static void putString(String key, String value) {
        put(key, value);
    }

    public static void remove(String key) {
        if (key == null) {
            return;
        }
        MEMORY.remove(key);
        fileOf(key).delete();
    }
}
