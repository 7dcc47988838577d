/*
 * Holds the stateless rules the order-entry screen applies to a counter: tick sizes and snapping
 * prices onto them, display scale, quantity from available funds, allowed time-in-force values,
 * sessions and order kinds, and the strings a request needs for side and position. Price work runs
 * from the built-in market tables in getTickSize, through getPriceStep (a counter's own bid_sizes
 * bands take priority), into roundToTick, floorToTick, roundToValidPrice, getPriceScale and the
 * DecimalFormat builders. Permission checks combine AppConfigManager and TenantConfigManager
 * flags, SettingsManager lite mode and per-counter OrderStockInfo data. The object keeps no
 * mutable state of its own, so its methods can be called in any order.
 */
package com.melritec.android.mdtrade.export.util

import android.text.TextUtils
import com.melritec.android.mdtrade.export.entity.BidSize
import com.melritec.android.mdtrade.export.entity.DealInfoBean
import com.melritec.android.mdtrade.export.entity.OrderStockInfo
import com.melritec.android.mdtrade.export.manger.OptionPositionManager
import com.melritec.android.mdtrade.export.viewmodel.StockDealViewModel
import com.melritec.common.global.constant.CommonConst
import com.melritec.common.global.entity.StockBidAskDepths
import com.melritec.common.global.entity.StockHold
import com.melritec.common.kotlin.extends_.safeGet
import com.melritec.common.kotlin.extends_.toSafeBigDecimal
import com.melritec.common.kotlin.extends_.toSafeDouble
import com.melritec.common.manager.AppConfigManager
import com.melritec.common.manager.TenantConfigManager
import com.melritec.common.quoteCenter.QuoteUtils
import com.melritec.common.router.AppRoutes
import com.melritec.common.router.service.AccountService
import com.melritec.common.utils.VendorFeatureConfig
import com.melritec.common.ws.WSQuoteManager
import com.melritec.core.uitls.CollectionUtils2
import com.melritec.core.uitls.DateUtils
import com.melritec.core.uitls.NumberFormatUtils
import com.melritec.core.uitls.NumberUtils
import com.melritec.core.uitls.NumberUtils2
import com.melritec.core.uitls.StringUtils
import lb.quote.gateway.DepthOuterClass
import com.melritec.mdtrade.utils.OrderTypeHelper
import settings.SettingsManager
import tick.TickUtils
import java.math.BigDecimal
import java.math.RoundingMode
import java.text.DecimalFormat
import java.util.ArrayList
import java.util.Locale
import kotlin.jvm.JvmOverloads

object TradeOrderHelper {
    /**
     * Exposes the object itself as a static field, so Java callers can write
     * TradeOrderHelper.instance.
     */
    @JvmField
    val instance: TradeOrderHelper = this

    /**
     * Small nudge added before round-down formatting. A double such as 0.29 can be stored just
     * below its decimal value, and without the nudge a DOWN format would cut it to 0.28.
     */
    const val EPSILON = 0.000000001

    /**
     * 获取Tick 大小.
     */
    private fun getTickSize(price: String?,counterId:String?):Double{
        // Built-in tick table, used when a counter has no bid_sizes bands. A blank price or
        // counter, a US option, or an unknown market all fall back to 0.01, as does any value that
        // matches no branch below.
        if(price.isNullOrBlank()|| counterId.isNullOrBlank()){
            return 0.01
        }
        // US options get no table of their own here and always step by 0.01.
        if(QuoteUtils.isUsOption(counterId)){
            //没有Tick Size
            return 0.01
        }
        val market = QuoteUtils.getMarket(counterId)
        if(market.isNullOrBlank()){
            return 0.01
        }
        // Each band below includes its upper bound. For example, an HK non-CBBC price of exactly
        // 10 takes 0.01, while 10.001 takes 0.02.
        val itemPrice = NumberUtils2.parseDouble(price)
        // HK uses two ladders: one when QuoteUtils.isCbbc is true and a finer-grained ladder at
        // low prices otherwise. An HK CBBC priced at 3 takes 0.002, while an ordinary HK counter
        // priced at 3 takes 0.01.
        if("HK".equals(market,true)){
            if(QuoteUtils.isCbbc(counterId)){
                //牛熊证
                if (itemPrice <= 1) {
                    return 0.001
                } else if (itemPrice > 1 && itemPrice <= 5) {
                    return 0.002
                } else if (itemPrice > 5 && itemPrice <= 10) {
                    return 0.005
                } else if (itemPrice > 10 && itemPrice <= 20) {
                    return 0.01
                } else if (itemPrice > 20 && itemPrice <= 100) {
                    return 0.02
                } else if (itemPrice > 100 && itemPrice <= 200) {
                    return 0.05
                } else if (itemPrice > 200 && itemPrice <= 500) {
                    return 0.1
                } else if (itemPrice > 500 && itemPrice <= 1000) {
                    return 0.2
                } else if (itemPrice > 1000 && itemPrice <= 2000) {
                    return 0.5
                } else if (itemPrice > 2000) {
                    return 1.0
                }
            } else {
                if (itemPrice <= 0.25) {
                    return 0.001
                } else if (itemPrice > 0.25 && itemPrice <= 0.5) {
                    return 0.005
                } else if (itemPrice > 0.5 && itemPrice <= 10) {
                    return 0.01
                } else if (itemPrice > 10 && itemPrice <= 20) {
                    return 0.02
                } else if (itemPrice > 20 && itemPrice <= 100) {
                    return 0.05
                } else if (itemPrice > 100 && itemPrice <= 200) {
                    return 0.1
                } else if (itemPrice > 200 && itemPrice <= 500) {
                    return 0.2
                } else if (itemPrice > 500 && itemPrice <= 1000) {
                    return 0.5
                } else if (itemPrice > 1000 && itemPrice <= 2000) {
                    return 1.0
                } else if (itemPrice > 2000 && itemPrice <= 5000) {
                    return 2.0
                } else if (itemPrice > 5000) {
                    return 5.0
                }
            }
        }else if("US".equals(market,true)){
            // US uses 0.01 from 1 upward and 0.0001 below 1, so 0.85 steps by 0.0001.
            if(itemPrice >= 1){
                return 0.01
            }else{
                return 0.0001
            }
        }else if("SG".equals(market,true)){
            // SG price bands: up to 0.2 steps by 0.001, above 0.2 up to 1 steps by 0.005, and
            // above 1 steps by 0.01.
            if (itemPrice <= 0.2) {
                return 0.001
            } else if (itemPrice > 0.2 && itemPrice <= 1) {
                return 0.005
            }else if(itemPrice > 1){
                return 0.01
            }
        }else if("UK".equals(market,true)) {
            // UK, DE and AU use one flat tick whatever the price.
            return 0.0001
        }else if("DE".equals(market,true)) {
            return 0.001
        }else if("AU".equals(market,true)) {
            return 0.001
        }
        return 0.01
    }
    /**
     * 格式化交易下单-价格.
     */
    fun getPriceFormat(counterId:String?,value: Double?, bidSizes: List<BidSize>?, roundingMode: RoundingMode?): DecimalFormat {
        // The number of decimals shown follows the tick size at this price. For example, a 0.005
        // step yields a three-decimal format.
        val decimal = getPriceScale(counterId,value, bidSizes)
        return createDecimalFormat(decimal, roundingMode)
    }

