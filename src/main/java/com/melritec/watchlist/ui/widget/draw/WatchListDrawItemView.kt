/*
 * Draws one watch-list row by handing the drawing to a layer picked from the interaction mode, and
 * serves that layer its data through an inner provider. Each update call (updateStock,
 * updateStockWithoutRate, setNullPlaceholder, updateOption) rebuilds the header column list from
 * the account's saved column order and stores the quote data. It then either refreshes the layer
 * when the measured width no longer fits the column count, or only updates the layers. The
 * provider reads the view's fields when it is called. Flags such as horizontal and supportScroll
 * only take effect at the next update call.
 */
package com.melritec.watchlist.ui.widget.draw

import android.annotation.SuppressLint
import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import com.melritec.android.mdaccount.export.entity.WatchHeaderData
import com.melritec.android.mdaccount.export.entity.WatchListHeaderData
import com.melritec.common.kotlin.extends_.dpFloat as dp
import com.melritec.common.quoteCenter.QuoteUtils
import com.melritec.common.router.AppRoutes
import com.melritec.common.router.service.AccountService
import com.melritec.core.uitls.DebugLogUtil
import com.melritec.core.uitls.SortUtils
import com.melritec.watchlist.export.widget.draw.BaseDrawLayerView
import com.melritec.watchlist.export.widget.draw.DrawLayerDsl
import com.melritec.watchlist.ui.widget.draw.layer.AbstractWatchListLayer
import com.melritec.watchlist.ui.widget.draw.layer.SocialNoticeCenter
import com.melritec.watchlist.utils.WatchListUtils
import lb.quote.gateway.GetStocksFieldsResponseOuterClass.GetStocksFieldsResponse.Security

@SuppressLint("DrawAllocation")
class WatchListDrawItemView : BaseDrawLayerView {
    private var stockData: Security? = null
    private var optionData: lb.quote.gateway.OptionFieldsResponseOuterClass.OptionFieldsResponse.Security? = null
    /**
     * Passed to stock header formatting; updateStockWithoutRate and setNullPlaceholder reset it to
     * 0.0.
     */
    private var rate = 0.0
    /**
     * Headers before this index are skipped when scrolling; nothing in this class changes it, so
     * with 0 every header is kept.
     */
    private var startPosition = 0
    private var stockChgCallback: (() -> Unit)? = null

    /**
     * When true, the mode is forced to scroller and every enabled header is loaded.
     */
    private var horizontal = false
    private var textWidth = 80.dp
    private var isPortAiMode: Boolean = false
    /**
     * Supplies the saved interaction mode and the saved header column order.
     */
    private val accountService = AppRoutes.instance.openAccountService().build().create<AccountService>()

    private var supportScroll = true
    /**
     * Shared with the layer through the provider; it can hold nulls for keys missing from the
     * header map, and those draw as the placeholder.
     */
    private val headerDataList = arrayListOf<WatchListHeaderData?>()

    /**
     * Binds the provider to the current mode's layer on every call, so a mode change picks up the
     * right cached layer before its draw callback is returned.
     */
    override fun getLayerBuilder(): (DrawLayerDsl.DrawLayerBuilder.() -> Unit) {
        return getModeLayer().apply {
            setBridge(dataProvider)
        }.getDrawCallback()
    }

    // One layer instance is kept per mode
    private val modeLayerCache = hashMapOf<WatchListMode, AbstractWatchListLayer>()

    /**
     * A layer is created once per mode with its no-argument constructor, so switching back to a
     * mode reuses the same instance.
     */
    private fun getModeLayer(): AbstractWatchListLayer {
        if (modeLayerCache.contains(getWatchListMode())) {
            return modeLayerCache[getWatchListMode()]!!
        }
        val modelLayer = getWatchListMode().modeLayer.newInstance()
        modeLayerCache[getWatchListMode()] = modelLayer
        return modelLayer
    }

