package com.melritec.market.mvp.ui.widget

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout
import android.widget.TextView
import com.melritec.common.global.entity.StockBidAskDepths
import com.melritec.common.global.entity.StockBrokerInfo

/**
 * One side's broker queue (type 99 bid, 100 ask): a row for each of the first [setLevelCount]
 * levels with the level's price, from the depth provider, and the brokers queued at that level.
 * A tap on a row with a price hands the price to the click callback.
 */
class StockBrokerOrderView(context: Context, attrs: AttributeSet?) : LinearLayout(context, attrs) {
    private var priceClickCallBack: ((String) -> Unit)? = null
    private var depthProvider: ((Int, Boolean, String) -> StockBidAskDepths?)? = null
    private var brokers: List<StockBrokerInfo> = emptyList()
    private var type = BID
    private var levelCount = 1
    private var comparePrice: String? = null

    init {
        orientation = VERTICAL
    }

    fun setPriceClickCallBack(callBack: (String) -> Unit) {
        priceClickCallBack = callBack
    }

    fun setDepthProvider(provider: (Int, Boolean, String) -> StockBidAskDepths?) {
        depthProvider = provider
        render()
    }

    fun setComparePrice(price: String?) {
        comparePrice = price
    }

    fun setLevelCount(count: Int) {
        levelCount = count
        render()
    }

    fun setBrokerData(data: List<StockBrokerInfo>?, market: String?, type: Int) {
        brokers = data ?: emptyList()
        this.type = type
        render()
    }

    private fun render() {
        removeAllViews()
        val isBuy = type == BID
        var lastPrice = comparePrice ?: ""
        for (level in 1..levelCount) {
            val depth = depthProvider?.invoke(level, isBuy, lastPrice)
            val price = depth?.price ?: ""
            if (price.isNotEmpty()) lastPrice = price
            val names = brokers.filter { it.price_level == level }.flatMap { it.brokers ?: emptyList() }
            if (depth == null && names.isEmpty()) continue
            val row = TextView(context)
            row.text = listOf(price, names.joinToString(" ")).filter { it.isNotEmpty() }.joinToString("  ")
            row.setOnClickListener { if (price.isNotEmpty() && price != "--") priceClickCallBack?.invoke(price) }
            addView(row)
        }
    }

    companion object {
        const val BID = 99
    }
}
