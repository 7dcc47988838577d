/*
 * Base class for watch-list draw layers: each subclass supplies a drawing block through
 * getDrawCallback and reads everything it shows through the bridge object attached with setBridge.
 * Every quote read goes through that bridge, so before one is attached, or after
 * resetBridge(null), the getters return null, an empty string, an empty list or the "--"
 * placeholder instead of failing. The layer branches on whether the bridge reports an option or a
 * stock, and derives extended-hours price change, percent change, session labels and visibility
 * from the matching security. The same pair of strings is also derived for a linked ADR or HK
 * listing. Layout sizes are fixed dp/sp values, and subclasses may override the open hooks.
 */
package com.melritec.watchlist.ui.widget.draw.layer

import android.text.TextUtils
import com.melritec.android.mdaccount.export.entity.WatchListHeaderData
import com.melritec.common.kotlin.extends_.ResourceColors
import com.melritec.common.kotlin.extends_.dpFloat as dp
import com.melritec.common.kotlin.extends_.safeGet
import com.melritec.common.kotlin.extends_.sp
import com.melritec.common.quoteCenter.QuoteUtils
import com.melritec.common.utils.VendorFeatureConfig
import com.melritec.core.uitls.NumberFormatUtils
import com.melritec.core.uitls.NumberUtils
import com.melritec.watchlist.R
import com.melritec.watchlist.export.widget.draw.DrawLayerDsl
import com.melritec.watchlist.ui.widget.WatchListColorUtils
import com.melritec.watchlist.utils.WatchListManager
import java.util.ArrayList
import lb.quote.gateway.GetStocksFieldsResponseOuterClass.GetStocksFieldsResponse
import lb.quote.gateway.OptionFieldsResponseOuterClass.OptionFieldsResponse

abstract class AbstractWatchListLayer {
    /**
     * Layout metrics are in dp or sp, except defaultWidth, which is a plain Int with no unit
     * conversion.
     */
    private val topMargin = 24.dp
    /**
     * Mutable because subclasses may replace the 80dp default through setHeaderWidth.
     */
    private var headerWidth = 80.dp
    private val rowHeight = 40.dp
    private var bridge: SocialNoticeCenter? = null
    private val textPadding: Float = 18.dp
    private val placeholder = "--"
    private val defaultWidth = 20
    private val labelWidth = 42.dp
    private val valueWidth = 62.dp

    /**
     * False when no bridge is attached, so a missing bridge takes the stock branch everywhere.
     */
    private fun isOptionSource() = bridge?.isOption() == true

    // Pre-market status check; a missing status counts as 0
    private fun isTradeActive(tradeStatus: Int?): Boolean {
        // The option paths below use this as their gate, so an option shows extended data only for
        // statuses that isPreMarketStatus accepts.
        return QuoteUtils.isPreMarketStatus(tradeStatus ?: 0)
    }

    /**
     * Subclasses return a builder block that is run against DrawLayerDsl.DrawLayerBuilder to draw
     * the layer.
     */
    abstract fun getDrawCallback(): DrawLayerDsl.DrawLayerBuilder.() -> Unit

    protected fun getStockSecurity(): GetStocksFieldsResponse.Security? {
        return bridge?.getStockSecurity()
    }

    protected open fun getSmallTextSize(): Float {
        return 12.sp
    }

    protected open fun getLargeTextSize(): Float {
        // Funds draw large text one step smaller: 15sp instead of 16sp.
        val size = if (isFundSource()) 15 else 16
        return size.sp
    }

