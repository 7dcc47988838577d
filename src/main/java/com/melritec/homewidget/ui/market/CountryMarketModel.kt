/*
 * Loads stock indexes for each country market, fetches their quotes and arranges them into ordered
 * market groups for display. The usual entry is loadQuoteConfig, which records each market's trade
 * status and then calls loadStockIndexes. That method fetches the allowed indexes only while the
 * list is empty, then calls refresh. refresh requests quotes for all indexes asynchronously and
 * rebuilds marketGroups. The callback is invoked by both the quote step and the sorting step, so
 * it can fire several times per load. Results are read back through marketGroups, tradeStatusOf
 * and getStockQuote.
 */
package com.melritec.homewidget.ui.market

import android.annotation.SuppressLint
import android.text.TextUtils
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.api.ApiService
import com.melritec.common.global.entity.FPageResult
import com.melritec.common.global.entity.Stock
import com.melritec.common.global.entity.StockIndex
import com.melritec.common.global.entity.StockQuoteParam
import com.melritec.common.global.entity.re.ReQuoteConfig
import com.melritec.common.global.entity.re.ReStockQuote
import com.melritec.common.kotlin.extends_.CoroutineExtends
import com.melritec.common.quoteCenter.QuoteUtils
import com.melritec.common.utils.ListDefaults
import com.melritec.core.uitls.CollectionUtils2
import com.melritec.core.uitls.SortUtils
import com.melritec.core.uitls.StringUtils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import quote.WarrantDetailView
import java.text.SimpleDateFormat
import java.util.Date
import java.util.HashSet
import java.util.LinkedHashMap
import java.util.LinkedHashSet
import java.util.Locale
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArrayList

/**
 * 国家股票指数行情
 */
class CountryMarketModel : ViewModel() {
    /**
     * Rebuilt by sortMarketGroups; copy-on-write lets readers iterate a stable snapshot while it
     * is cleared and refilled.
     */
    val marketGroups = CopyOnWriteArrayList<MarketGroup>()

    private var stockIndexes: CopyOnWriteArrayList<StockIndex> = CopyOnWriteArrayList() // 市场的股指列表
    private val subscribedCounterIds = HashSet<String>() //已订阅的股票代码
    private val marketNames = LinkedHashSet<String>() //行情配置返回的市场
    val marketTradeStatus = ConcurrentHashMap<String, Int>() //各市场的交易状态
    /**
     * Keyed by counter id; a newer quote for the same id replaces the older one.
     */
    private val stockQuotes = ConcurrentHashMap<String, Stock>() //各股票报价

    @get:SuppressLint("SimpleDateFormat")
    val isTradingHours: Boolean
        get() {
            try {
                // Hour is taken in the device's default time zone.
                val simpleDateFormat = SimpleDateFormat("HH:mm")
                val dateNow = Date(System.currentTimeMillis())
                // The range includes the whole of hour 16, so 16:59 gives true and 17:00 gives
                // false.
                return simpleDateFormat.format(dateNow)
                    .split(":")[0].toInt() in 8..16
            } catch (e: Exception) {
                return false
            }
        }

    /**
     * Empty body; refresh still calls it first.
     */
    @Deprecated("增加的时候做了一个判断")
    fun checkBeforeRefresh() {}

    fun getStockQuote(counterId: String?): Stock? {
        if (StringUtils.isEmpty(counterId)) {
            return null
        }
        return stockQuotes[counterId]
    }

    fun loadStockIndexes(call: () -> Unit) {
        if (CollectionUtils2.isEmpty(stockIndexes)) {
            // Blocking request on the calling coroutine's thread, made only while no indexes are
            // cached.
            val result = ApiService.api.getMarketIndexes("ALL").execute().data
            val items = result?.list
            val allowedMarkets = QuoteUtils.getAllowedMarkets()
            if (items != null) {
                // An empty list returns before refresh, so the callback is not invoked.
                if (CollectionUtils2.isEmpty(items)) {
                    return
                }
                stockIndexes.clear()
                items.forEach {
                    var indexMarket = QuoteUtils.marketOf(it.counter_id)
                    // All Chinese sub-markets are checked against the allowed set under the single
                    // key "CN".
                    if (QuoteUtils.isChinaMarket(indexMarket)) {
                        indexMarket = "CN"
                    }
                    if (!TextUtils.isEmpty(indexMarket) && allowedMarkets.contains(indexMarket)) {
                        stockIndexes.add(it)
                    }
                }
            }
            refresh(call)
        }
        // Runs whether or not indexes were fetched in this call.
        refresh(call)
    }

    fun tradeStatusOf(market: String): Int {
        // -1 covers an empty status map, an empty market name and an unknown market.
        if (CollectionUtils2.isEmpty(marketTradeStatus) || TextUtils.isEmpty(market)) {
            return -1
        }
        // Uppercased the same way as in updateTradeStatus, so "hk" and "HK" find the same entry.
        val normalizedMarket = market.uppercase(Locale.getDefault())
        if (!marketTradeStatus.containsKey(normalizedMarket)) {
            return -1
        }
        return marketTradeStatus[normalizedMarket] ?: -1
    }

