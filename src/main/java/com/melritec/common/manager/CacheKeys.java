/*
 * Builds cache keys from a fixed prefix, the installed app version name and the current language
 * tag, then passes reads and writes to CacheStore. The version suffix is fixed once, when the
 * class loads. The language tag is appended on every call, so the same key holds separate entries
 * per language and per app version.
 */
package com.melritec.common.manager;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import androidx.annotation.NonNull;

import appcontext.AppContextHolder;
import com.melritec.core.cache.CacheStore;
import com.melritec.core.multilingual.LanguageUtils;

public class CacheKeys {
    /**
     * These initializers run once, at class load, so each key keeps the version name read at that
     * moment.
     */
    public static String notifyListKey = "cache_notify_list" + getVersionName();
    public static String notifyGroupKey = "cache_notify_group" + getVersionName();
    public static String stockRankKey = "cache_stock_rank" + getVersionName();
    public static String newsThemeKey = "cache_news_theme" + getVersionName();

    private static String getVersionName() {
        PackageInfo packageInfo = null;
        try {
            packageInfo = AppContextHolder.getContext().getPackageManager().getPackageInfo(AppContextHolder.getContext().getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        // If the package lookup fails, every key gets the "1.0.0" suffix instead of the real
        // version name.
        return packageInfo != null ? packageInfo.versionName: "1.0.0";
    }

    /**
     * The stored entry's key is the given key plus the current language tag, so a read only finds
     * data written by putCache under the same language.
     */
    public static <T> void getCached(String key, @NonNull CacheStore.LoadCallback<T> loadCallback) {
        CacheStore.get(key + LanguageUtils.getLanguageTag(), loadCallback);
    }

    public static void putCache(String key, String data) {
        CacheStore.put(key + LanguageUtils.getLanguageTag(), data);
    }
}