    // Returns [change percent, trading session label]
    protected fun getRangeAndStatus(): Array<String> {
        // The guards run in order, and each one yields two placeholders. They cover: option
        // without data, option overnight feature off, option outside an active status, and stock
        // without data.
        if (isOptionSource() && getOptionSecurity() == null) {
            return arrayOf(placeholder, placeholder)
        }
        if (isOptionSource() && getOptionSecurity() != null) {
            if (!VendorFeatureConfig.isOptionsOvernightEnabled()) {
                return arrayOf(placeholder, placeholder)
            }
            if (!isTradeActive(getOptionSecurity()?.field?.tradeStatus)) {
                return arrayOf(placeholder, placeholder)
            }
        }
        if (getStockSecurity() == null && !isOptionSource()) {
            return arrayOf(placeholder, placeholder)
        }
        // result[0] first holds the base price, then is replaced by the formatted percent before
        // returning.
        val result = arrayOf("", "")
        // -1 stands in when the status cannot be read. The guards above already ensure the chosen
        // security exists.
        val ts = if (isOptionSource()) {
            getOptionSecurity()?.field?.tradeStatus ?: -1
        } else {
            getStockSecurity()?.field?.tradeStatus ?: -1
        }
        val isOvernight = QuoteUtils.isOvernightStatus(ts)
        val isTradeActive = isTradeActive(ts)

        var last = ""
        val prevClose: String

        if (isOptionSource()) {
            // For options the base is the first extended snapshot's prevClose, falling back to the
            // option's regular lastDone when that string is empty. last is the snapshot's
            // lastDone.
            if (isTradeActive) {
                prevClose =
                    getOptionSecurity()?.field?.extendQuotes?.snapshotsList.safeGet(0)?.prevClose
                        ?: ""
                last =
                    (getOptionSecurity()?.field?.extendQuotes?.snapshotsList.safeGet(0)?.lastDone
                        ?: "")
                result[0] = if (prevClose.isNotEmpty()) {
                    prevClose
                } else {
                    getOptionSecurity()?.field?.lastDone ?: ""
                }
            }
        } else {
            getStockSecurity()?.let {
                // Overnight stocks compare the overnight pair. Otherwise QuoteUtils picks the base
                // from pretradingPrevClose or lastDone according to the status, and last is
                // marketPrice.
                if (isOvernight) {
                    prevClose = it.field.overnightPrice.prevClose
                    last = it.field.overnightPrice.lastDone
                } else {
                    prevClose = QuoteUtils.getUsBeforeAfterPriceBase(
                        ts,
                        it.field.pretradingPrevClose,
                        it.field.lastDone
                    )
                    last = it.field.marketPrice
                }
                result[0] = prevClose
            }

        }
        // The session label checks overnight first, then pre-market. Any other status, including
        // -1, is labelled as after-hours.
        result[1] = if (isOvernight) {
            ResourceColors.getString(R.string.market_list_trade_status_overnight_watchlist)
        } else {
            if (QuoteUtils.isPreMarketStatus(ts)) {
                ResourceColors.getString(R.string.market_list_trade_status_pre)
            } else {
                ResourceColors.getString(R.string.market_list_trade_status_after)
            }
        }
        // The change is computed from the base price and last, then formatted as a percent string.
        val range = QuoteUtils.getRange(result[0], last)
        result[0] = QuoteUtils.getRangePercent(range)
        return result
    }

    // Returns [price change, trading session label]
    protected fun getPriceChangeAndStatus(): Array<String> {
        if (isOptionSource() && getOptionSecurity() == null) {
            return arrayOf(placeholder, placeholder)
        }
        if (isOptionSource() && getOptionSecurity() != null) {
            if (!VendorFeatureConfig.isOptionsOvernightEnabled()) {
                return arrayOf(placeholder, placeholder)
            }
            if (!isTradeActive(getOptionSecurity()?.field?.tradeStatus)) {
                return arrayOf(placeholder, placeholder)
            }
        }
        if (getStockSecurity() == null && !isOptionSource()) {
            return arrayOf(placeholder, placeholder)
        }
        // During the branch, result holds the base in [0] and the last price in [1]. Both are
        // rewritten before returning.
        val result = arrayOf("", "")
        val ts = if (isOptionSource()) {
            getOptionSecurity()?.field?.tradeStatus ?: -1
        } else {
            getStockSecurity()?.field?.tradeStatus ?: -1
        }
        val isOvernight = QuoteUtils.isOvernightStatus(ts)
        val isTradeActive = isTradeActive(ts)

        val last: String
        val prevClose: String
        if (isOptionSource()) {
            // Same base fallback as getRangeAndStatus: snapshot prevClose first, otherwise the
            // option's regular lastDone.
            if (isTradeActive) {
                prevClose =
                    getOptionSecurity()?.field?.extendQuotes?.snapshotsList.safeGet(0)?.prevClose
                        ?: ""
                last =
                    (getOptionSecurity()?.field?.extendQuotes?.snapshotsList.safeGet(0)?.lastDone
                        ?: "")
                if (prevClose.isNotEmpty()) {
                    result[0] = prevClose
                } else {
                    result[0] = getOptionSecurity()?.field?.lastDone ?: ""
                }
                result[1] = last
            }
        } else {
            getStockSecurity()?.let {
                if (isOvernight) {
                    prevClose = it.field.overnightPrice.prevClose
                    last = it.field.overnightPrice.lastDone
                } else {
                    prevClose = QuoteUtils.getUsBeforeAfterPriceBase(
                        ts,
                        it.field.pretradingPrevClose,
                        it.field.lastDone
                    )
                    last = it.field.marketPrice
                }
                result[0] = prevClose
                result[1] = last

            }
        }

        val nc = result[1]
        val nlp = result[0]
        // The decimal pattern is built from the current price string, not the base, so the change
        // follows the current quote's precision.
        val df = NumberFormatUtils.decimalFormat(QuoteUtils.toNumericString(nc))
        // Change is current minus base. A null from formatWithPattern becomes the placeholder.
        result[0] = QuoteUtils.formatWithPattern(NumberUtils.subtract(nc, nlp), df) ?: placeholder
        result[1] = if (isOvernight) {
            ResourceColors.getString(R.string.market_list_trade_status_overnight_watchlist)
        } else {
            if (QuoteUtils.isPreMarketStatus(ts)) {
                ResourceColors.getString(R.string.market_list_trade_status_pre)
            } else {
                ResourceColors.getString(R.string.market_list_trade_status_after)
            }
        }

        return result
    }

