/*
 * Keeps the latest trading status and timestamp for each market and sub-market, fed by a listener
 * that init registers on QuoteDataCenter, and hands them out to lifecycle-bound callbacks.
 * updateMarketTime and updateSubMarketTime write tradeStatuses and timestamps and then notify
 * callbacks. Callbacks registered through subMarketStatus fire only when a market's status
 * changes. Callbacks registered through observeMarketStatuses fire on every report. Each callback
 * is notified only for the markets stored for it in subscribedMarkets. Each registration is
 * removed when its LifecycleOwner reaches ON_DESTROY.
 */
package com.melritec.market.service

import android.content.Context
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.LifecycleOwner
import com.alibaba.android.arouter.facade.annotation.Route
import com.melritec.android.mdmarket.export.router.MarketQuoteService
import com.melritec.common.kotlin.extends_.safeGet
import com.melritec.common.quoteCenter.QuoteDataCenter
import com.melritec.common.quoteCenter.QuoteDataListener
import com.melritec.common.quoteCenter.QuoteUtils
import com.melritec.common.router.AppRoutes
import com.melritec.common.webview.LBJsApi
import com.melritec.core.uitls.DebugLogUtil
import com.melritec.market.mvp.agent.CounterQuoteAgent
import com.melritec.market.mvp.model.data.KLineCacheCenter
import com.melritec.market.mvvm.utils.PathTitleUtils
import follow.FollowActionListener
import lb.push.quote.gateway.QuoteMarketTimeOuterClass.QuoteMarketTime.SubMarketTime
import lb.quote.gateway.MarketTimeOuterClass.MarketTime
import subscription.QuoteSubscription
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArrayList

@Route(path = "/market/quote/service")
class MarketQuoteServiceImpl : MarketQuoteService {
    /**
     * Latest status per market or sub-market code; a missing key means nothing has been reported
     * yet, and the getters read that as 0.
     */
    private val tradeStatuses = ConcurrentHashMap<String, Int>()
    private val timestamps = ConcurrentHashMap<String, Long>()
    private val statusCache = ConcurrentHashMap<String, Int>()
    /**
     * Copy-on-write lists let a callback unregister itself while the update methods are looping,
     * because each loop runs over a snapshot.
     */
    private val changeCallbacks: MutableList<(String, Int, Long) -> Unit> = CopyOnWriteArrayList()
    private val updateCallbacks: MutableList<(String, Int, Long) -> Unit> = CopyOnWriteArrayList()
    // Markets each callback listens to, keyed by the callback's hash code
    private val subscribedMarkets: MutableMap<Int, List<String>> = ConcurrentHashMap()
    /**
     * Must run before any status can arrive; update events whose payload is null are dropped here,
     * not passed on.
     */
    override fun init(context: Context?) {
        DebugLogUtil.log("测试市场状态更新", "初始化订阅")
        QuoteDataCenter.getInstance().addListener(object : QuoteDataListener {
            override fun onSubMarketTimeUpdated(
                subMarket: String?,
                timeValue: SubMarketTime?
            ) {
                timeValue?.let { updateSubMarketTime(it) }
            }

            override fun onMarketTimeUpdated(marketTime: MarketTime?) {
                if (marketTime == null) {
                    return
                }
                updateMarketTime(marketTime)
            }
        })
    }

    override fun refreshMarketTime(market: String) {
        KLineCacheCenter.getInstance()
            .deleteMinuteCacheByMarket(market)
    }

    /**
     * Returns 0 for a market that has never been reported.
     */
    override fun getMarketStatus(market: String): Int {
        return tradeStatuses[market] ?: 0
    }

    override fun getMarketOpenStatus(market: String): Int {
        return statusCache[market] ?: 0
    }

    override fun getMarketTimestamp(market: String): Long {
        return timestamps[market] ?: 0L
    }

    override fun observeMarketStatuses(
        markets: Array<String>,
        owner: LifecycleOwner,
        call: (String, Int, Long) -> Unit
    ) {
        if (markets.isEmpty()) {
            return
        }
        // Lambdas are compared by equality, so registering the same function instance twice is
        // ignored, and no second lifecycle observer is added.
        val callback = updateCallbacks.find { it == call }
        if (callback != null) {
            return
        }
        // Declared nullable and assigned afterwards so the observer's own body can refer to itself
        // and detach from the lifecycle.
        var lifecycleObserver: LifecycleObserver? = null
        lifecycleObserver = LifecycleEventObserver { source, event ->
            if (event == Lifecycle.Event.ON_DESTROY) {
                // addMarketListener removes this callback from updateCallbacks and deletes its
                // market list, so it is called no more after ON_DESTROY.
                addMarketListener(call)
                lifecycleObserver?.let {
                    owner.lifecycle.removeObserver(it)
                }
            }
        }
        owner.lifecycle.addObserver(lifecycleObserver)
        updateCallbacks.add(call)
        subscribedMarkets[call.hashCode()] = markets.toList()
    }

