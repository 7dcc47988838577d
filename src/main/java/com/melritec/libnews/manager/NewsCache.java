/*
 * Persists news details, translations and per-language feedback tags in CacheStore, and reads live
 * notice settings from AppConfigManager. A news detail is stored under its hashed id. A JSON index
 * of hashed ids under NEWS_ID_KEY holds at most 100 entries, and getCachedNews returns a detail
 * only when its id is in that index. Translations sit in a static map that is loaded from cache
 * while empty and rewritten whole on every save. The static newsIdList and translationMap are
 * shared by all readers and writers, and hasCachedNewsId replaces newsIdList from cache on every
 * call.
 */
package com.melritec.libnews.manager;

import android.text.TextUtils;

import com.alibaba.fastjson.TypeReference;
import com.melritec.common.manager.AppConfigManager;
import com.melritec.core.cache.CacheStore;
import com.melritec.core.multilingual.LanguageUtils;
import com.melritec.core.uitls.CollectionUtils2;
import com.melritec.core.uitls.HashUtils;
import com.melritec.core.uitls.JsonUtils;
import com.melritec.libnews.entity.FeedbackTag;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class NewsCache {
    /**
     * Process-wide translation map. Once it holds any entry, it is never reloaded from cache.
     */
    private static volatile HashMap<String, String> translationMap;

    private static final String TRANSLATE_CONFIG_KEY = "news_translate_config_1.0.1";
    private static final String NEWS_DATA_KEY = "news_data_1.0.1";
    private static final String NEWS_DETAIL_KEY = "news_detail_1.0.1";
    private static final String NEWS_ID_KEY = "news_id_1.0.1";
    /**
     * The current language is appended to this prefix, so each language keeps its own feedback-tag
     * entry.
     */
    private static final String FEEDBACK_TAGS_KEY_PREFIX = "news_feedback_tags_1.0.1_";

    public static String getCachedNews(String id) {
        String cachedNews = null;
        if (!TextUtils.isEmpty(id)) {
            String cachedKey = HashUtils.hashKey(id);
            // Because of this index check, a value written by putRawCache under the same id is not
            // returned here unless cacheNews also indexed that id.
            if (hasCachedNewsId(id)) {
                cachedNews = CacheStore.getString(cachedKey);
            }
        }
        return cachedNews;
    }

    public static FeedbackTag.FeedbackTagBean getFeedbackTagBean() {
        String cacheKey = FEEDBACK_TAGS_KEY_PREFIX + LanguageUtils.getCurrentLanguage();
        String cacheDataJson = CacheStore.getString(cacheKey);
        return JsonUtils.fromJson(cacheDataJson, FeedbackTag.FeedbackTagBean.class);
    }

    public static String getLocalizedConfig() {
        String liveDetailNoticeJson = AppConfigManager.getInstance().getLiveDetailNotice();
        if (!TextUtils.isEmpty(liveDetailNoticeJson)) {
            // The notice config is a JSON object keyed by language. The result is "" when the
            // config or map is empty, and null when the current language has no entry.
            Map noticeMap = JsonUtils.parseMap(liveDetailNoticeJson);
            if (!CollectionUtils2.isEmptyMap(noticeMap)) {
                return (String) noticeMap.get(LanguageUtils.getCurrentLanguage());
            }
        }
        return "";
    }

    public static String getDefaultConfig() {
        return AppConfigManager.getInstance().getLiveReport();
    }

    public static String getTranslatedText(String text) {
        loadTranslateConfig();
        // Returns null both when no translations are cached and when this text has no translation.
        return CollectionUtils2.isEmptyMap(translationMap) ? null : translationMap.get(text);
    }

    private static void loadTranslateConfig() {
        // The anonymous TypeReference subclass keeps the HashMap<String, String> type for fastjson
        // to parse into.
        Type mapType = new TypeReference<HashMap<String, String>>() {
        }.getType();
        String cacheJson = CacheStore.getString(TRANSLATE_CONFIG_KEY);
        // Loads only while the map is null or empty, so cache writes made after the first load are
        // not picked up here.
        if (!CollectionUtils2.isEmptyMap(translationMap)) {
            return;
        }
        translationMap = (HashMap<String, String>) JsonUtils.fromJsonType(cacheJson, mapType);
    }

    public static String getCachedValue(String key) {
        return CacheStore.getString(HashUtils.hashKey(key));
    }

    private static volatile List<String> newsIdList;

    public static boolean hasCachedNewsId(String id) {
        if (TextUtils.isEmpty(id)) {
            return false;
        }
        String json = CacheStore.getString(NEWS_ID_KEY);
        if (TextUtils.isEmpty(json)) {
            return false;
        }
        // Replaces the shared newsIdList on each call. cacheNews relies on this side effect to
        // seed its list.
        newsIdList = JsonUtils.parseList(json, String.class);
        if (newsIdList == null) {
            return false;
        }
        String key = HashUtils.hashKey(id);
        // The index stores hashed ids, so the id is hashed before the lookup.
        return newsIdList.contains(key);
    }

    public static void saveFeedbackTags(FeedbackTag.FeedbackTagBean tagBean) {
        String cacheKey = FEEDBACK_TAGS_KEY_PREFIX + LanguageUtils.getCurrentLanguage();
        // A null bean deletes the cached tags for the current language instead of storing
        // anything.
        if (tagBean == null) {
            CacheStore.remove(cacheKey);
            return;
        }
        tagBean.setLastModified(System.currentTimeMillis());
        String cacheData = JsonUtils.toJson(tagBean);
        CacheStore.putString(cacheKey, cacheData);
    }

    public static void cacheNews(String id, String detail) {
        if (!TextUtils.isEmpty(id) && !TextUtils.isEmpty(detail)) {
            // Seeds the list from the cached index through the side effect of hasCachedNewsId.
            if (CollectionUtils2.isEmptyList(newsIdList)) {
                hasCachedNewsId(id);
            }
            // Still empty means no index was cached or parsing failed, so a new list is started.
            if (CollectionUtils2.isEmptyList(newsIdList)) {
                newsIdList = new ArrayList<>();
            }
            String key = HashUtils.hashKey(id);
            // A repeated id leaves both the index and the stored detail unchanged.
            if (!newsIdList.contains(key)) {
                newsIdList.add(key);
                // keep at most 100 cached news, evicting the oldest one
                if (newsIdList.size() > 100) {
                    // The removed index entry is the oldest hashed id, which is also its detail's
                    // cache key, so the detail is deleted too. For example, adding a 101st id
                    // removes index 0 and leaves 100.
                    CacheStore.remove(newsIdList.remove(0));
                }
                // The index is saved before the detail it points to.
                CacheStore.putString(NEWS_ID_KEY, JsonUtils.toJson(newsIdList));
                CacheStore.putString(key, detail);
            }
        }
    }

    public static void saveTranslation(String origin, String target) {
        // An empty translation is ignored. The origin is stored as given.
        if (TextUtils.isEmpty(target)) {
            return;
        }
        loadTranslateConfig();
        if (CollectionUtils2.isEmptyMap(translationMap)) {
            translationMap = new HashMap<>();
        }
        translationMap.put(origin, target);
        // The whole map is serialized again on every save.
        CacheStore.putString(TRANSLATE_CONFIG_KEY, JsonUtils.toJson(translationMap));
    }

    public static void putRawCache(String key, String data) {
        // The key is hashed the same way as news ids, but it is not added to the news id index.
        CacheStore.putString(HashUtils.hashKey(key), data);
    }

}