    /**
     * The preference is read on every call; an unknown or missing value falls back to click mode,
     * e.g. "zoom|YES" gives zoom and "" gives click.
     */
    private fun getWatchListMode(): WatchListMode {
        val interaction = accountService.getListInteraction()
        return if (horizontal) {
            WatchListMode.MODE_SCROLLER_MORE
        } else {
            when (interaction) {
                WatchListMode.MODE_SCROLLER_MORE.modeName -> WatchListMode.MODE_SCROLLER_MORE
                WatchListMode.MODE_COLUMN_MORE.modeName -> WatchListMode.MODE_COLUMN_MORE
                WatchListMode.MODE_ZOOM_MORE.modeName -> WatchListMode.MODE_ZOOM_MORE
                else -> WatchListMode.MODE_CLICK
            }
        }
    }

    /**
     * Takes the enabled headers of the current group and sorts them by index in the saved list.
     * Keys not in that list get -1 and sort first, e.g. saved [B,A] with enabled A,B,C gives
     * C,B,A. It then drops entries before startPosition.
     */
    private fun loadAllHeaders() {
        val allHeaders: List<String> = if (type == "general") {
            accountService.getGeneralHeaderColumns()
        } else {
            accountService.getOptionsHeaderColumns()
        }
        // Orders headers by their position in the saved header list
        val comparator: Function2<WatchListHeaderData, WatchListHeaderData, Int> = { o1, o2 ->
            allHeaders.indexOf(o1.key).compareTo(allHeaders.indexOf(o2.key))
        }
        WatchHeaderData.mAllData.filter { it.group == type && it.enable == true }.toMutableList().also {
            SortUtils.safeSortWith(it, Comparator { o1, o2 ->
                comparator(o1, o2)
            })
        }.map { it.key }.let {
            headerDataList.clear()
            it.forEachIndexed { index, k ->
                if (index >= startPosition) {
                    headerDataList.add(WatchHeaderData.mDataMap[k + "|${type}"])
                }
            }
        }
    }

    /**
     * Any value other than "general" loads option columns and values, but isOptionsType is true
     * only for exactly "options".
     */
    var type = "general"


    private val dataProvider = object : SocialNoticeCenter {
        override fun getHeaderValue(key: WatchListHeaderData?): String {
            // A null key shows "--"; a formatter returning null falls back to that header's own
            // default placeholder.
            return if (key == null) {
                placeholder
            } else if (type == "general") {
                WatchListUtils.getStockHeaderValue(context, key, stockData, rate) ?: key.defaultPlaceHolder
            } else {
                WatchListUtils.getOptionHeaderValue(context, key, optionData) ?: key.defaultPlaceHolder
            }
        }

        override fun getOptionData() = this@WatchListDrawItemView.optionData

        override fun getStockData() = this@WatchListDrawItemView.stockData

        override fun onStockChgClick() {
            stockChgCallback?.invoke()
        }

        override fun getHeaderDataList() = this@WatchListDrawItemView.headerDataList

        override fun isOptionsType() = type == "options"

        override fun isAiModeEnabled(): Boolean {
            return isPortAiMode
        }

        // Unlike getHeaderValue, a missing value here falls back to "--", not to a header-specific
        // placeholder.
        override fun getQuoteChange(): String {
            if (type == "general") {
                return WatchListUtils.getStockHeaderValue(
                        context, WatchListHeaderData.HEADER_DATA_QUOTE_CHANGE, stockData, rate) ?: placeholder
            }
            return WatchListUtils.getOptionHeaderValue(
                    context, WatchListHeaderData.HEADER_DATA_OPTIONS_QUOTE_CHANGE, optionData) ?: placeholder
        }

        override fun getCounterId(): String {
            // Prefers the counter id inside the stock data and uses the id from the last update
            // call otherwise.
            return stockData?.counterId ?: this@WatchListDrawItemView.counterId
        }

    }

    /**
     * Clears first, so every update starts from the current saved columns. In scroll mode, saved
     * [X,Y,Z] with startPosition 1 gives Y,Z.
     */
    private fun rebuildHeaders() {
        headerDataList.clear()
        if (horizontal) {
            loadAllHeaders()
            return
        }
        val headers: List<String> = if (type == "general") {
            accountService.getGeneralHeaderColumns()
        } else {
            accountService.getOptionsHeaderColumns()
        }

        if (supportScroll) {
            headers.forEachIndexed { index, k ->
                if (index >= startPosition) {
                    headerDataList.add(WatchHeaderData.mDataMap[k + "|${type}"])
                }
            }
        } else {
            // Fixed layout is the first saved header plus a separator; an empty saved list adds
            // null, shown as the placeholder.
            headerDataList.add(headers.firstOrNull()?.let { WatchHeaderData.mDataMap[it + "|${type}"] })
            headerDataList.add(WatchListUtils.getSeparatorHeader(type))
        }
    }