    /**
     * 获取下单的价格间隔.
     * @param price 参考价格
     * @param bidSizes 买入价格间隔
     * @return 价格间隔数值
     */
    fun getPriceStep(counterId:String?, price: Double?, bidSizes: List<BidSize>?): Double {
        // A null price is treated as 0.0, so it lands in the lowest band of whichever table
        // applies.
        val itemPrice = price ?: 0.0
        // 如果买入间隔为空，返回默认间隔
        if (CollectionUtils2.isEmpty(bidSizes)) {
            return getTickSize(itemPrice.toString(),counterId)
        } else {
            // Each band is open at str_proceed and closed at end_proceed, so a price equal to a
            // band's start belongs to the band before it. A price that matches no band takes the
            // first band's bid_size. Only if that is null does it fall back to the tick table.
            for (bidSize in bidSizes!!) {
                // 价格区间筛选，如果价格在指定的区间上，返回对应的变动价格间隔
                if (itemPrice > NumberUtils2.parseDouble(bidSize.str_proceed) && itemPrice <= NumberUtils2.parseDouble(bidSize.end_proceed)) {
                    return NumberUtils2.parseDouble(bidSize.bid_size)
                }
            }
            // 如果价格不在间隔区间，取第一个间隔值
            val firstBidSize = bidSizes.safeGet(0) as BidSize?
            return firstBidSize?.bid_size?.let { NumberUtils2.parseDouble(it) }?:getTickSize(itemPrice.toString(),counterId)
        }
    }

    /**
     * 获取可买入的数量.
     *
     * @param purchase 可买入数量原始数据
     * @param level    class等级
     */
    fun getPurchaseByLevel(purchase: Map<String, Any?>?, level: String?): String {
        // A null map, a null level, a missing key or a null value each give an empty string, never
        // null.
        if (purchase == null) {
            return ""
        }
        if (level == null) {
            return ""
        }
        val realClass = level.lowercase(Locale.ROOT)
        // The level is lowercased into the key, so level "B" reads "purchase_b".
        val realKey = String.format("purchase_%s", realClass)
        if (!purchase.containsKey(realKey)) {
            return ""
        }
        val realValue = purchase[realKey]
        return realValue?.toString() ?: ""
    }

    /**
     * 获取下单的Money的Key
     */
    fun getOrderTypeCode(orderType:Int):String{
        // Maps only the listed integers to letter codes. Every other value, including 2 and 4,
        // gives an empty string.
        return when(orderType){
            0->{
                "A"
            }
            1->{
                "B"
            }
            3->{
                "E"
            }
            5->{
                "D"
            }
            6->{
                "C"
            }
            else -> ""
        }
    }
    /**
     * 获取支持的有效期的值.
     *
     * @param counterId 股票counterId
     * @param dealType  交易类型
     * @return 支持的有效期列表
     */
    fun getSupportedTimeInForces(counterId: String?, dealType: String?, orderStockInfo: OrderStockInfo?): List<Int> {
        // The base list is filtered only in full mode and only when the counter's channel_infos
        // returns a list for this deal type. Otherwise the base list is returned unchanged.
        val baseTimeInForces: List<Int> = getBaseTimeInForces(counterId, dealType, orderStockInfo)
        if (SettingsManager.getInstance().isLiteMode()) {
            return baseTimeInForces
        }
        if (orderStockInfo?.channel_infos == null) {
            return baseTimeInForces
        }
        val channel = orderStockInfo.channel_infos
        // A null answer from the channel means the exchange gives no restriction, so the base list
        // stands.
        val timeInForcesFromExchangeInfo = channel?.getOrderTypeSupportTimeInForces(dealType)
            ?: return baseTimeInForces

        // 与基础支持列表取交集（过滤股票不支持的有效期）
        val supportedTimeInForces: MutableList<Int> = ArrayList()
        // Keeps the base list's order. For example, base [0, 1, 6] against exchange [1, 3] yields
        // [1].
        for (baseTimeInForce in baseTimeInForces) {
            if (timeInForcesFromExchangeInfo.contains(baseTimeInForce)) {
                supportedTimeInForces.add(baseTimeInForce)
            }
        }
        return supportedTimeInForces
    }

    /**
     * 获取基础支持的有效期列表（不区分交易所，用于后续过滤）.
     *
     * @param counterId 股票counterId
     * @param dealType  交易类型
     * @return 基础支持的有效期列表
     */
    fun getBaseTimeInForces(counterId: String?, dealType: String?, orderStockInfo: OrderStockInfo?): List<Int> {
        // GTC-only counters short-circuit every other rule.
        if (QuoteUtils.isGtcOnly(counterId)) {
            // 只支持 GTC (1)
            return mutableListOf(1)
        }

        val ioc = 3
        val fok = 5
        val iocAndFok: MutableList<Int> = mutableListOf<Int>(ioc, fok)

        // SG IOC/FOK needs full mode, an SG stock and the tenant flag all at once.
        val supportSgIocFok: Boolean = !SettingsManager.getInstance().isLiteMode() &&
                QuoteUtils.isSgStock(counterId) &&
                TenantConfigManager.getInstance().isFeatureEnabled("sg_tif_ioc_fok")
        // For SG market orders ("MO"), IOC and FOK replace the normal list entirely.
        if (supportSgIocFok && "MO" == dealType) {
            return iocAndFok
        }

        // getTimeInForceList returns a fresh list, so appending to it below does not affect other
        // callers. Without GTD support only 0 is offered.
        val supportedTypes: MutableList<Int> =if (isGtdSupported(counterId, dealType, orderStockInfo)){
            getTimeInForceList().toMutableList()
        }else{
            mutableListOf(0)
        }

        // SG limit orders add IOC and FOK to what is already there. For example, with GTD
        // unsupported the result is [0, 3, 5].
        if (supportSgIocFok && "LO" == dealType) {
            supportedTypes.addAll(iocAndFok)
        }

        return supportedTypes
    }

