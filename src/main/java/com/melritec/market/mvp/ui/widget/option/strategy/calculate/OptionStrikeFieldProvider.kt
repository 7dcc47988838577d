/*
 * Supplies the colors, labels, prices, volumes and trade-data entries for the call or put side of
 * an option chain row, reading quote data through a default bridge or custom bridges registered
 * under tags. Each public lookup picks the row's call or put counter id, then calls
 * resolveSecurity, which calls resolveBridge. resolveBridge remembers the last custom tag and
 * bridge it used, and resolveSecurity keeps a one-entry cache keyed by counter id and tag.
 * registerCustomDataBridge and clearCustomDataBridge keep the tag map, the active custom bridge
 * and that cache in step. defaultBridge starts null, so untagged lookups return nothing until
 * setDataBridge is called.
 */
package com.melritec.market.mvp.ui.widget.option.strategy.calculate

import android.content.Context

import com.melritec.android.mdmarket.export.entity.OptionStrikeTradeData
import com.melritec.common.global.constant.CommonConst
import com.melritec.common.global.entity.OptionFieldSortBean
import com.melritec.common.global.entity.StockBidAskDepths
import com.melritec.common.global.entity.StockDetail
import com.melritec.common.kotlin.extends_.ResourceColors
import com.melritec.common.kotlin.extends_.safeGet
import com.melritec.common.quoteCenter.QuoteUtils
import com.melritec.common.router.AppRoutes
import com.melritec.common.router.service.AccountService
import com.melritec.core.uitls.NumberUtils
import com.melritec.market.R
import com.melritec.market.mvp.ui.widget.option.OptionChainRow
import com.melritec.market.mvp.ui.widget.option.OptionFieldManager
import com.melritec.market.mvp.ui.widget.option.OptionPriceUtil
import com.melritec.market.mvp.ui.widget.option.strategy.OptionStrategyUtil

import lb.quote.gateway.OptionFieldsResponseOuterClass.OptionFieldsResponse

import optionstrategy.QuoteBridge

/**
 * Default implementation of [StrikeCalculator].
 */
open class OptionStrikeFieldProvider : StrikeCalculator {
    /**
     * One-entry cache for resolveSecondarySecurity, keyed only by counterId, so a later lookup of
     * the same id through another bridge gets this earlier result back.
     */
    private var cachedSecondarySecurity: OptionFieldsResponse.Security? = null
    /**
     * Tag of the bridge held in customBridge; it starts empty and is set only by resolveBridge
     * when it selects a registered tag.
     */
    private var currentBridgeTag: String = ""
    /**
     * Tag-to-bridge map, filled by registerCustomDataBridge and emptied entry by entry through
     * clearCustomDataBridge.
     */
    protected var bridgeMap: HashMap<String, QuoteBridge> = HashMap()
    protected var defaultBridge: QuoteBridge? = null
    protected var customBridge: QuoteBridge? = null
    /**
     * Both theme colors are read once, when the object is built; getTextColor chooses between them
     * on every call.
     */
    private val textColor: Int = ResourceColors.getColor(R.color.text_color_1)
    private val textColorNight: Int = ResourceColors.getColor(R.color.text_color_1_night)
    /** Single-entry cache for resolveSecurity. */
    private var cachedSecurity: OptionFieldsResponse.Security? = null
    /**
     * Tag that cachedSecurity was resolved with; a cache hit needs both this and the counter id to
     * match.
     */
    private var cachedSecurityTag: String? = null
    /**
     * Resolved through the router at construction; it supplies the night-mode flag and the accent,
     * default and text colors used for change signs.
     */
    protected val accountService: AccountService =
        AppRoutes.instance.openAccountService().buildRoute().navigation() as AccountService



