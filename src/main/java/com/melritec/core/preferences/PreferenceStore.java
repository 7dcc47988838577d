package com.melritec.core.preferences;

import android.content.Context;
import android.content.SharedPreferences;

import appcontext.AppContextHolder;

/** A named SharedPreferences file with typed put/get; one-argument getters read an unset key as empty, 0 or false. */
public class PreferenceStore {
    public static final String DEFAULT_NAME = "app_preferences";

    private final String name;

    public PreferenceStore() {
        this(DEFAULT_NAME);
    }

    public PreferenceStore(String name) {
        this.name = name;
    }

    public SharedPreferences getPreferences() {
        return AppContextHolder.getContext().getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    public SharedPreferences getSharedPreferences() {
        return getPreferences();
    }

    /** Stores the value under the type it has; null removes the key. */
    public void put(String key, Object value) {
        SharedPreferences.Editor editor = getPreferences().edit();
        if (value == null) {
            editor.remove(key);
        } else if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else if (value instanceof Long) {
            editor.putLong(key, (Long) value);
        } else if (value instanceof Float) {
            editor.putFloat(key, (Float) value);
        } else if (value instanceof Double) {
            editor.putFloat(key, ((Double) value).floatValue());
        } else {
            editor.putString(key, value.toString());
        }
        editor.apply();
    }

    public void putString(String key, String value) {
        put(key, value);
    }

    public void putInt(String key, int value) {
        put(key, value);
    }

    public void putLong(String key, long value) {
        put(key, value);
    }

    public void putBoolean(String key, boolean value) {
        put(key, value);
    }

    public void putFloat(String key, float value) {
        put(key, value);
    }

    public void remove(String key) {
        getPreferences().edit().remove(key).apply();
    }

    public boolean contains(String key) {
        return getPreferences().contains(key);
    }

    public String getString(String key) {
        return getString(key, "");
    }

    public String getString(String key, String defValue) {
        Object value = getPreferences().getAll().get(key);
        return value == null ? defValue : value.toString();
    }

    public boolean getBoolean(String key) {
        return getBoolean(key, false);
    }

    public boolean getBoolean(String key, boolean defValue) {
        Object value = getPreferences().getAll().get(key);
        if (value instanceof Boolean) {
            return (Boolean) value;
        }
        return value == null ? defValue : Boolean.parseBoolean(value.toString());
    }

    public int getInteger(String key) {
        return getInt(key, 0);
    }

    public int getInt(String key, int defValue) {
        Object value = getPreferences().getAll().get(key);
        return value instanceof Number ? ((Number) value).intValue() : defValue;
    }

    public long getLong(String key) {
        return getLong(key, 0L);
    }

    public long getLong(String key, long defValue) {
        Object value = getPreferences().getAll().get(key);
        return value instanceof Number ? ((Number) value).longValue() : defValue;
    }

    /** Reads a number stored as any numeric type (a key written with putInt reads back as its float). */
    public float getFloat(String key, float defValue) {
        Object value = getPreferences().getAll().get(key);
        return value instanceof Number ? ((Number) value).floatValue() : defValue;
    }
}