    /**
     * 格式化下单的价格
     * @param value 原始输入金额
     * @param counterId 股票代码
     * @param bidSizes 买入间隔价格
     */
    fun formatPrice(value: Double, counterId: String?, bidSizes: List<BidSize>?): String? {
        // With a counter id, the value is cut down (not rounded) to the tick-derived scale.
        // Without one, the raw Double text is returned, for example "1.2345".
        val formatPrice: String?
        if (!TextUtils.isEmpty(counterId)) {
            // 如果包含counterId，根据付款规则，进行其他的格式化（根据买入间隔表）
            val formatDecimal = getRoundDownFormat(counterId, value, bidSizes)
            // EPSILON keeps binary error from dropping a whole tick when the value is cut down.
            formatPrice = NumberFormatUtils.format(value + EPSILON, formatDecimal)
        } else {
            // 如果没有counterId，直接返回数值的String
            formatPrice = value.toString()
        }
        return formatPrice
    }

    /**
     * 是否是特殊的交易方式（隐藏货币，隐藏手续费）.
     */
    fun isSpecialOrderType(dealType: String?): Boolean {
        return OrderTypeHelper.isSpecialOrderType(dealType)
    }

    /**
     * 判断是否为模拟账户.
     */
    fun isDemoAccount(): Boolean {
        // Looks up the account service through the router on every call. When no first capital
        // account exists, the result is false.
        val accountService = AppRoutes.instance.openAccountService().build().navigation() as AccountService
        return accountService.getFirstCapitalAccount()?.isDemo ?: false
    }


    fun hasPosition(counterId: String?): Boolean {
        if (TextUtils.isEmpty(counterId)) {
            return false
        }
        // The quantity passes through its string form into BigDecimal, so only a strictly positive
        // holding counts. Zero and short positions return false.
        val position = OptionPositionManager
            .getPositionQuantity(counterId).toString()
        val value = BigDecimal(position)
        return value.compareTo(BigDecimal.ZERO) > 0
    }

    /**
     * Returns a pair of (has stock, quantity). A null hold gives (false, -1.0) as the marker for
     * "no data".
     */
    fun getHoldQuantity(
        stockHold: StockHold? = null,
        isAvailable: Boolean = false
    ): Pair<Boolean, Double> {
        if (stockHold == null) {
            return Pair(false, -1.0)
        }
        val quantity = if (isAvailable) {
            NumberUtils2.parseDouble(stockHold.available_quantity)
        } else {
            NumberUtils2.parseDouble(stockHold.quantity)
        }
        // Zero counts as having stock here, because the test is greater than or equal to zero.
        val hasStock = BigDecimal(quantity.toString()) >= BigDecimal.ZERO
        return Pair(hasStock, quantity)
    }

    /** Whether the app trades the counter at all (a valid, tradable market; no indexes). */
    fun isDealSupported(counterId: String?): Boolean = QuoteUtils.isTradeSupported(counterId)

    /**
     * A null status is passed on as 0.
     */
    fun isTradeable(tradeStatus: Int?): Boolean = QuoteUtils.isTradeableStatus(tradeStatus ?: 0)

    /**
     * True only when the counter's chain type is "TN", compared case-insensitively. An empty
     * counter or empty chain type gives false.
     */
    fun isTnMarket(counterId: String?) :Boolean{
        if (TextUtils.isEmpty(counterId)) return false
        val chainType = QuoteUtils.getChainType(counterId)
        if (TextUtils.isEmpty(chainType)) return false
        return "TN".equals(chainType,ignoreCase = true)
    }

    /** The price cannot follow the quote (bid 1, last, ask 1): a counter with no live book, such as a Tn one. */
    fun isTraceTypeUnsupported(counterId: String?): Boolean = isTnMarket(counterId)

    /** Orders with no price of their own get no tip on how far the price is from the book. */
    fun isOffsetTipUnsupported(dealType: String?): Boolean = OrderTypeHelper.isNoPriceOrderType(dealType)

    /**
     * 判断是否是 GTD 订单.
     */
    fun isGoodTillDate(dealType: String?): Boolean {
        // Exact, case-sensitive match on "GT", unlike isStrategyDealType, which ignores case.
        return "GT" == dealType
    }

    /** A strategy order (the grid, "GT") rather than a plain one. */
    fun isStrategyDealType(dealType: String?): Boolean = "GT".equals(dealType, true)

    /**
     * The side (1 buy, 2 sell) the pre-trade checks take for an order of [orderAction]: anything
     * but a sell counts as a buy. The holding ([position]) does not change the side; the chain's
     * own steps read it.
     */
    fun getOrderAction(orderAction: Int, position: Double): Int = if (orderAction == 2) 2 else 1

    fun isConditionOrderSupported(market: String?): Boolean {
        // In Kotlin && binds tighter than ||, so this reads: US, or HK, or (full mode and CN), or
        // (full mode and SG and the tenant flag).
        return QuoteUtils.isUsMarket(market) ||
                QuoteUtils.isHkMarket(market) ||
                !SettingsManager.getInstance().isLiteMode() && QuoteUtils.isCnMarket(market) ||
                !SettingsManager.getInstance().isLiteMode() &&
                QuoteUtils.isSgMarket(market) &&
                TenantConfigManager.getInstance().isFeatureEnabled("trade_stock_condition_order")
    }
    /**
     * Both the app-level and the tenant-level flag, under the same key, must be on.
     */
    fun isDayTradeModeEnabled(): Boolean {
        return AppConfigManager.getInstance()
                .isFeatureEnabled("day_trade_mode") &&
                TenantConfigManager.getInstance()
                        .isFeatureEnabled("day_trade_mode")
    }