    /**
     * Field value resolver passed to [OptionStrikeTradeData].
     * Returns a closure that reads option field data by field id.
     */
    protected val fieldResolver: (String, Int) -> String? = { counterId, fieldKey ->
        val security = resolveSecurity(counterId, "option_chain")
        when (fieldKey) {
            // Every read goes through the "option_chain" tag. If that tag is registered, the read
            // also makes it the active custom tag in resolveBridge; otherwise it falls back to
            // defaultBridge. Unknown field ids yield an empty string.
            1001 -> security?.field?.lastDone
            1002 -> security?.field?.bidDepthsList?.safeGet(0)?.price
            1003 -> security?.field?.askDepthsList?.safeGet(0)?.price
            1004 -> {
                // Change rate is (lastDone - prevClose) / prevClose. For example, lastDone "10.50"
                // and prevClose "10.00" give fieldSub "0.50", then 0.05, which QuoteUtils formats.
                val changeRate = NumberUtils.divide(
                    fieldSub(security?.field?.lastDone, security?.field?.prevClose),
                    security?.field?.prevClose
                )
                QuoteUtils.formatChangeRate(changeRate)
            }
            1005 -> {
                fieldSub(security?.field?.lastDone, security?.field?.prevClose)
            }
            // Amount and open interest are numeric fields, so they are turned into strings here.
            1006 -> security?.field?.amount?.toString()
            1007 -> security?.field?.openInterest?.toString()
            1016 -> security?.field?.high
            1017 -> security?.field?.low
            1018 -> security?.field?.open
            else -> ""
        }
    }

    /**
     * A null or empty tag is ignored, and registering the same tag again replaces its bridge. If
     * the tag is the active one, the swap applies at once, and a security cached under it is
     * dropped so the next lookup reads from the new bridge.
     */
    override fun registerCustomDataBridge(bridge: QuoteBridge, tag: String?) {
        if (!tag.isNullOrEmpty()) {
            bridgeMap[tag] = bridge
            if (currentBridgeTag == tag) {
                customBridge = bridge
            }
            if (cachedSecurityTag == tag) {
                cachedSecurity = null
            }
        }
    }

    /**
     * The lookup uses the row's call or put counter id, not the counterId argument.
     */
    override fun findSecurity(
        counterId: String,
        item: OptionChainRow?,
        isCall: Boolean,
        useCustomBridge: String?
    ): OptionFieldsResponse.Security? {
        item ?: return null
        val targetCounterId = if (isCall) item.strikePrice.call_counter_id
        else item.strikePrice.put_counter_id
        return resolveSecurity(targetCounterId, useCustomBridge)
    }

    override fun getDisplayCode(
        context: Context,
        counterId: String,
        content: String,
        bean: OptionFieldSortBean,
        item: OptionChainRow?,
        isCall: Boolean,
        useQuoteExtend: Boolean,
        useCustomBridge: String?
    ): Int {
        // Without a row, security or matching field, the result is the theme text color.
        item ?: return getTextColor()

        val targetCounterId = if (isCall) item.strikePrice.call_counter_id
        else item.strikePrice.put_counter_id

        val security = resolveSecurity(targetCounterId, useCustomBridge)
        // The stock detail is fetched for the passed counterId and is used only by field 1024.
        val stockDetail = resolveBridge(useCustomBridge)?.getStockDetail(counterId)
        val arrowVisibility = security ?: return getTextColor()
        // The field id comes from the bean key.
        when (CommonConst.OptionKeyTypes.getFieldId(bean.key)) {
            // Sign of OptionPriceUtil.changeValue: zero maps to the accent color, positive to the
            // default color and negative to the account text color.
            1024 -> {
                val value = OptionPriceUtil.changeValue(arrowVisibility.field, stockDetail)
                return when {
                    value == 0.0 -> accountService.accentColor
                    value > 0.0 -> accountService.defaultColor
                    else -> accountService.textColor
                }
            }
            // These fields are colored by lastDone - prevClose. The first extended-quote snapshot
            // supplies both values when useQuoteExtend is set. For example, "3.20" and "3.00" give
            // 0.2, which maps to the default color.
            1001, 1004, 1005 -> {
                val field = arrowVisibility.field ?: return accountService.accentColor
                var latestPrice = ""
                var previousClose = ""
                if (useQuoteExtend) {
                    latestPrice = field.extendQuotes.snapshotsList.safeGet(0)?.lastDone ?: ""
                    previousClose = field.extendQuotes.snapshotsList.safeGet(0)?.prevClose ?: ""
                } else {
                    latestPrice = field.lastDone
                    previousClose = field.prevClose
                }
                // A missing price is treated as no change, so it gets the accent color.
                if (latestPrice.isEmpty() || previousClose.isEmpty()) {
                    return getColorForChange(0.0)
                }
                return getColorForChange(NumberUtils.subtractAsDouble(latestPrice, previousClose))
            }
        }
        return getTextColor()
    }

