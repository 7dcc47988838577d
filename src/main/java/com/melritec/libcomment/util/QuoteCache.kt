/*
 * Keeps stock detail, one-year price lines and trend mentions in three in-memory LRU caches, and
 * goes to the network only on a cache miss or a forced refresh. The fetch* methods block while
 * their request runs and cache only successful results. Detail and price-line keys include a
 * day-based timestamp, so those entries stop matching after local midnight. The load* methods
 * check their string arguments, run the matching fetch* calls on an IO coroutine and return
 * results on the main thread. The shared instance comes from a releasable singleton registry, and
 * its constructor subscribes to nickname callbacks that clear the detail cache.
 */
package com.melritec.libcomment.util

import android.text.TextUtils
import androidx.collection.LruCache
import api.ArticleApi
import app.api.ApiService
import com.melritec.android.mdcomment.export.entity.TopicStockPriceLine
import com.melritec.android.mdcomment.export.entity.TopicStockTrendMention
import com.melritec.android.mdcomment.export.entity.TopicStockTrendMentionPoint
import com.melritec.common.global.constant.CommonConst
import com.melritec.common.global.entity.StockDetail
import com.melritec.common.kotlin.extends_.isSuccess
import com.melritec.common.router.AppRoutes
import com.melritec.common.router.service.AccountService
import com.melritec.core.network.ApiResponse
import com.melritec.core.single.ReleasableSingletons
import com.melritec.core.single.ReleaseAction
import java.util.Calendar
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * androidx LruCache counts entries unless sizeOf is overridden, so cacheSize caps each of the
 * three caches at that many entries. With a 256 MB heap limit, 262144 KB / 64 gives 4096 entries
 * per cache.
 */
class QuoteCache private constructor() {
    //获取应用程序最大可用内存，并设置缓存可以使用的大小
    private val cacheSize = (Runtime.getRuntime().maxMemory() / 1024).toInt() / 64

    //股票详情
    private val stockDetailLruCache = LruCache<String, StockDetail>(cacheSize)
    //获取一年K线
    private val priceLineLruCache = LruCache<String, TopicStockPriceLine>(cacheSize)
    //股票趋势
    private val stockTrendLruCache = LruCache<String, TopicStockTrendMention>(cacheSize)

    /**
     * 回调时清空股票详情缓存
     */
    private val accountListener = AccountService.NicknameListener { clearDetailCache() }

    /**
     * Evicts every stock detail entry whatever its day key, so the next fetchStockDetail for any
     * counter goes to the network.
     */
    private fun clearDetailCache() {
        stockDetailLruCache.evictAll()
    }

    /**
     * instance hands the registry a factory rather than an object, so a QuoteCache and its
     * listener registration are built only when the registry calls createInstance.
     */
    companion object {
        /**
         * 预加载持有引用
         */
        @JvmStatic
        fun warmUp() {
        }

        /**
         * 获取实例
         */
        @JvmStatic
        val instance: QuoteCache
            get() = ReleasableSingletons.getOrCreate(
                QuoteCache::class.java, { createInstance() },
                true
            )
        private fun createInstance(): QuoteCache {
            return QuoteCache()
        }
    }

    /**
     * Runs on each construction, so every new instance adds its own listener object to the account
     * service.
     */
    init {
        //注册账号监听，回调时清空股票详情缓存
        val service = AppRoutes.instance.openAccountService().provider().get() as AccountService
        service.addNicknameListener(accountListener)
    }



    /**
     * Empties all three caches and passes the same listener object to the account service through
     * registerNicknameListener.
     */
    @ReleaseAction
    private fun release() {
        val service = AppRoutes.instance.openAccountService().provider().get() as AccountService
        service.registerNicknameListener(accountListener)
        stockDetailLruCache.evictAll()
        priceLineLruCache.evictAll()
        stockTrendLruCache.evictAll()
    }

    /**
     * 获取当前 0 点的 时间戳
     * @return
     */
    private val dayStartMillis: Long
        /**
         * Gives today's local midnight in milliseconds. fetchStockDetail appends it to its key, so
         * a detail cached at 23:59 is not found at 00:01 and is requested again. Entries from
         * earlier days stay until the LRU pushes them out.
         */
        private get() {
            val calendar = Calendar.getInstance()
            calendar[Calendar.HOUR_OF_DAY] = 0
            calendar[Calendar.MINUTE] = 0
            calendar[Calendar.SECOND] = 0
            calendar[Calendar.MILLISECOND] = 0
            return calendar.timeInMillis
        }
    /**
     * 获取 当前 时分 00 的时间戳
     * @return
     */
    private val minuteStartMillis: Long
        private get() {
            val calendar = Calendar.getInstance()
            calendar[Calendar.SECOND] = 0
            calendar[Calendar.MILLISECOND] = 0
            return calendar.timeInMillis
        }