    /**
     * The app flag and the tenant flag use different keys here ("grid_trade" vs
     * "trade_grid_order"), and both must be on.
     */
    fun isGridTradeEnabled(): Boolean {
        return AppConfigManager.getInstance().isFeatureEnabled(
            "grid_trade"
        ) && TenantConfigManager.getInstance().isFeatureEnabled(
            "trade_grid_order"
        )
    }

    /**
     * Exclusions are checked first (US option, CN stock, grid-excluded counter, lite mode). The
     * feature flags are consulted only for counters that pass them all.
     */
    fun isGridOrderSupported(counterId:String?):Boolean{
        //美股期权不支持网格
        if(QuoteUtils.isUsOption(counterId)){
            return false
        }
        if (QuoteUtils.isCnStock(counterId)) {
            return false
        }
        if (QuoteUtils.isGridExcluded(counterId)) {
            return  false
        }
        if (SettingsManager.getInstance().isLiteMode()) {
            return false
        }
        return isGridTradeEnabled()
    }

    /**
     * GTD requires stock info and a counter id, and the decision is left to
     * OrderStockInfo.isSupportGtd for the deal type.
     */
    fun isGtdSupported(
        counterId: String?,
        dealType: String?,
        orderStockInfo: OrderStockInfo?
    ): Boolean {
        if (orderStockInfo == null) {
            return false
        }
        if (TextUtils.isEmpty(counterId)) {
            return false
        }
        // Stock info with tag 3 never supports GTD, whatever isSupportGtd would say.
        if (orderStockInfo.tag == 3) {
            return false
        }
        return orderStockInfo.isSupportGtd(dealType)
    }

    /**
     * Applies only to US options, and only while the vendor overnight-options switch is on.
     */
    fun isPreMarketSupported(info: OrderStockInfo?, dealType: String?): Boolean {
        if (info == null || dealType == null) {
            return false
        }
        if (!QuoteUtils.isUsOption(info.counter_id)) {
            return false
        }

        // 先检查特性开关，如果整体关闭则直接返回 false
        if (!VendorFeatureConfig.isOptionsOvernightEnabled()) {
            return false
        }

        // A session list from the channel is authoritative, whether it includes pre-market or not.
        if (info.channel_infos != null) {
            val channel = info.channel_infos
            val supportSessions = channel?.getOrderTypeSupportSessions(dealType)
            if (supportSessions != null) {
                return supportSessions.contains(CommonConst.SESSION_TYPE_PRE_MARKET)
            }
        }

        // Without a channel session list, pre-market falls back to the stock's option-extend flag
        // and is limited to limit orders ("LO").
        return info.isSupport_option_extend && "LO" == dealType
    }

    /**
     * 是否支持夜盘交易.
     */
    fun isOvernightSupported(info: OrderStockInfo?, dealType: String?): Boolean {
        // Same precedence as the pre-market check, but for any market: the channel's sessions
        // decide first, and otherwise only "LO" orders on counters with isSupport_overnight
        // qualify.
        if (info == null || dealType == null) {
            return false
        }
        if (info.channel_infos != null) {
            val channel = info.channel_infos
            val supportSessions = channel?.getOrderTypeSupportSessions(dealType)
            if (supportSessions != null) {
                return supportSessions.contains(CommonConst.SESSION_TYPE_OVERNIGHT)
            }
        }

        return info.isSupport_overnight && "LO" == dealType
    }

    /**
     * The channel's session list, when present, decides on its own. Otherwise the stock's
     * isSupportRth flag decides.
     */
    fun isRegularHoursSupported(info: OrderStockInfo?, dealType: String?):Boolean{
        if (info == null || dealType == null) {
            return false
        }
        val supportSessions = if (info.channel_infos != null) {
            val channel = info.channel_infos
            channel?.getOrderTypeSupportSessions(dealType)
        }else{
            null
        }
        //没有配置交易时段通过是否支持rth来判断
        if(supportSessions == null){
            // In lite mode every deal type may use regular hours. In full mode auction orders are
            // excluded, so an auction order on an RTH-capable stock returns false.
            val isSupportRthType = if (SettingsManager.getInstance().isLiteMode()) {
                true
            } else {
                !OrderTypeHelper.isAuctionOrder(dealType)
            }
            return info.isSupportRth && isSupportRthType
        }else{
            // Both the current and the older regular-session constants are accepted.
            return supportSessions.contains(CommonConst.SESSION_TYPE_REGULAR)||
                    supportSessions.contains(CommonConst.SESSION_TYPE_REGULAR_OLD)
        }
    }




    /**
     * 是否支持卖空交易.
     */
    fun isShortSellSupported(counterId:String?,dealType: String? =null):Boolean{
        // An empty counter id, then a cash account, each return false before any market is
        // examined.
        if(TextUtils.isEmpty(counterId)){
            return false
        }
        // A cash account cannot short sell in any market, so this check runs
        // before the market checks.
        val accountService = AppRoutes.instance.openAccountService().build().navigation() as AccountService
        // 有即时入金待生效资产，不能做空
        if(accountService.isCashAccount()){
            return false
        }
        // 美股期权支持卖空
        if(QuoteUtils.isUsOption(counterId)){
            // Per-market rules: a US option is always allowed; a US stock needs both flags; an HK
            // stock needs both flags and is further filtered by deal type; every other market
            // returns false.
            return true
        }else if(QuoteUtils.isUsStock(counterId)){
            // 客户端配置 及后台 配置true时 才支持做空
            return AppConfigManager.getInstance().isFeatureEnabled("trade.us.stock_short_sell")&&
                    TenantConfigManager.getInstance().isFeatureEnabled("trade_us_stock_short_sell")
        }else if(QuoteUtils.isHkStock(counterId)){
            // 港股正股支持卖空
            val support = AppConfigManager.getInstance()
                .isFeatureEnabled("hk_short_selling") &&
                    TenantConfigManager.getInstance()
                        .isFeatureEnabled("hk_short_selling")
            // With no deal type the flags alone decide. With one, auction orders and "GT" (matched
            // case-insensitively) are refused.
            if (dealType == null || dealType.isEmpty()) {
                return support
            } else {
                // 竞价订单不支持卖空，由下单请求中的类型决定
                // Gtd 订单不支持卖空，由下单请求中的类型决定
                return support && !OrderTypeHelper.isAuctionOrder(dealType) &&
                        !"GT".equals(dealType,true)
            }
        }
        return  false
    }