    /**
     * Returns a session label only when the row's support_extend flag is 1, extended trading is
     * enabled, the security supports it and the trade status is an extended one; in all other
     * cases it returns null.
     */
    override fun getDisplayText(
        context: Context,
        counterId: String,
        item: OptionChainRow?,
        isCall: Boolean,
        useCustomBridge: String?
    ): String? {
        item ?: return null

        val supportExtend = if (isCall) {
            item.strikePrice.call_support_extend == 1
        } else {
            item.strikePrice.put_support_extend == 1
        }

        val targetCounterId = if (isCall) {
            item.strikePrice.call_counter_id
        } else {
            item.strikePrice.put_counter_id
        }

        val security = resolveSecurity(targetCounterId, useCustomBridge)
        // A missing security or field gives status 0 before the extended-status check.
        val tradeStatus = security?.field?.tradeStatus ?: 0

        if (supportExtend && OptionStrategyUtil.isExtendTradingEnabled() && security?.supportExtend == true
            && OptionStrategyUtil.isExtendTradingStatus(tradeStatus)) {
            // Overnight is checked first, then pre-market, then post-market; an extended status
            // matching none of these yields null.
            return when {
                QuoteUtils.isOvernightStatus(tradeStatus) -> ResourceColors.getString(R.string.market_list_trade_status_overnight)
                QuoteUtils.isPreMarketStatus(tradeStatus) -> ResourceColors.getString(R.string.option_chain_trade_status_pre)
                QuoteUtils.isPostMarketStatus(tradeStatus) -> ResourceColors.getString(R.string.market_list_trade_status_after)
                else -> null
            }
        }

        return null
    }

    /**
     * Unknown or empty tags are ignored. Clearing the active tag nulls customBridge but keeps
     * currentBridgeTag, so later lookups with that tag fall back to defaultBridge.
     */
    override fun clearCustomDataBridge(tag: String?) {
        if (!tag.isNullOrEmpty() && bridgeMap.containsKey(tag)) {
            if (currentBridgeTag == tag) {
                customBridge = null
            }
            bridgeMap.remove(tag)
        }
    }

    /**
     * This bridge serves every lookup whose tag is null, empty or not registered.
     */
    override fun setDataBridge(bridge: QuoteBridge) {
        defaultBridge = bridge
    }

    override fun getPriceText(
        context: Context,
        counterId: String,
        bean: OptionFieldSortBean,
        item: OptionChainRow?,
        isCall: Boolean,
        useQuoteExtend: Boolean,
        useCustomBridge: String?
    ): String {
        // "--" is returned for a missing row, a missing security or an empty formatted value.
        item ?: return "--"

        val targetCounterId = if (isCall) item.strikePrice.call_counter_id
        else item.strikePrice.put_counter_id

        val security = resolveSecurity(targetCounterId, useCustomBridge)
        val stockDetail = resolveBridge(useCustomBridge)?.getStockDetail(counterId)

        if (security == null) {
            return "--"
        }

        val value = OptionFieldManager.getFieldValue(context, security, bean, stockDetail, useQuoteExtend)

        return value.ifEmpty { "--" }
    }

    override fun getVolumeText(
        context: Context,
        counterId: String,
        bean: OptionFieldSortBean,
        item: OptionChainRow?,
        isCall: Boolean,
        useQuoteExtend: Boolean,
        useCustomBridge: String?
    ): String {
        // A missing row shows "0"; a null security is still passed to OptionFieldManager, which
        // decides the volume text.
        item ?: return "0"

        val targetCounterId = if (isCall) item.strikePrice.call_counter_id
        else item.strikePrice.put_counter_id

        val security = resolveSecurity(targetCounterId, useCustomBridge)
        return OptionFieldManager.getFieldDepthVolume(security, bean, useQuoteExtend)
    }

    override fun buildTradeData(
        item: OptionChainRow,
        isCall: Boolean,
        expireDate: String?
    ): List<OptionStrikeTradeData> {
        // Returns a single-entry list; fieldResolver is handed over so the trade data can read
        // fields later through the "option_chain" bridge. A null expiry becomes an empty string.
        val counterId = if (isCall) item.strikePrice.call_counter_id
        else item.strikePrice.put_counter_id
        val strikePrice = item.strikePrice.price
        val expDate = expireDate ?: ""
        return arrayListOf(OptionStrikeTradeData(counterId, strikePrice, isCall, expDate, fieldResolver))
    }

