/*
 * Declares an ARouter provider contract for market session state. Gateway market-time messages are
 * pushed in through the update methods, per-market status and timestamps are read back, and status
 * changes reach callbacks that are either bound to a LifecycleOwner or registered by hand. The
 * contract also creates quote subscriptions for each counter.
 */
package com.melritec.android.mdmarket.export.router

import androidx.lifecycle.LifecycleOwner
import com.alibaba.android.arouter.facade.template.IProvider
import subscription.QuoteSubscription
import follow.FollowActionListener
import lb.push.quote.gateway.QuoteMarketTimeOuterClass
import lb.quote.gateway.MarketTimeOuterClass

interface MarketQuoteService : IProvider {

    // 行情关联
    fun updateMarketTime(marketTime: MarketTimeOuterClass.MarketTime)
    fun updateSubMarketTime(subMarketTime: QuoteMarketTimeOuterClass.QuoteMarketTime.SubMarketTime)
    fun refreshMarketTime(market: String)
    fun gotoOnePictureKnowFinancial(
        counterId: String,
        stockName: String,
        desc: String? = null,
        year: Int? = null,
        period: Int? = null
    )


    // 市场状态
    fun getMarketStatus(market: String): Int
    fun getMarketTimestamp(market: String): Long
    fun getMarketOpenStatus(market: String): Int
    fun isAnyMarketOpen(vararg markets: String): Boolean
    /**
     * initCallback defaults to false. The callback receives the market string, a status type and a
     * timestamp.
     */
    fun subMarketStatus(
        markets: Array<String>,
        owner: LifecycleOwner,
        initCallback: Boolean = false,
        call: (string: String, type: Int, timestamp: Long) -> Unit
    )
    /**
     * Listeners added here have no LifecycleOwner, so the caller must remove them with
     * removeMarketListener.
     */
    fun addMarketListener(call: (string: String, type: Int, timestamp: Long) -> Unit)
    fun removeMarketListener(call: (string: String, type: Int, timestamp: Long) -> Unit)
    fun observeMarketStatuses(
        markets: Array<String>,
        owner: LifecycleOwner,
        call: (string: String, type: Int, timestamp: Long) -> Unit
    )

    fun createQuoteSubscription(
        counterId:String,
        listener: FollowActionListener,
    ):QuoteSubscription
}