    fun setLayerHeight(layerHeight: Float) {
        // An unchanged height returns early, which skips a layer rebuild and refresh.
        if (mLayerHeight == layerHeight) return
        mLayerHeight = layerHeight
        updateLayers()
        refreshLayer()
    }

    fun setTextWidth(textWidth: Float) {
        this.textWidth = textWidth
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    // Refreshes the layer when the measured width no longer matches the header columns
    private fun requestLayoutIfNeeded(): Boolean {
        // Each column is expected to be 92dp wide, so three headers need a measured width of 276dp
        // in pixels; any other width refreshes the layer.
        val width = 92.dp.toInt()
        DebugLogUtil.log("测试组件大小", "measuredWidth=${measuredWidth}, realWidth=${headerDataList.size * width}")
        if (measuredWidth != headerDataList.size * width) {
            refreshLayer()
            return true
        }
        return false
    }

    private var counterId = ""
    /**
     * The headers must be rebuilt before the width check, because requestLayoutIfNeeded compares
     * against the new column count.
     */
    fun updateStock(counterId: String, data: Security?, rate: Double) {
        rebuildHeaders()
        this.rate = rate
        this.stockData = data
        this.counterId = counterId
        // After a refresh only a redraw is needed; otherwise the existing layers are updated in
        // place.
        if (requestLayoutIfNeeded()){
            invalidate()
        }else{
            updateLayers()
        }
    }

    fun updateStockWithoutRate(data: Security?, counterId: String) {
        rebuildHeaders()
        this.rate = 0.0
        this.stockData = data
        this.counterId = counterId
        if (requestLayoutIfNeeded()){
            invalidate()
        }else{
            updateLayers()
        }
    }

    fun setHorizontal(horizontal: Boolean) {
        this.horizontal = horizontal
    }

    fun setIsPortAiMode(isAIMode: Boolean) {
        isPortAiMode = isAIMode
    }

    /**
     * Clears the stock data, so stock headers are formatted with no data while the counter id is
     * still kept.
     */
    fun setNullPlaceholder(counterId: String) {
        rebuildHeaders()
        this.rate = 0.0
        this.stockData = null
        this.counterId = counterId
        if (requestLayoutIfNeeded()){
            invalidate()
        }else{
            updateLayers()
        }
    }

    fun setStockChgClick(call: (() -> Unit)) {
        stockChgCallback = call
    }

    fun setSupportScroll(pSupportScroll: Boolean) {
        supportScroll = pSupportScroll
    }

    /**
     * Leaves the stock data and rate unchanged; only the option data and counter id are replaced.
     */
    fun updateOption(counterId: String, optionData: lb.quote.gateway.OptionFieldsResponseOuterClass.OptionFieldsResponse.Security?) {
        this.optionData = optionData
        this.counterId = counterId
        rebuildHeaders()
        if (requestLayoutIfNeeded()) {
            invalidate()
        } else {
            updateLayers()
        }
    }

    /**
     * Shown for null header keys and for a missing quote change.
     */
    private val placeholder = "--"

    /**
     * Returns false without stock data. A suspended trade status gives true; otherwise it is true
     * only for a checkable counter that has a market price and is in pre-market or no-trade
     * status.
     */
    fun isTradingHalted(): Boolean {
        if (stockData != null) {
            val status = stockData?.field?.tradeStatus ?: 0
            val lastPrice = stockData?.field?.tradeStatus ?: 0
            return if (QuoteUtils.isSuspendedStatus(lastPrice)) {
                true
            } else {
                (QuoteUtils.isCheckableCounter(stockData?.counterId)
                        && !TextUtils.isEmpty(stockData?.field?.marketPrice)
                        && (QuoteUtils.isPreMarketStatus(status) || QuoteUtils.isNoTradeStatus(status)))
            }
        }
        return false
    }


}