    /**
     * Add two decimal-string values with specified scale.
     * Returns "--" if either input is invalid.
     */
    protected fun fieldAdd(base: String?, value: String?, length: Int = 2): String {
        // "--" is treated like a missing value; for example, fieldAdd("1.20", "--") returns "--"
        // without calling NumberUtils.
        return if (!base.isNullOrEmpty() && !value.isNullOrEmpty() &&
            base != "--" && value != "--")
            NumberUtils.addToString(base, value, length)
        else
            "--"
    }

    /**
     * Subtract two decimal-string values with specified scale.
     * Returns "--" if either input is invalid.
     */
    protected fun fieldSub(base: String?, value: String?, length: Int = 2): String {
        return if (!base.isNullOrEmpty() && !value.isNullOrEmpty() &&
            base != "--" && value != "--")
            NumberUtils.subtractToString(base, value, length)
        else
            "--"
    }

    /**
     * Resolve security for the given counter ID, with optional custom bridge override.
     * Uses a single-entry cache keyed by counterId and bridge tag.
     */
    protected fun resolveSecurity(counterId: String?, useCustom: String?): OptionFieldsResponse.Security? {
        // A null result is never cached as a hit, so missing securities are queried again on every
        // call. Alternating between the call and put ids also refetches each time, since only one
        // entry is kept.
        if (counterId.isNullOrEmpty()) return null
        // Return cached result if counterId and bridge tag match
        cachedSecurity?.let { if (it.counterId == counterId && cachedSecurityTag == useCustom) return it }
        // resolveBridge may change the active custom tag as a side effect.
        val result = resolveBridge(useCustom)?.getSecurity(counterId)
        cachedSecurity = result
        cachedSecurityTag = useCustom
        return result
    }

    /**
     * Resolve secondary security for a different counterId.
     * Uses single-entry cache keyed by counterId, separate from the primary [resolveSecurity] cache.
     */
    protected fun resolveSecondarySecurity(counterId: String?, useCustom: String?): OptionFieldsResponse.Security? {
        if (counterId.isNullOrEmpty()) return null
        // The tag is not compared here, unlike in resolveSecurity.
        cachedSecondarySecurity?.let { if (it.counterId == counterId) return it }
        val result = resolveBridge(useCustom)?.getSecurity(counterId)
        cachedSecondarySecurity = result
        return result
    }

    /**
     * Resolve color based on theme configuration.
     */
    protected fun getTextColor(): Int {
        // Picks text_color_1_night only when accountService.isNightMode is true.
        return if (accountService.isNightMode) {
            textColorNight
        } else {
            textColor
        }
    }

    /**
     * Resolve data bridge to use (default or custom).
     */
    protected fun resolveBridge(useCustom: String?): QuoteBridge? {
        // Fast path: the tag is already active and its bridge is still set. An empty tag at start
        // fails here because customBridge is null.
        if (currentBridgeTag == useCustom && customBridge != null) {
            return customBridge
        }
        // A registered tag becomes the active one and its bridge is kept for the fast path.
        if (!useCustom.isNullOrEmpty() && bridgeMap.containsKey(useCustom)) {
            currentBridgeTag = useCustom
            customBridge = bridgeMap[useCustom]
        } else {
            // Null, empty or unregistered tags use defaultBridge and leave the active tag
            // unchanged.
            return defaultBridge
        }
        return customBridge
    }

    /**
     * Extract the appropriate ask_depths based on whether the stock is in overnight trading session.
     */
    protected fun StockDetail.getEffectiveAskDepths(): List<StockBidAskDepths>? {
        // The overnight trading status selects the overnight book; any other status uses the
        // regular depths.
        return if (QuoteUtils.isOvernightStatus(trade_status)) {
            overnight_ask_depths
        } else {
            ask_depths
        }
    }

    /**
     * Extract the appropriate bid_depths based on whether the stock is in overnight trading session.
     */
    protected fun StockDetail.getEffectiveBidDepths(): List<StockBidAskDepths>? {
        // Same session rule as getEffectiveAskDepths, applied to the bid side.
        return if (QuoteUtils.isOvernightStatus(trade_status)) {
            overnight_bid_depths
        } else {
            bid_depths
        }
    }

    /**
     * Resolve sign color of rate based on rate value.
     */
    protected fun getColorForChange(change: Double): Int {
        // Exactly zero maps to the accent color, positive to the default color and negative to the
        // account text color; the 1001, 1004 and 1005 branches use this mapping.
        return when {
            change == 0.0 -> accountService.accentColor
            change > 0 -> accountService.defaultColor
            else -> accountService.textColor
        }
    }
}