    /**
     * 获取 365 天前 0 点的时间戳
     * @return
     */
    private val yearAgoMillis: Long
        /**
         * Goes back 365 calendar days, then zeroes the time of day. A call at 15:42 gives local
         * midnight of the day 365 days earlier, so the value changes once per day and serves as
         * both the request start time and part of the price-line key.
         */
        private get() {
            val calendar = Calendar.getInstance()
            calendar.add(Calendar.DATE, -365)
            calendar[Calendar.HOUR_OF_DAY] = 0
            calendar[Calendar.SECOND] = 0
            calendar[Calendar.MINUTE] = 0
            calendar[Calendar.MILLISECOND] = 0
            return calendar.timeInMillis
        }

    /**
     * 获取股票详情，优先读取缓存
     * 在IO线程调用
     */
    fun fetchStockDetail(counterId: String, forceRefresh: Boolean = false): StockDetail? {
        val key = counterId + "_" + dayStartMillis
        // forceRefresh skips only the cache read; a successful response still overwrites the
        // entry.
        if (!forceRefresh) {
            val stockDetail = stockDetailLruCache[key]
            if (stockDetail != null) {
                //有缓存直接返回
                return stockDetail
            }
        }
        // execute() blocks the calling thread until the response arrives, which is why every load*
        // caller runs this on Dispatchers.IO.
        val stockDetailResult = ApiService.api.getStockDetail(counterId).execute()
        if (stockDetailResult.isSuccess()) {
            //NOTE: 请求成功，保存更新缓存信息
            stockDetailLruCache.put(key, stockDetailResult.data!!)
        }
        // On failure the cache is left as it was and null is returned, even when forceRefresh
        // bypassed a valid cached entry.
        return if (stockDetailResult.isSuccess()) {
            stockDetailResult.data
        } else null
    }

    /**
     * 读取股票详情及股票数据, 优先从缓存读取数据
     * @param targetType
     * @param targetId
     * @param counterId
     * @param forceRefresh
     * @param callback
     */
    fun loadQuoteBundle(
        targetType: String?, targetId: String?, counterId: String?,
        forceRefresh: Boolean = false, callback: ((TopicStockBundle?) -> Unit)?
    ) {
        // If any argument is empty, the callback gets null at once on the caller's thread and no
        // coroutine starts. Otherwise the callback runs later on the main thread.
        if (TextUtils.isEmpty(targetType) || TextUtils.isEmpty(targetId) || TextUtils.isEmpty(counterId)) {
            callback?.invoke(null)
            return
        }
        GlobalScope.launch(Dispatchers.IO) {
            val stockDetail = fetchStockDetail(counterId!!, forceRefresh)
            // A null detail yields tpl -1, so whether a failed detail request still loads the
            // price line and trend depends on how skipPriceLine treats -1.
            if (CommonConst.skipPriceLine(stockDetail?.tpl ?: -1)) {
                //此类型不请求股价
                withContext(Dispatchers.Main) {
                    callback?.invoke(
                        TopicStockBundle(
                            targetType,
                            targetId,
                            counterId,
                            stockDetail,
                            null,
                            null
                        )
                    )
                }
                return@launch
            }
            // The price-line and trend requests run one after the other on the same IO coroutine,
            // so the callback waits for both. Either one may be null on its own.
            val priceLine: TopicStockPriceLine? = fetchPriceLine(counterId, forceRefresh)
            val trendDetail = fetchTrendMention(targetType!!, targetId!!, counterId, forceRefresh)
            withContext(Dispatchers.Main) {
                callback?.invoke(
                    TopicStockBundle(
                        targetType,
                        targetId,
                        counterId,
                        stockDetail,
                        priceLine,
                        trendDetail
                    )
                )
            }
        }
    }

    /**
     * 获取价格走势图
     * @param counterId
     * @param forceRefresh
     * @param callback
     */
    fun loadPriceLine(
        counterId: String?, forceRefresh: Boolean = false,
        callback: ((String?, TopicStockPriceLine?) -> Unit)?
    ) {
        // An empty counterId is reported synchronously. The callback always receives the counterId
        // back, so callers can match each result to its request.
        if (TextUtils.isEmpty(counterId)) {
            callback?.invoke(counterId, null)
            return
        }
        GlobalScope.launch(Dispatchers.IO) {
            val priceLine: TopicStockPriceLine? = fetchPriceLine(counterId!!, forceRefresh)
            withContext(Dispatchers.Main) {
                callback?.invoke(
                    counterId,
                    priceLine
                )
            }
        }
    }