    /**
     * Returns false when there is no bridge or no security, because the status is then null.
     */
    protected fun isOvernight(): Boolean {
        return if (bridge?.isOption() == true) {
            val tradeStatus = getOptionSecurity()?.let { it.field.tradeStatus }
            tradeStatus != null && QuoteUtils.isOvernightStatus(tradeStatus);
        } else {
            val tradeStatus = getStockSecurity()?.let { it.field.tradeStatus }
            tradeStatus != null && QuoteUtils.isOvernightStatus(tradeStatus);
        }
    }

    protected fun isFundSource(): Boolean {
        // A missing bridge counts as not a fund.
        return bridge?.isFund() ?: false
    }

    fun setBridge(bridge: SocialNoticeCenter) {
        this.bridge = bridge
    }

    /**
     * Unlike setBridge, this accepts null, which detaches the layer so every getter falls back to
     * its empty value.
     */
    protected fun resetBridge(bridge: SocialNoticeCenter?) {
        this.bridge = bridge
    }

    protected fun setHeaderWidth(width: Float) {
        headerWidth = width
    }

    protected fun isExtendedQuoteVisible(): Boolean {
        // A missing security for the current type hides the extended quote. The status defaults to
        // 0 when absent.
        if (isOptionSource() && getOptionSecurity() == null) {
            return false
        }
        if (getStockSecurity() == null && !isOptionSource()) {
            return false
        }
        val tradeStatus = (if (isOptionSource())
            getOptionSecurity()?.field?.tradeStatus
        else getStockSecurity()?.field?.tradeStatus)
                ?: 0
        if (isOptionSource()) {
            // Option rules, in order: the overnight feature must be enabled and the status active,
            // and overnight shows at once. Otherwise the counter must support extended quotes, the
            // first snapshot must have a non-empty lastDone, and the status must be pre- or
            // post-market.
            getOptionSecurity()?.let {
                if (!VendorFeatureConfig.isOptionsOvernightEnabled()) {
                    return false
                }
                if (!isTradeActive(it.field.tradeStatus)) {
                    return false
                }
                if (isOvernight()) {
                    return true
                }
                if (QuoteUtils.isSupportExtendedQuote(it.counterId) && !TextUtils.isEmpty(it.field?.extendQuotes?.snapshotsList.safeGet(
                        0
                    )?.lastDone) && ((QuoteUtils.isPreMarketStatus(tradeStatus)
                            || QuoteUtils.isPostMarketStatus(tradeStatus)))
                ) {
                    return true
                }
                // Returning inside let means an option never reaches the stock checks below.
                return false
            }

        } else {
            // Stocks need no feature flag. Overnight shows at once; otherwise the stock needs
            // extended-quote support, a non-empty marketPrice and a pre- or post-market status.
            getStockSecurity()?.let {
                if (QuoteUtils.isOvernightStatus(tradeStatus)) {
                    return true
                }
                if (QuoteUtils.isSupportExtendedQuote(it.counterId) && !TextUtils.isEmpty(it.field?.marketPrice) && ((QuoteUtils.isPreMarketStatus(
                        tradeStatus
                    ) || QuoteUtils.isPostMarketStatus(
                        tradeStatus
                    )))
                ) {
                    return true
                }
            }
        }
        return false
    }

    protected fun getAdrQuote(): Any? {
        // Returns null without a stock security. The related quote of kind "adr" comes back
        // untyped, so callers must cast it.
        val counterId = getStockSecurity()?.counterId ?: return null
        return WatchListManager.getInstance()
            .getRelatedQuote(counterId, "adr", null)
    }

    protected fun getDisplayName(): String {
        return bridge?.getDisplayName() ?: placeholder
    }

    protected fun getCounterId(): String {
        return bridge?.getCounterId() ?: ""
    }

    /**
     * For the quote-change column of an unlisted counter, the unlisted text replaces the value.
     * All other keys, including null, go to the bridge, or to the placeholder when no bridge is
     * attached.
     */
    protected fun getHeaderValue(key: WatchListHeaderData?): String {
        if (key?.key == WatchListHeaderData.HEADER_DATA_QUOTE_CHANGE.key && QuoteUtils.isUnlisted(
                bridge?.getCounterId()
            )
        ) {
            return ResourceColors.getString(R.string.market_text_unlisted)
        }
        return bridge?.getHeaderValue(key) ?: placeholder
    }