    /**
     * Returns true if trade websocket is enabled (otherwise fallback HTTP is used).
     *
     * - Feature flag must be enabled: `trade_long_connection_v2`
     * - Current WSQuote mode must be WS mode
     * - WSQuote strategy must be opened
     */
    fun isTradeWsEnabled(): Boolean {
        if (!AppConfigManager.getInstance().isFeatureEnabled("trade_long_connection_v2")) return false

        val wsService = WSQuoteManager.getInstance().getWsMode()
        if (wsService != 1) return false

        val wsStrategy = WSQuoteManager.getInstance().getITradeWSStrategy()
        // Besides the three conditions above, the socket is also not used when
        // TickUtils.isPrePostCounterId() is true.
        return wsStrategy != null && wsStrategy.isOpen&&!TickUtils.isPrePostCounterId()
    }

    /**
     * 格式化交易下单-价格-向上对齐价格间隔.
     */
    fun roundToTick(originValue:Double,counterId: String?, bidSizes: List<BidSize>?,withMultiple: Boolean = false,isOptionRound:Boolean = true):Double{
        // Moves the price up by stockIndex ticks, then snaps the result onto the tick grid of the
        // band it lands in. An empty counter id returns the value unchanged.
        if (TextUtils.isEmpty(counterId)) {
            return originValue
        }
        // 获取价格倍数
        val stockIndex = if (withMultiple) {
            // The step multiple comes from the account service for the counter's market, and only
            // when withMultiple is set. Otherwise the price moves by one tick.
            val accountService = AppRoutes.instance.openAccountService().build().navigation() as AccountService
            accountService.getPriceStepMultiple(QuoteUtils.getMarket(counterId))
        } else {
            1
        }
        // The step is read at the original price, so crossing into a band with a larger tick is
        // handled by the second lookup below.
        val tickSize = getPriceStep(counterId, originValue,bidSizes)
        val result =  NumberUtils.add(originValue.toString(), NumberUtils.multiply(stockIndex.toString(), tickSize.toString()).toString())
        // For US options with isOptionRound false, the raised price is returned without snapping.
        if(QuoteUtils.isUsOption(counterId)&&!isOptionRound){
            return result
        }
        // Example (HK, no bands): 10.00 steps 0.01 to 10.01, whose band steps by 0.02. The
        // quotient is 500.5, key becomes 500, 0.02 × 500 = 10.00 does not equal 10.01, so the
        // result is 0.02 × 501 = 10.02.
        val newTickSize = getPriceStep(counterId, result, bidSizes)
        val key = NumberUtils.divide(result.toString(), newTickSize.toString()).toInt()
        // When the result is already on the grid, as with 9.99 → 10.00 (key 1000), it is returned
        // unchanged.
        return if (NumberUtils.multiply(newTickSize.toString(), key.toString()) == result) {
            // 已经对其，使用当前的数值
            result
        } else {
            // 小于当前的数值，补全价格
            NumberUtils.multiply(newTickSize.toString(), (key + 1).toString())
        }
    }

    /** One tick down from the price, on the tick grid of the band it lands in. */
    fun floorToTick(originValue: Double, counterId: String?, bidSizes: List<BidSize>?): Double {
        if (TextUtils.isEmpty(counterId)) {
            return originValue
        }
        // Subtracts one step taken at the original price, then floors onto the grid of the band
        // the result falls in. Example (HK): 10.02 minus 0.02 is 10.00, its tick is 0.01, so key
        // 1000 gives 10.00.
        val result = NumberUtils.subtract(originValue.toString(), getPriceStep(counterId, originValue, bidSizes).toString())
        val newTickSize = getPriceStep(counterId, result, bidSizes)
        // The 1e-9 keeps a quotient such as 999.9999999 from flooring to 999 and dropping a whole
        // tick.
        val key = Math.floor(NumberUtils.divide(result.toString(), newTickSize.toString()) + 1e-9).toLong()
        return NumberUtils.multiply(newTickSize.toString(), key.toString())
    }

    /**
     * Same answer as isGridTradeEnabled.
     */
    fun isGtEnabled(): Boolean = isGridTradeEnabled()

    /** Strategic (grid) orders are offered: their list and settings show. */
    val isStrategicOrderEnabled: Boolean get() = isGridTradeEnabled()

    /**
     * The counter's market is mapped to a region, which is then looked up in the union of the
     * dealer markets and the default markets.
     */
    fun isDefaultMarket(counterId:String?):Boolean{
        val region = QuoteUtils.getRegion(QuoteUtils.getMarket(counterId))
        val supportDealer = QuoteUtils.getDealerMarkets()
        val supportQualified = QuoteUtils.getDefaultMarkets()
        supportDealer.addAll(supportQualified)
        return supportDealer.contains(region)
    }

    fun isZeroValue(str: String?) :Boolean{
        // Null or empty counts as not zero. Any numerically zero text, such as "0.000", is also
        // zero, because BigDecimal.compareTo ignores scale.
        return if(str.isNullOrEmpty()){
            false
        }else str == "0" || str == "0." || str == "0.0" || str == "0.00" || BigDecimal.ZERO.compareTo(str.toSafeBigDecimal()) == 0
    }

    /**
     * Takes the bid-ask gap measured in lotSize units, capped at 2 and rounded to a whole number,
     * and adds that many lotSize units to buyOnePrice. It returns null if any input is missing.
     */
    fun roundBuyPriceToLot(buyOnePrice: String?, sellOnePrice: String?, lotSize: Double?): String? {
        if (!TextUtils.isEmpty(buyOnePrice) && !TextUtils.isEmpty(sellOnePrice) && lotSize != null) {
            val netPrice = NumberUtils.subtract(buyOnePrice, sellOnePrice)
            val abPrice = NumberUtils2.parseBigDecimal(netPrice.toString()).abs()
            val lots = NumberUtils.divide(abPrice.toString(), lotSize.toString())
            // Example: buy 10.00, sell 10.03, lotSize 0.01. The gap is 3 lots, capped to 2, so the
            // result is 10.00 + 0.02 = 10.02.
            val betWeen0To2Lots = NumberUtils.min(lots, "2")
            val round2Decimal = BigDecimal(betWeen0To2Lots.toString()).setScale(0, 4)
            val lotNumber = round2Decimal.toString()
            val desiredNetPrice = NumberUtils.multiply(lotNumber, lotSize.toString())
            val buyToSetPrice = NumberUtils.add(buyOnePrice, desiredNetPrice.toString())
            return buyToSetPrice.toString()
        } else {
            return null
        }
    }