    private fun cacheQuotes(result: FPageResult<ReStockQuote>?, call: () -> Unit) {
        result?.let {
            val quotes = result.list
            if (!CollectionUtils2.isEmpty(quotes)) {
                quotes.forEach {
                    val counterId = it.counter_id
                    it.prices?.let { stock ->
                        stock.latency = it.isLatency
                        stockQuotes[counterId] = stock
                    }
                }
            }
        }
        // Invoked even when the result is null or has no quotes.
        call.invoke()
    }

    // 按市场对股指分组，保持出现顺序
    private fun groupByMarket(): List<MarketGroup> {
        // LinkedHashMap keeps markets in the order their first index appears, e.g. indexes US, HK,
        // US give groups US then HK.
        val map = LinkedHashMap<String, MutableList<StockIndex>>()
        for (stockIndex in stockIndexes) {
            val market = QuoteUtils.normalizeMarket(QuoteUtils.marketOf(stockIndex?.counter_id))
            val list: MutableList<StockIndex>
            if (map.containsKey(market)) {
                list = map[market] ?: ArrayList()
            } else {
                list = ArrayList()
                map[market!!] = list
            }
            if (stockIndex != null) {
                list.add(stockIndex)
            }
        }
        val groups: MutableList<MarketGroup> = ArrayList()
        for ((key, value) in map) {
            groups.add(MarketGroup(value, key))
        }
        return groups
    }

    /**
     * Serialises updates, since marketNames is a plain LinkedHashSet.
     */
    @Synchronized
    private fun updateMarketStatus(quoteConfig: ReQuoteConfig?, call: () -> Unit) {
        quoteConfig?.let {
            val markets = it.markets
            if (!markets.isNullOrEmpty()) {
                // Cleared only when the config brings a non-empty market list, so a null or empty
                // config keeps the previous names and statuses.
                marketNames.clear()
                for (status in markets) {
                    val name = status.name!!.uppercase(Locale.getDefault())
                    marketNames.add(name)
                    updateTradeStatus(name, status.market_status)
                }
            }
        }
        // Runs even when the config is null.
        loadStockIndexes(call)
    }

    private fun resortMarketGroups(call: () -> Unit) {
        sortMarketGroups(call)
    }

    private fun sortMarketGroups(call: () -> Unit) {
        // With no indexes it returns without invoking the callback.
        if (CollectionUtils2.isEmpty(stockIndexes)) {
            return
        }
        val groups = groupByMarket()
        val markets: MutableList<String> = ArrayList()
        for (group in groups) {
            markets.add(group.market)
        }
        val marketOrder = ListDefaults.instance.sortMarkets(markets)
        marketGroups.clear()
        marketGroups.addAll(groups)
        // 未在排序列表中的市场排在最后
        SortUtils.sort(marketGroups, compareBy<MarketGroup?> { group ->
            val position = marketOrder.indexOf(group?.market)
            // Example: with marketOrder [HK, US] and groups US, CN, HK, the keys are 1, MAX_VALUE
            // and 0, giving HK, US, CN.
            if (position < 0) Int.MAX_VALUE else position
        })
        call.invoke()
    }

    private fun subscribeIndexQuotes(call: () -> Unit) {
        if (!CollectionUtils2.isEmpty(stockIndexes)) {
            val params: MutableList<StockQuoteParam> = ArrayList()
            for (stockIndex in stockIndexes) {
                val counterId = stockIndex?.counter_id
                if (!TextUtils.isEmpty(counterId)) {
                    // Ids are only added to this set, never removed.
                    subscribedCounterIds.add(counterId!!)
                    val param = StockQuoteParam()
                    param.counter_id = counterId
                    param.last_line_no = 0
                    param.index = 0
                    params.add(param)
                }
            }
            // The callback runs later, after the quotes arrive and are cached.
            requestStockQuote(params, call)
        }
    }

    fun loadQuoteConfig(call: () -> Unit) {
        CoroutineExtends.launch(viewModelScope) {
            // Suspends until the config arrives; updateMarketStatus and the index loading that
            // follows run in this coroutine.
            val config = ApiService.api.getQuoteConfig().await().data
            updateMarketStatus(config, call)
        }
    }

    fun requestStockQuote(counterJson: List<StockQuoteParam>, call: () -> Unit) {
        // An empty request returns without invoking the callback.
        if (CollectionUtils2.isEmpty(counterJson)) {
            return
        }
        CoroutineExtends.launch(viewModelScope) {
            val response = WarrantDetailView.instance.getStockQuotes(counterJson).await()
            // Quotes are cached and the callback invoked on the main thread.
            withContext(Dispatchers.Main) {
                cacheQuotes(response.data, call)
            }
        }
    }

    fun updateTradeStatus(market: String, tradeStatus: Int) {
        if (TextUtils.isEmpty(market)) {
            return
        }
        marketTradeStatus[market.uppercase(Locale.getDefault())] = tradeStatus
    }

    fun refresh(call: () -> Unit) {
        // Quotes are requested before sorting, but they arrive asynchronously, so the callback
        // from sortMarketGroups usually fires first.
        checkBeforeRefresh()
        subscribeIndexQuotes(call)
        sortMarketGroups(call)
    }

}