    /**
     * 读取股票详情和价格走势
     * @param counterId
     * @param forceRefresh
     * @param callback
     */
    fun loadDetailAndPrice(
        counterId: String?, forceRefresh: Boolean = false,
        callback: ((TopicStockBundle?) -> Unit)?
    ) {
        // Follows the same flow as loadQuoteBundle but without the trend request; the bundle's
        // target fields are always null.
        if (TextUtils.isEmpty(counterId)) {
            callback?.invoke(null)
            return
        }
        GlobalScope.launch(Dispatchers.IO) {
            val stockDetail = fetchStockDetail(counterId!!, forceRefresh)
            if (CommonConst.skipPriceLine(stockDetail?.tpl ?: -1)) {
                //此类型不请求股价
                withContext(Dispatchers.Main) {
                    callback?.invoke(
                        TopicStockBundle(
                            null,
                            null,
                            counterId,
                            stockDetail,
                            null,
                            null
                        )
                    )
                }
                return@launch
            }
            val priceLine: TopicStockPriceLine? = fetchPriceLine(counterId, forceRefresh)
            withContext(Dispatchers.Main) {
                callback?.invoke(
                    TopicStockBundle(
                        null,
                        null,
                        counterId,
                        stockDetail,
                        priceLine,
                        null
                    )
                )
            }
        }
    }

    /**
     * 获取价格走势图
     * @param counterId
     * @param forceRefresh
     * @return
     */
    fun fetchPriceLine(counterId: String, forceRefresh: Boolean = false): TopicStockPriceLine? {
        //请求数据携带的时间戳转换
        val beginTime: Long = (yearAgoMillis) / 1000
        // The key uses the seconds value sent in the request, so each counter gets at most one
        // hit-able price line per day. After midnight, yesterday's entry no longer matches.
        val key = counterId + "_" + beginTime
        if (!forceRefresh) {
            val rePriceLine = priceLineLruCache[key]
            if (rePriceLine != null) {
                return rePriceLine
            }
        }
        val priceLineResult: ApiResponse<TopicStockPriceLine>
        priceLineResult = ArticleApi.getStockPriceLine(counterId, "1000", beginTime).execute()
        if (priceLineResult.isSuccess()) {
            //NOTE: 请求成功，保存更新缓存信息
            priceLineLruCache.put(key, priceLineResult.data!!)
        }
        // As in fetchStockDetail, a failure returns null and leaves the cache untouched.
        return if (priceLineResult.isSuccess()) {
            priceLineResult.data
        } else null
    }

    /**
     * 获取股票趋势
     * @param targetType
     * @param targetId
     * @param counterId
     * @param forceRefresh
     * @param callback
     */
    fun loadTrend(
        targetType: String, targetId: String, counterId: String?,
        forceRefresh: Boolean = false,
        callback: ((String, String, String?, TopicStockTrendMention?) -> Unit)?
    ) {
        // Empty identifiers produce a synchronous null result, and all three identifiers are
        // echoed back to the callback.
        if (TextUtils.isEmpty(targetType) || TextUtils.isEmpty(targetId) || TextUtils.isEmpty(
                counterId
            )
        ) {
            callback?.invoke(targetType, targetId, counterId, null)
            return
        }
        GlobalScope.launch(Dispatchers.IO) {
            val trendMention = fetchTrendMention(targetType, targetId, counterId!!, forceRefresh)
            withContext(Dispatchers.Main) {
                callback?.invoke(
                    targetType, targetId, counterId,
                    trendMention
                )
            }
        }
    }

    /**
     * 获取股票趋势
     * @param targetType
     * @param targetId
     * @param counterId
     * @param forceRefresh
     * @return
     */
    fun fetchTrendMention(
        targetType: String, targetId: String, counterId: String?,
        forceRefresh: Boolean = false
    ): TopicStockTrendMention? {
        // The key has no time part, so an entry stays valid until the LRU evicts it, release
        // empties the cache, or forceRefresh replaces it.
        val key = targetType + "_" + targetId + "_" + counterId
        if (!forceRefresh) {
            val trendMention = stockTrendLruCache[key]
            if (trendMention != null) {
                return trendMention
            }
        }
        val mentionTrend: ApiResponse<TopicStockTrendMention?>
        mentionTrend =
            ArticleApi.getStockTrendMention(targetType, targetId, counterId).execute()
        val mentionDetail = mentionTrend.data
        // Missing data and a missing security_trends list both count as an empty list here.
        val securityTrends: List<TopicStockTrendMentionPoint> =
            mentionDetail?.security_trends ?: emptyList()
        // Only non-empty trend results are cached. An empty but successful result is still
        // returned, yet the next call requests it again.
        if (mentionTrend.isSuccess() && !securityTrends.isEmpty()) {
            //NOTE: 请求成功，保存更新缓存信息
            stockTrendLruCache.put(key, mentionDetail!!)
        }
        // The result follows only the response status, so a successful response with null data
        // also returns null.
        return if (mentionTrend.isSuccess()) {
            mentionDetail
        } else null
    }
}