    /**
     * Moves the price down instead of up. A value already on the grid drops one tick, and an
     * off-grid value is cut down onto the grid. Results below zero are clamped to 0.0.
     */
    fun roundToValidPrice(originValue:Double,counterId: String?, bidSizes: List<BidSize>?, withMultiple: Boolean = false, isOptionRound:Boolean = true):Double{
        if (TextUtils.isEmpty(counterId)) {
            return originValue
        }
        // 获取价格倍数
        val stockIndex = if (withMultiple) {
            val accountService = AppRoutes.instance.openAccountService().build().navigation() as AccountService
            accountService.getPriceStepMultiple(QuoteUtils.getMarket(counterId))
        } else {
            1
        }
        val tickSize = getPriceStep(counterId, originValue,bidSizes)
        // For US options with isOptionRound false, the price moves down by stockIndex ticks
        // without snapping.
        val result = if(QuoteUtils.isUsOption(counterId)&&!isOptionRound){
            NumberUtils.subtract(originValue.toString(), NumberUtils.multiply(stockIndex.toString(), tickSize.toString()).toString())
        }else{
            if (stockIndex > 1) {
                // 窝轮牛熊有指定的面值
                // 若窝轮当前价格为0.243，指定面值为100，则界面展示价格为24.30，输入框可输入2位小数的界面展示价格，实际价格为0.243
                val alreadyChangeValue = NumberUtils.subtract(originValue.toString(), NumberUtils.multiply(stockIndex.toString(), tickSize.toString()).toString())
                // After a multi-tick move down, the tick is re-read at the new price and the value
                // is truncated onto that band's grid.
                val alreadyChangeTickSize = getPriceStep(counterId, alreadyChangeValue,bidSizes)
                val key = NumberUtils.divide(alreadyChangeValue.toString(), alreadyChangeTickSize.toString()).toInt()
                NumberUtils.multiply(alreadyChangeTickSize.toString(), key.toString())
            } else {
                // 普通股票，直接计算，若股价为0.259，tickSize 为0.01，结果应该为0.25
                val key = NumberUtils.divide(originValue.toString(), tickSize.toString()).toInt()
                // Example (HK, stockIndex 1): 10.00 / 0.01 gives key 1000, which is on the grid,
                // so the result is 9.99. For 10.005, key is 1000 and the result is 10.00.
                if (NumberUtils.multiply(tickSize.toString(), key.toString()) == originValue) {
                    NumberUtils.multiply(tickSize.toString(), (key - 1).toString())
                } else {
                    NumberUtils.multiply(tickSize.toString(), key.toString())
                }
            }
        }
        // Stepping down from the lowest tick can go negative, and this clamps it to zero.
        if (result < 0.0) {
            return 0.0
        } else {
            return result
        }
    }

    /**
     * 计算订单数量.
     * @param stockDealViewModel 交易VM.
     * @param stockPrice 股票价格（需要格式化为小数）.
     * @param amount 订单的可用资金.
     * @return 可交易的整数数量.
     */
    fun calculateOrderQuantity(stockDealViewModel: StockDealViewModel, stockPrice: Float, amount: BigDecimal): BigDecimal {
        // Quantity is amount divided by price. Odd-lot orders floor to a whole number, and other
        // orders floor to a multiple of the minimum trade number. Price, minimum and amount must
        // all be positive, or the quantity stays zero.
        val decimalZero = BigDecimal.ZERO
        // 最小交易数量
        val minTradeNumber =
            stockDealViewModel.getMinTradeNumber(true)
        // 获取当前订单类型
        val dealInfoBean = stockDealViewModel.getDealInfoBean()
        // The number of decimals in the minimum trade number picks the rounding path below. For
        // example, 100 gives 0, while 0.001 gives 3.
        val mode = getDecimalScale(minTradeNumber)
        var number: BigDecimal = decimalZero
        if (stockPrice > 0f && minTradeNumber > 0 && amount.compareTo(decimalZero) > 0) {
            number = BigDecimal(NumberUtils.divide(amount.toString(), stockPrice.toString()).toString())
            // Example: amount 1000, price 3.3. An "ODD" order gives 303; with a minimum of 100 it
            // gives 3.03 lots, which is 3, which is 300 shares.
            if ("ODD" == dealInfoBean.dealType) {
                // 碎股.
                number = BigDecimal(number.toBigInteger())
            } else {
                // 全体数量.
                number = BigDecimal(NumberUtils.divide(number.toString(), minTradeNumber.toString()).toString())
                // 按最小交易数量取整.
                if (mode == 0) {
                    // 直接返回整数.
                    number = BigDecimal(NumberUtils.multiply(number.toBigInteger().toString(), minTradeNumber.toString()).toString())
                    // The integer lot count times a whole minimum is already whole, and FLOOR only
                    // sets scale 0.
                    number = number.setScale(0, RoundingMode.FLOOR)
                } else {
                    // With a fractional minimum, the lot count is kept unfloored and the product
                    // is cut to the minimum's scale. For example, 303.03… with a 0.001 minimum
                    // gives 303.030.
                    number = BigDecimal(NumberUtils.multiply(number.toString(), minTradeNumber.toString()).toString())
                    number = number.setScale(mode, RoundingMode.DOWN)
                }
            }
        }
        // 对期权的数量进行数据处理.
        if (QuoteUtils.isUsOption(dealInfoBean.counterId)) {
            // 实际数量.
            val realNumber = NumberUtils.divide(number.toString(), dealInfoBean.optionUnitNum.toString())
            // 取整，并且直接舍去最后的.
            number = BigDecimal(realNumber.toString())
                .setScale(0, RoundingMode.FLOOR)
        }
        // 如果是数量是负数，数量设置为0.
        val quantity = number.max(BigDecimal.ZERO)

        // By this point a US option's quantity has been divided by optionUnitNum and floored to
        // whole contracts, and any negative value replaced by zero.
        return quantity
    }

