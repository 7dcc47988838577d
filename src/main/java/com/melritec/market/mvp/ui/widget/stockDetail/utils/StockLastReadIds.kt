/*
 * Stores and reads last-seen ids for four content kinds, per counter and per account, under keys
 * made of a fixed prefix, the counter id and the current account id. The preferences object comes
 * lazily from StockLastReadPreferencesProvider. Getters read through its SharedPreferences and
 * setters write through its putString, so a setter and the getter with the same prefix share one
 * key.
 */
package com.melritec.market.mvp.ui.widget.stockDetail.utils

import com.melritec.core.preferences.Preferences
import prefs.AccountEnv

object StockLastReadIds {
    private const val NEWS_ID_KEY = "LAST_STOCK_NEWS_ID"
    private const val OPINION_ID_KEY = "LAST_STOCK_OPINION_ID"
    private const val NOTICE_ID_KEY = "LAST_STOCK_NOTICE_ID"
    private const val SCHEDULE_ID_KEY = "LAST_STOCK_SCHEDULE_ID"

    /**
     * Resolved on the first getter or setter call, not when the object loads; Kotlin's default
     * lazy is synchronized, so concurrent first calls still get one instance.
     */
    private val preferencesLazy: Lazy<Preferences> = lazy { StockLastReadPreferencesProvider.preferences }
    private val preferences by preferencesLazy

    /**
     * 获取资讯 id
     * @param counterId
     */
    @JvmStatic
    fun getNewsId(counterId: String): String? {
        // The local shadows the property. A missing SharedPreferences yields null, which callers
        // can tell apart from the "0" returned when nothing was saved.
        val preferences = preferences.getSharedPreferences() ?: return null
        // Example: counter "abc" under account "42" reads "LAST_STOCK_NEWS_IDabc42"; the account
        // id is fetched on each call, so after an account switch the same counter reads a
        // different key.
        return preferences.getString(NEWS_ID_KEY + counterId + AccountEnv.getAccountId(), "0")
    }

    /**
     * 获取公告 id
     * @param counterId
     */
    @JvmStatic
    fun getNoticeId(counterId: String): String? {
        val preferences = preferences.getSharedPreferences() ?: return null
        return preferences.getString(NOTICE_ID_KEY + counterId + AccountEnv.getAccountId(), "0")
    }

    /**
     * 获取观点 id
     * @param counterId
     */
    @JvmStatic
    fun getOpinionId(counterId: String): String? {
        val preferences = preferences.getSharedPreferences() ?: return null
        return preferences.getString(OPINION_ID_KEY + counterId + AccountEnv.getAccountId(), "0")
    }

    /**
     * 获取事件 id
     * @param counterId
     */
    @JvmStatic
    fun getScheduleId(counterId: String): String? {
        val preferences = preferences.getSharedPreferences() ?: return null
        return preferences.getString(SCHEDULE_ID_KEY + counterId + AccountEnv.getAccountId(), "0")
    }

    /**
     * 保存资讯 id
     * @param counterId
     * @param id
     */
    @JvmStatic
    fun setNewsId(counterId: String, id: String) {
        // Writes the key getNewsId reads, with no null check on getSharedPreferences first.
        preferences.putString(NEWS_ID_KEY + counterId + AccountEnv.getAccountId(), id)
    }

    /**
     * 保存公告 id
     * @param counterId
     * @param id
     */
    @JvmStatic
    fun setNoticeId(counterId: String, id: String) {
        preferences.putString(NOTICE_ID_KEY + counterId + AccountEnv.getAccountId(), id)
    }

    /**
     * 保存观点 id
     * @param counterId
     * @param id
     */
    @JvmStatic
    fun setOpinionId(counterId: String, id: String) {
        preferences.putString(OPINION_ID_KEY + counterId + AccountEnv.getAccountId(), id)
    }

    /**
     * 保存事件 id
     * @param counterId
     * @param id
     */
    @JvmStatic
    fun setScheduleId(counterId: String, id: String) {
        preferences.putString(SCHEDULE_ID_KEY + counterId + AccountEnv.getAccountId(), id)
    }
}