    override fun subMarketStatus(
        markets: Array<String>,
        owner: LifecycleOwner,
        initCallback: Boolean,
        call: (String, Int, Long) -> Unit
    ) {
        if (markets.isEmpty()) {
            return
        }
        var lifecycleObserver: LifecycleObserver? = null
        val callback =
            changeCallbacks.find { it == call }
        if (callback != null) {
            return
        }
        lifecycleObserver = LifecycleEventObserver { source, event ->
            if (event == Lifecycle.Event.ON_DESTROY) {
                removeMarketListener(call)
                lifecycleObserver?.let {
                    owner.lifecycle.removeObserver(it)
                }
            }
        }
        owner.lifecycle.addObserver(lifecycleObserver)
        changeCallbacks.add(call)
        subscribedMarkets[call.hashCode()] = markets.toList()
        // Only the first market is reported at once, with 0 and 0L if no update has arrived for it
        // yet.
        if (initCallback) {
            call.invoke(
                markets.first(),
                getMarketStatus(markets.first()),
                getMarketTimestamp(markets.first())
            )
        }
    }

    /**
     * Removes the callback from updateCallbacks and deletes its subscribedMarkets entry; an
     * unknown callback leaves both untouched.
     */
    override fun addMarketListener(call: (String, Int, Long) -> Unit) {
        if (updateCallbacks.contains(call))
            updateCallbacks.remove(call)
        if (subscribedMarkets.containsKey(call.hashCode())) {
            subscribedMarkets.remove(call.hashCode())
        }

    }

    /**
     * Does the same cleanup for changeCallbacks.
     */
    override fun removeMarketListener(call: (String, Int, Long) -> Unit) {
        if (changeCallbacks.contains(call))
            changeCallbacks.remove(call)
        if (subscribedMarkets.containsKey(call.hashCode())) {
            subscribedMarkets.remove(call.hashCode())
        }

    }

    /**
     * Unknown markets and status 0 are filtered out before QuoteUtils.isOpenStatus runs, so they
     * never count as open; an empty argument list gives false.
     */
    override fun isAnyMarketOpen(vararg markets: String): Boolean {
        return markets.map { tradeStatuses[it] ?: 0 }
            .filter { it != 0 }
            .find { QuoteUtils.isOpenStatus(it) } != null
    }

    override fun createQuoteSubscription(
        counterId: String,
        listener: FollowActionListener
    ): QuoteSubscription {
        // Each call builds a new agent; nothing is cached here.
        return CounterQuoteAgent(counterId, listener)
    }

    /**
     * 一张图看懂财报
     */
    override fun gotoOnePictureKnowFinancial(
        counterId: String,
        stockName: String,
        desc: String?,
        year: Int?,
        period: Int?
    ) {
        // Null values become empty parameters: with year null and period 4 the suffix is
        // "&year=&period=4&need_login=0".
        val url = PathTitleUtils.getPathTitle(counterId, stockName, desc ?: "") +
                "&year=${year ?: ""}&period=${period ?: ""}&need_login=0"
        AppRoutes.instance.openWebViewWithShareTitle(
            url,
            LBJsApi::class.java,
            null,
            null
        ).start()
    }

    override fun updateMarketTime(marketTime: MarketTime) {
        // The previous status is read before the overwrite so that a change can be detected.
        val preStatus = tradeStatuses[marketTime.market]
        // Both maps are written before any callback runs, so a callback that calls getMarketStatus
        // or getMarketTimestamp sees the new values.
        tradeStatuses[marketTime.market] = marketTime.tradeStatus
        timestamps[marketTime.market] = marketTime.timestamp
        // Example: status 1 reported twice for one market fires the change callbacks once, on the
        // first report only.
        if (preStatus == null || preStatus != marketTime.tradeStatus) {
            changeCallbacks.forEach {
                if (subscribedMarkets[it.hashCode()]?.contains(marketTime.market) == true) {
                    it.invoke(
                        marketTime.market,
                        marketTime.tradeStatus,
                        marketTime.timestamp
                    )
                }
            }
        }
        // Update callbacks run on every report, changed or not, after any change callbacks.
        updateCallbacks.forEach {
            if (subscribedMarkets[it.hashCode()]?.contains(marketTime.market) == true) {
                it.invoke(marketTime.market, marketTime.tradeStatus, marketTime.timestamp)
            }
        }
    }

    override fun updateSubMarketTime(subMarketTime: SubMarketTime) {
        // Sub-markets share the same maps and callback lists as markets, keyed by their own code.
        val preStatus = tradeStatuses[subMarketTime.subMarket]
        val status = subMarketTime.tradeStatus
        val market = subMarketTime.subMarket
        val timestamp = subMarketTime.timestamp
        tradeStatuses[market] = status
        timestamps[market] = timestamp
        if (preStatus == null || preStatus != status) {
            changeCallbacks.forEach {
                if (subscribedMarkets[it.hashCode()]?.contains(market) == true) {
                    it.invoke(market, status, timestamp)
                }
            }
        }
        updateCallbacks.forEach {
            if (subscribedMarkets[it.hashCode()]?.contains(market) == true) {
                it.invoke(market, status, timestamp)
            }
        }
    }
}