    /**
     * 更新买卖档.
     */
    fun updateDepths(
        newData: List<DepthOuterClass.Depth>,
        preData: MutableList<StockBidAskDepths>,
        sequence: Long
    ) {
        // Updates preData in place by index and appends rows for new levels. Rows beyond the new
        // data's size are left as they were, not removed.
        val newDataSize = newData.size
        for (index in 0 until newDataSize) {
            // A null incoming level is skipped, and the row at that index keeps its old values.
            val depth = newData[index] ?: continue
            if (index < preData.size) {
                val bean = preData[index] ?: continue
                val prePrice = bean.price
                val preVolume = bean.volume
                bean.price_level = depth.priceLevel
                bean.count = depth.count
                bean.volume = depth.volume
                bean.price = depth.price
                bean.sequence = sequence
                // 更新数据后，判断是否需要动画.
                if (depth.price.isNotEmpty() && depth.price != prePrice) {
                    // A non-empty changed price flags animation, with up set when the old price
                    // was higher than the new one. A volume change is checked only when the price
                    // is unchanged.
                    bean.needAnimate = true
                    bean.up = prePrice.toSafeDouble() > depth.price.toSafeDouble()
                } else if (depth.volume != preVolume) {
                    // needAnimate is only ever set to true here, never cleared.
                    bean.needAnimate = true
                    bean.up = preVolume > depth.volume
                }
            } else {
                // New rows start with default animation fields and are stamped with the same
                // sequence as updated rows.
                val bean = StockBidAskDepths()
                bean.price_level = depth.priceLevel
                bean.count = depth.count
                bean.volume = depth.volume
                bean.price = depth.price
                bean.sequence = sequence
                preData.add(bean)
            }
        }
    }
    fun isConditionOrderEnabled(counterId:String?):Boolean{
        // Needs two feature flags and full mode, and then one of the US, HK, CN or SG stock
        // markets.
        val appSupportCondition=AppConfigManager.getInstance().isFeatureEnabled("trade.lb_condition")&&
                TenantConfigManager.getInstance().isFeatureEnabled("trade_stock_condition_order")&&
                !SettingsManager.getInstance().isLiteMode()
        return   appSupportCondition&&(QuoteUtils.isUsStock(counterId)||
                QuoteUtils.isHkStock(counterId)||QuoteUtils.isCnStock(counterId)||QuoteUtils.isSgStock(counterId))
    }
    /**
     * Gtd 日期 2017-01-01 转成时间戳
     */
    fun gtdToTimestamp(gtd: String?): String? {
        // Empty input gives null, while a date that does not parse gives an empty string.
        return if (StringUtils.isEmpty(gtd)) {
            null
        } else {
            val expireDate = DateUtils.parseDate(gtd, "yyyy-MM-dd")
            expireDate?.let {
                // Epoch milliseconds are cut to seconds. For example, a date parsed to
                // 1,000,000,000,000 ms becomes 1000000000 + 28800 = 1000028800.
                val timeInSec = it.time / 1000
                // GMT+08:00 (utc+8)
                // 转成时间戳格式
                val seconds = timeInSec + 28800
                seconds.toString()
            } ?: ""
        }
    }
    /**
     * 格式化交易下单-价格.不进行四舍五入，使用的是ROUND DOWN.
     */
    fun formatPriceForDeal(formatPrice: Double?, dealInfoBean: DealInfoBean?): String {
        // A null value or null deal info gives an empty string.
        if (dealInfoBean == null || formatPrice == null) {
            return ""
        }
        // DOWN rounds toward zero, so the nudge moves away from zero on both sides. For example,
        // -0.29 stored as -0.28999… is kept at -0.29.
        val priceData = if (formatPrice >= 0.0) {
            formatPrice + EPSILON
        } else {
            formatPrice - EPSILON
        }
        // The scale is taken from the unnudged price's tick and the counter's bid_sizes.
        val formatDecimal =
            getRoundDownFormat(dealInfoBean.counterId, formatPrice, dealInfoBean.bid_sizes)
        return NumberFormatUtils.format(priceData, formatDecimal) ?: ""
    }

    /**
     * Money 买卖方式.
     */
    fun getSideText(orderAction: Int?): String {
        return if (orderAction == 1) {
            // 买入
            "BUY"
        } else if (orderAction == 2) {
            // 卖出
            "SELL"
        } else {
            ""
        }
    }
    // 通过 dictionary 获取默认的有效期类型
    fun getValidTimeInForce(counterId:String?): Int {
        // The tenant default is used only when it appears in the current list. For example, a GTC
        // default while trade_support_gtc is off falls back to 0.
        val timeInForce = getDefaultTimeInForce(counterId)
        if (timeInForce != null && getTimeInForceList().contains(timeInForce)) {
            return timeInForce
        }
        return 0
    }

    /**
     * 获取可买入的数量.
     *
     * @param purchase 可买入数量原始数据
     */
    fun getBuyLimit(purchase: Map<String, Any?>?): String {
        // Returns the "buy_limit" entry as text. A null map, a missing key or a null value each
        // give an empty string.
        if (purchase == null) {
            return ""
        }
        val realKey = "buy_limit"
        if (!purchase.containsKey(realKey)) {
            return ""
        }
        val realValue = purchase[realKey]
        return realValue?.toString() ?: ""
    }
    /**
     * 获取默认的有效期类型.
     */
    fun getDefaultTimeInForce(counterId:String?): Int? {
        // Only US stocks that are not options read the tenant default. The value "gtc" or "1", in
        // any letter case, means 1, and anything else gives null.
        if (QuoteUtils.isUsStock(counterId) && !QuoteUtils.isUsOption(counterId)) {
            val defValue = TenantConfigManager.getInstance().getStringValue("default_order_validity")
            val lowerValue = defValue.lowercase(Locale.ROOT)
            if ("gtc" == lowerValue ||
                    "1" == lowerValue
            ) {
                return 1
            }
        }
        return null
    }