    protected fun getValueWidth(): Float {
        return valueWidth
    }

    protected fun getRowHeight(): Float {
        return rowHeight
    }

    /**
     * By default this shows every header the bridge provides; subclasses may filter it.
     */
    protected open fun getHeaders(): List<WatchListHeaderData> {
        return getHeaderDataList()
    }

    protected fun getHeaderDataList(): List<WatchListHeaderData> {
        // With no bridge, a new empty list is returned.
        return bridge?.getHeaderList() ?: ArrayList()
    }

    /**
     * The default gives every column the same width of 20 whatever the index.
     */
    protected open fun getColumnWidth(index: Int): Int {
        return defaultWidth
    }

    protected open fun getTextColor(
        index: Int,
        text: String,
        type: WatchListHeaderData,
        isVAHK: Boolean = false
    ): Int {
        // The default ignores index and colours by text, header type and the isVAHK flag.
        return WatchListColorUtils.textColor(text, type, isVAHK)
    }

    /**
     * Matches the initial headerWidth of 80dp.
     */
    protected open fun getMinWidth() = 80.dp


    protected fun getLastPrice(): String {
        // Options return the first snapshot's lastDone only when the overnight feature is on and
        // the status is active. Stocks return the overnight lastDone or marketPrice. Anything
        // missing gives an empty string.
        if (bridge?.isOption() == true) {
            getOptionSecurity()?.let {
                if (!VendorFeatureConfig.isOptionsOvernightEnabled()) {
                    return ""
                }
                if (!isTradeActive(it.field.tradeStatus)) {
                    return ""
                }
                return it.field.extendQuotes.snapshotsList.safeGet(0)?.lastDone ?: ""
            }
        } else {
            getStockSecurity()?.let {
                if (isOvernight()) {
                    return it.field?.overnightPrice?.lastDone ?: ""
                } else {
                    return it.field?.marketPrice ?: ""
                }
            }
        }
        return ""
    }

    protected fun getTopMargin(): Float {
        return topMargin
    }

    protected fun getBridge(): SocialNoticeCenter? {
        return bridge
    }

    protected fun getPlaceholder(): String {
        return placeholder
    }

    protected fun getDefaultWidth(): Int {
        return defaultWidth
    }

    protected fun getHeaderWidth(): Float {
        return headerWidth
    }

    /**
     * Default sizes for subclasses: mini text 10sp, bottom padding 25dp.
     */
    protected open fun getTextSizeMini(): Float {
        return 10.sp
    }

    protected open fun getPaddingBottom(): Float {
        return 25.dp
    }

    protected fun getLabelWidth(): Float {
        return labelWidth
    }

    protected fun getOptionSecurity(): OptionFieldsResponse.Security? {
        return bridge?.getOptionSecurity()
    }

    // Returns [change percent, "HK" or "ADR"] for the linked listing
    protected fun getAdrRangeAndLabel(adrInfo: GetStocksFieldsResponse.Security?): Array<String> {
        if (adrInfo == null) {
            return arrayOf(placeholder, placeholder)
        }
        val res = arrayOf("", "")
        // The percent uses the linked listing's regular prevClose and lastDone, not its
        // extended-hours fields. The label depends only on whether that listing is an HK counter.
        res[1] = if (QuoteUtils.isHkCounter(adrInfo.counterId)) "HK" else "ADR"
        res[0] = QuoteUtils.getRangePercent(
            QuoteUtils.getRange(
                adrInfo.field?.prevClose,
                adrInfo.field?.lastDone
            )
        ) ?: placeholder
        return res
    }

    // Returns [price change, "HK" or "ADR"] for the linked listing
    protected fun getAdrPriceAndLabel(adrInfo: GetStocksFieldsResponse.Security?): Array<String> {
        if (adrInfo == null) {
            return arrayOf(placeholder, placeholder)
        }
        val res = arrayOf("", "")
        res[1] = if (QuoteUtils.isHkCounter(adrInfo.counterId)) "HK" else "ADR"
        // The change is lastDone minus prevClose, formatted with a pattern built from prevClose,
        // unlike getPriceChangeAndStatus, which builds it from the current price.
        val prevClose = adrInfo.field?.prevClose
        res[0] = QuoteUtils.formatWithPattern(
            NumberUtils.subtract(
                adrInfo.field?.lastDone,
                prevClose
            ), NumberFormatUtils.decimalFormat(QuoteUtils.toNumericString("$prevClose"))
        ) ?: placeholder
        return res
    }

    /**
     * Fixed at 18dp.
     */
    protected fun getTextPadding(): Float {
        return textPadding
    }


}
