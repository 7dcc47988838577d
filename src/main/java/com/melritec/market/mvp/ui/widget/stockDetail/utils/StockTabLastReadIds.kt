/*
 * Same per-counter, per-account last-read store as StockLastReadIds, for five tab kinds, backed by
 * StockTabLastReadPreferencesProvider. Keys come from String.format("%s%s%s", prefix, counterId,
 * accountId), which yields the same text as concatenation. Every prefix starts "LAST_STOCK_TAB_",
 * so even if both providers return one store these keys cannot clash with StockLastReadIds keys.
 */
package com.melritec.market.mvp.ui.widget.stockDetail.utils

import com.melritec.core.preferences.Preferences
import prefs.AccountEnv

object StockTabLastReadIds {
    /**
     * This constant holds the news prefix and is used only by getNewsId and setNewsId; the deep id
     * uses TAB_DEEP_ID_KEY_HOLDER. Changing either value leaves ids saved under the old key
     * unread.
     */
    private const val TAB_DEEP_ID_KEY = "LAST_STOCK_TAB_NEWS_ID"
    private const val TAB_DEEP_ID_KEY_HOLDER = "LAST_STOCK_TAB_DEEP_ID"
    private const val TAB_NOTICE_ID_KEY = "LAST_STOCK_TAB_NOTICE_ID"
    private const val TAB_TOPIC_ID_KEY = "LAST_STOCK_TAB_TOPIC_ID"
    private const val TAB_COMPANY_ID_KEY = "LAST_STOCK_TAB_COMPANY_ID"

    /**
     * Not fetched until the first getter or setter call, so the provider is untouched before then.
     */
    private val preferencesLazy: Lazy<Preferences> = lazy { StockTabLastReadPreferencesProvider.preferences }
    private val preferences by preferencesLazy

    /**
     * 获取公司 id
     * @param counterId
     */
    @JvmStatic
    fun getCompanyId(counterId: String): String? {
        // Returns null when no SharedPreferences exists, and "0" when nothing has been saved for
        // this counter and account.
        val preferences = preferences.getSharedPreferences() ?: return null
        // Example: counter "abc" and account "42" give the key "LAST_STOCK_TAB_COMPANY_IDabc42".
        return preferences.getString(String.format("%s%s%s", TAB_COMPANY_ID_KEY, counterId, AccountEnv.getAccountId()), "0")
    }

    /**
     * 获取深度 id
     * @param counterId
     */
    @JvmStatic
    fun getDeepId(counterId: String): String? {
        val preferences = preferences.getSharedPreferences() ?: return null
        // Reads the "LAST_STOCK_TAB_DEEP_ID" prefix, the same one setDeepId writes.
        return preferences.getString(String.format("%s%s%s", TAB_DEEP_ID_KEY_HOLDER, counterId, AccountEnv.getAccountId()), "0")
    }

    /**
     * 获取资讯 id
     * @param counterId
     */
    @JvmStatic
    fun getNewsId(counterId: String): String? {
        val preferences = preferences.getSharedPreferences() ?: return null
        // Reads the "LAST_STOCK_TAB_NEWS_ID" prefix through TAB_DEEP_ID_KEY, matching setNewsId.
        return preferences.getString(String.format("%s%s%s", TAB_DEEP_ID_KEY, counterId, AccountEnv.getAccountId()), "0")
    }

    /**
     * 获取公告 id
     * @param counterId
     */
    @JvmStatic
    fun getNoticeId(counterId: String): String? {
        val preferences = preferences.getSharedPreferences() ?: return null
        return preferences.getString(String.format("%s%s%s", TAB_NOTICE_ID_KEY, counterId, AccountEnv.getAccountId()), "0")
    }

    /**
     * 获取话题 id
     * @param counterId
     */
    @JvmStatic
    fun getTopicId(counterId: String): String? {
        val preferences = preferences.getSharedPreferences() ?: return null
        return preferences.getString(String.format("%s%s%s", TAB_TOPIC_ID_KEY, counterId, AccountEnv.getAccountId()), "0")
    }

    /**
     * 保存公司 id
     * @param counterId
     * @param id
     */
    @JvmStatic
    fun setCompanyId(counterId: String, id: String) {
        // Unlike the getters, makes no null check on getSharedPreferences before writing through
        // putString.
        preferences.putString(String.format("%s%s%s", TAB_COMPANY_ID_KEY, counterId, AccountEnv.getAccountId()), id)
    }

    /**
     * 保存深度 id
     * @param counterId
     * @param id
     */
    @JvmStatic
    fun setDeepId(counterId: String, id: String) {
        preferences.putString(String.format("%s%s%s", TAB_DEEP_ID_KEY_HOLDER, counterId, AccountEnv.getAccountId()), id)
    }

    /**
     * 保存资讯 id
     * @param counterId
     * @param id
     */
    @JvmStatic
    fun setNewsId(counterId: String, id: String) {
        preferences.putString(String.format("%s%s%s", TAB_DEEP_ID_KEY, counterId, AccountEnv.getAccountId()), id)
    }

    /**
     * 保存公告 id
     * @param counterId
     * @param id
     */
    @JvmStatic
    fun setNoticeId(counterId: String, id: String) {
        preferences.putString(String.format("%s%s%s", TAB_NOTICE_ID_KEY, counterId, AccountEnv.getAccountId()), id)
    }

    /**
     * 保存话题 id
     * @param counterId
     * @param id
     */
    @JvmStatic
    fun setTopicId(counterId: String, id: String) {
        preferences.putString(String.format("%s%s%s", TAB_TOPIC_ID_KEY, counterId, AccountEnv.getAccountId()), id)
    }
}