    /**
     * 根据交易价格调整格式化规则.
     */
    fun getPriceScale(counterId:String?,value:Double?,bidSizes: List<BidSize>?): Int {
        // Ticks of 1 or more need no decimals. Smaller ticks use the digit count after the point,
        // so 0.005 gives 3.
        val tickSize = getPriceStep(counterId, value,bidSizes)
        if (tickSize >= 1) {
            // 大于1向下取整即可
            return 0
        } else {
            // 计算数据小数位数.
            return getDecimalScale(tickSize)
        }
    }
    /**
     * 获取输入的有效小数位数的最大的位数.
     */
    fun getDecimalScale(value: Double): Int {
        // The count is taken from the NumberUtils2.trailingZeros text of the value.
        val valueStr = NumberUtils2.trailingZeros(value)
        return countDecimalPlaces(valueStr)
    }

    /**
     * 统计输入的字符串小数点后的位数.
     */
    fun countDecimalPlaces(str: String): Int {
        // Counts every character after the first point, zeros included, so "12.340" gives 3 and
        // "12" gives 0.
        return if (!TextUtils.isEmpty(str) && str.contains(".")) {
            str.length - str.indexOf(".") - 1
        } else {
            0
        }
    }

    /**
     * The list order is fixed: the base card first, then the buy-only deduction card, then the
     * platform card. Empty ids are skipped, so the list can be empty.
     */
    fun getCardIds(
        orderAction: Int?,
        comm_card_id: String?,
        deductions_card_id: String?,
        platform_deductions_card_id: String?
    ): List<String> {
        val cardIds: MutableList<String> = ArrayList()
        // 添加基础卡券. 无论是买入还是卖出都需要添加.
        if (!TextUtils.isEmpty(comm_card_id)) {
            cardIds.add(comm_card_id!!)
        }
        // The deduction card is added only when orderAction is 1.
        if (orderAction == 1) {
            // 买入
            // 添加买入的专属卡券
            if (!TextUtils.isEmpty(deductions_card_id)) {
                cardIds.add(deductions_card_id!!)
            }
        }
        // 添加平台的专属卡券
        if (!TextUtils.isEmpty(platform_deductions_card_id)) {
            cardIds.add(platform_deductions_card_id!!)
        }
        return cardIds
    }

    /**
     * 获取下单的有效期标识.
     */
    /** The expiry date (yyyy-MM-dd) as the order API takes it; null when the order has none. */
    fun formatExpireTime(expireTime: String?): String? = expireTime?.trim()?.takeIf { it.isNotEmpty() }

    /** A take-profit triggers above the market for a long (or no) position of the counter, below it for a short one. */
    fun isTakeProfitAboveMarket(counterId: String?): Boolean = OptionPositionManager.getPosition(counterId) >= 0

    @JvmOverloads
    fun getTimeInForceCode(counterId:String?,dealType:String? = null):Int{
        if(QuoteUtils.isGtcOnly(counterId)){
            return 1
        }
        // 不支持Gtc（周期单）清空的订单. 默认是 "Day"
        if (!OrderTypeHelper.isAuctionOrder(dealType)) { // 支持gtc
            // Non-auction orders take the US-stock tenant default when one exists. Auction orders,
            // and counters with no default, get 0.
            val timeInForce = TradeOrderHelper.getDefaultTimeInForce(counterId)
            if (timeInForce != null) {
                return timeInForce
            }
        }
        return 0
    }
    /**
     * "SLO" becomes "SpecialLO" only for a non-empty, non-primary account channel.
     * toServerOrderType maps it back.
     */
    fun getDisplayOrderType(orderType: String?, account_channel: String?): String? {
        if (!TextUtils.isEmpty(account_channel) && CommonConst.CHANNEL_PRIMARY != account_channel) {
            if ("SLO" == orderType) {
                return "SpecialLO"
            }
        }
        return orderType
    }
    /**
     * A new list is built on each call, so callers may change it. 1 is included only while the
     * tenant flag trade_support_gtc is on.
     */
    fun getTimeInForceList(): MutableList<Int> {
        val supportGtc: Boolean = TenantConfigManager.getInstance()
            .isFeatureEnabled("trade_support_gtc")
        if (supportGtc) {
            return mutableListOf(
                0,
                1,
                6
            )
        } else {
            return mutableListOf(
                0,
                6
            )
        }
    }

    /**
     * With no holding, a sell (2) is SHORT and anything else LONG. Otherwise the sign of holdQty
     * alone decides.
     */
    fun getPositionDirection(orderAction :Int?,holdQty: Double): String {
        if (holdQty == 0.0) {
            return if (2 == orderAction) {
                "SHORT"
            } else {
                "LONG"
            }
        } else if (holdQty > 0.0) {
            // 持有正股，只能买入，方向为多仓
            return "LONG"
        } else {
            //  持仓为负数（空仓）只能卖出，提交方向为空仓
            return "SHORT"
        }
    }
    /**
     * Example: holding 100 and selling gives CLOSE; holding -5 and selling gives OPEN; no holding
     * always gives OPEN.
     */
    fun getOpenCloseType(orderAction :Int?,holdQty: Double):String{
        return if (holdQty > 0) {
            if (1 == orderAction) {
                //开仓买入
                "OPEN"
            } else {
                // 平仓卖出
                "CLOSE"
            }
        } else if (holdQty < 0) {
            if (1 == orderAction) {
                // 平仓买入
                "CLOSE"
            } else {
                // 开仓卖出
                "OPEN"
            }
        } else {
            "OPEN"
        }
    }

    /**
     * SLO 这个端上用不着 SpecialLo 接口要用
     */
    fun toServerOrderType(orderType: String?): String? {
        // Reverses the display rename from getDisplayOrderType. Every other value passes through
        // unchanged.
        return if ("SpecialLO" == orderType) {
            "SLO"
        } else orderType
    }

    /**
     * 创建Decimal Format.
     */
    fun createDecimalFormat(countAfterPoint: Int, roundingMode: java.math.RoundingMode?): DecimalFormat {
        val decimalFormat = NumberFormatUtils.getDecimalFormat(countAfterPoint)
        // A null rounding mode leaves the format's own default in place.
        if (roundingMode != null) {
            decimalFormat.roundingMode = roundingMode
        }
        return decimalFormat
    }
    /**
     * 获取RoundDown 的Decimal.
     */
    fun getRoundDownFormat(counterId:String?,value:Double, bidSizes: List<BidSize>?): DecimalFormat {
        // Same scale rule as getPriceFormat, always truncating toward zero.
        return getPriceFormat(counterId, value,bidSizes, java.math.RoundingMode.DOWN)
    }
}
