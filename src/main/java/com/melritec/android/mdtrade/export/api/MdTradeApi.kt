package com.melritec.android.mdtrade.export.api

import com.melritec.android.mdtrade.export.entity.GridOrder
import com.melritec.android.mdtrade.export.entity.GridTradeShareResp
import com.melritec.android.mdtrade.export.entity.Order
import com.melritec.android.mdtrade.export.entity.OrderCompose
import com.melritec.android.mdtrade.export.entity.OrderStockInfo
import com.melritec.common.global.entity.FPageResult
import com.melritec.common.global.entity.TradableChannelInfos
import com.melritec.core.network.NetworkConfig
import com.melritec.core.network.NetworkRequest
import com.melritec.core.network.annotation.GET
import com.melritec.core.network.annotation.IsTrade
import com.melritec.core.network.annotation.POST
import com.melritec.core.network.annotation.Param
import com.melritec.core.network.annotation.ParamArray
import com.melritec.core.network.annotation.ParamMap
import com.melritec.mdtrade.data.entity.CalculateTradeDate
import com.melritec.mdtrade.data.entity.ConditionList
import com.melritec.mdtrade.data.entity.DailyCoinsStatistics
import com.melritec.mdtrade.data.entity.DcaPlan
import com.melritec.mdtrade.data.entity.GridTradingSubmit
import com.melritec.mdtrade.data.entity.OrderList
import com.melritec.mdtrade.data.entity.OrderNextDay
import com.melritec.mdtrade.data.entity.PlanItem
import com.melritec.mdtrade.data.entity.PurchasePowerInfo
import com.melritec.mdtrade.data.entity.ReOrderCondition

/**
 * The trade HTTP API: order form data, orders (normal, primary, option strategy, conditional),
 * grid strategies and DCA plans. ApiClient, ExportApiClient, GridShareApi and TradeApi hand out
 * this one client.
 */
interface MdTradeApi {
    companion object {
        private val api: MdTradeApi by lazy { NetworkConfig.getInstance().create(MdTradeApi::class.java) }

        @JvmStatic
        fun api(): MdTradeApi = api
    }

    @IsTrade(true)
    @GET("/v1/trade/stock_info")
    fun fetchOrderStockInfo(@Param("counter_id") counterId: String?, @Param("account_channel") accountChannel: String?, @Param("order_id") orderId: String?): NetworkRequest<OrderStockInfo>

    @IsTrade(true)
    @GET("/v1/trade/stock_info")
    fun getStockInfo(@Param("counter_id") counterId: String?, @Param("account_channel") accountChannel: String?, @Param("order_id") orderId: String?): NetworkRequest<OrderStockInfo>

    /** The account's trade channels, keyed by market (the stock page's Buy/Sell show when one covers the counter). */
    @IsTrade(true)
    @GET("/v1/trade/channel_infos")
    fun channelInfos(@Param("counter_id") counterId: String?): NetworkRequest<TradableChannelInfos>

    @IsTrade(true)
    @GET("/v1/trade/deal_info")
    fun fetchDealInfo(@Param("counter_id") counterId: String?, @Param("account_id") accountId: String?): NetworkRequest<Map<String, Any>>

    @IsTrade(true)
    @GET("/v1/trade/deal_info")
    fun fetchDealInfoByMarket(@Param("market") market: String?, @Param("counter_id") counterId: String?, @Param("account_id") accountId: String?, @Param("order_id") orderId: String?): NetworkRequest<Map<String, Any>>

    @IsTrade(true)
    @POST("/v1/trade/orders")
    fun submitOrder(
        @Param("counter_id") counterId: String?, @Param("side") side: String?, @Param("order_type") orderType: String?,
        @Param("price") price: String?, @Param("quantity") quantity: String?, @Param("settlement_currency") currency: String?,
        @Param("time_in_force") timeInForce: String?, @Param("expire_time") expireTime: String?, @Param("force_only_rth") forceOnlyRth: String?,
        @Param("trigger_price") triggerPrice: String?, @Param("check_tradable") checkTradable: Boolean, @Param("check_quote") checkQuote: Boolean,
        @Param("check_risk") checkRisk: Boolean, @Param("trailing_amount") trailingAmount: String?, @Param("trailing_percent") trailingPercent: String?,
        @Param("limit_offset") limitOffset: String?, @ParamMap("attached") attached: Map<String, Any?>?, @ParamArray("card_ids") cardIds: Array<String>?,
        @Param("trend") trend: Int?, @Param("market_price") marketPrice: String?, @Param("monitor_price") monitorPrice: String?,
        @Param("submitted_amount") submittedAmount: String?, @Param("order_source") orderSource: String?, @Param("limit_depth_level") limitDepthLevel: Int?,
        @Param("timestamp") timestamp: String?, @Param("trigger_count") triggerCount: String?
    ): NetworkRequest<Order>

    @IsTrade(true)
    @POST("/v1/trade/orders/primary")
    fun submitPrimaryOrder(
        @Param("counter_id") counterId: String?, @Param("side") side: String?, @Param("order_type") orderType: String?,
        @Param("price") price: String?, @Param("quantity") quantity: String?, @Param("settlement_currency") currency: String?,
        @Param("time_in_force") timeInForce: String?, @Param("expire_time") expireTime: String?, @Param("force_only_rth") forceOnlyRth: String?,
        @Param("trigger_price") triggerPrice: String?, @Param("trailing_amount") trailingAmount: String?, @Param("trailing_percent") trailingPercent: String?,
        @Param("limit_offset") limitOffset: String?, @Param("trend") trend: Int?, @ParamArray("card_ids") cardIds: Array<String>?,
        @Param("monitor_price") monitorPrice: String?, @Param("submitted_amount") submittedAmount: String?, @Param("order_source") orderSource: String?,
        @Param("limit_depth_level") limitDepthLevel: Int?, @ParamMap("attached") attached: Map<String, Any?>?, @Param("timestamp") timestamp: String?,
        @Param("trigger_count") triggerCount: String?
    ): NetworkRequest<Order>

    @IsTrade(true)
    @POST("/v1/trade/orders/strategy")
    fun submitStrategyOrder(
        @Param("side") side: Int?, @Param("order_type") orderType: String?, @Param("price") price: String?,
        @Param("quantity") quantity: String?, @Param("settlement_currency") currency: String?, @Param("strategy") strategy: String?,
        @Param("legs") legs: String?, @Param("timestamp") timestamp: String?
    ): NetworkRequest<Order>

    /** A conditional order (trigger price or trailing stop) from the condition page. */
    @IsTrade(true)
    @POST("/v1/trade/conditions")
    fun submitOrder(
        @Param("counter_id") counterId: String?, @Param("order_type") orderType: String?, @Param("price") price: String?,
        @Param("quantity") quantity: String?, @Param("side") side: String?, @Param("expire_time") expireTime: String?,
        @Param("time_in_force") timeInForce: String?, @Param("trigger_price") triggerPrice: String?, @Param("financing") financing: Boolean
    ): NetworkRequest<Void>

    /** A trailing-stop conditional order (TSLPAMT): the trailing amount and the limit offset in place of a trigger price. */
    @IsTrade(true)
    @POST("/v1/trade/conditions")
    fun submitTrailingOrder(
        @Param("counter_id") counterId: String?, @Param("order_type") orderType: String?, @Param("side") side: String?,
        @Param("tailing_amount") tailingAmount: String?, @Param("limit_offset") limitOffset: String?, @Param("quantity") quantity: String?,
        @Param("expire_time") expireTime: String?, @Param("financing") financing: Boolean
    ): NetworkRequest<Void>

    @IsTrade(true)
    @POST("/v1/trade/conditions/replace")
    fun replaceOrder(
        @Param("order_id") orderId: String?, @Param("quantity") quantity: String?, @Param("price") price: String?,
        @Param("trigger_price") triggerPrice: String?, @Param("expire_time") expireTime: String?, @Param("update_type") updateType: String?,
        @Param("admin_pin") adminPin: String?, @Param("financing") financing: Boolean
    ): NetworkRequest<Void>

    /** The account's conditional orders (the list tab of the condition page). */
    @IsTrade(true)
    @GET("/v1/trade/conditions")
    fun getConditions(): NetworkRequest<ConditionList>

    @IsTrade(true)
    @GET("/v1/trade/conditions/detail")
    fun getConditionDetail(@Param("id") id: String?): NetworkRequest<ReOrderCondition>

    @IsTrade(true)
    @POST("/v1/trade/conditions/delete")
    fun deleteConditionOrder(@Param("id") id: String?): NetworkRequest<Any>

    @IsTrade(true)
    @GET("/v1/trade/orders/detail")
    fun getOrderDetail(
        @Param("order_id") orderId: String?, @Param("order_id_str") orderIdStr: String?, @Param("account_status") accountStatus: String?,
        @Param("email") email: String?, @Param("account_no") accountNo: String?, @Param("history") history: Boolean
    ): NetworkRequest<OrderCompose>

    @IsTrade(true)
    @GET("/v1/trade/orders/today")
    fun getTodayOrders(): NetworkRequest<OrderList>

    @IsTrade(true)
    @POST("/v1/trade/orders/replace")
    fun replaceOrder(
        @Param("order_id") orderId: String?, @Param("quantity") quantity: String?, @Param("price") price: String?,
        @Param("trigger_price") triggerPrice: String?, @Param("trailing_amount") trailingAmount: String?,
        @Param("trailing_percent") trailingPercent: String?, @Param("limit_offset") limitOffset: String?,
        @Param("first_attach_order_id") firstAttachOrderId: String?, @Param("second_attach_order_id") secondAttachOrderId: String?,
        @ParamMap("attached") attached: Map<String, Any?>?, @Param("market_price") marketPrice: String?, @Param("monitor_price") monitorPrice: String?
    ): NetworkRequest<Order>

    @IsTrade(true)
    @GET("/v1/trade/orders/next_day")
    fun getOrderNextDay(@Param("counter_id") counterId: String?): NetworkRequest<OrderNextDay?>

    @IsTrade(true)
    @GET("/v1/trade/grid/orders")
    fun getGridOrders(@Param("page") page: String?, @Param("size") size: String?, @Param("counter_id") counterId: String?, @ParamArray("status") status: Array<String>?): NetworkRequest<FPageResult<GridOrder>>

    @IsTrade(true)
    @GET("/v1/trade/grid/orders/today")
    fun getTodayGridOrders(@Param("exclude_status") excludeStatus: String?): NetworkRequest<FPageResult<GridOrder>>

    @IsTrade(true)
    @GET("/v1/trade/grid/order")
    fun getGridOrder(@Param("order_id") orderId: String?): NetworkRequest<GridOrder>

    @IsTrade(true)
    @GET("/v1/trade/grid/order")
    fun getGridOrderDetail(@Param("order_id") orderId: String?): NetworkRequest<GridOrder>

    @IsTrade(true)
    @POST("/v1/trade/grid/order")
    fun placeGridOrder(@Param("counter_id") counterId: String?, @Param("share_id") shareId: String?, @Param("settlement_currency") currency: String?, @ParamMap("grid") params: Map<String, Any?>?): NetworkRequest<GridTradingSubmit>

    @IsTrade(true)
    @POST("/v1/trade/grid/order/modify")
    fun modifyGridOrder(@Param("order_id") orderId: String?, @ParamMap("grid") params: Map<String, Any?>?): NetworkRequest<Any>

    /** action: suspend, restart or cancel. */
    @IsTrade(true)
    @POST("/v1/trade/grid/order/status")
    fun changeGridOrderStatus(@Param("order_id") orderId: String?, @Param("action") action: String?): NetworkRequest<GridOrder>

    @GET("/v1/trade/grid/share")
    fun getGridTradeShare(@Param("share_id") shareId: String?): NetworkRequest<GridTradeShareResp>

    @IsTrade(true)
    @GET("/v1/trade/dca/statistics")
    fun getDailyStatistics(@Param("counter_id") counterId: String?): NetworkRequest<DailyCoinsStatistics>

    @IsTrade(true)
    @GET("/v1/trade/dca/statistics")
    fun getDcaStatistics(@Param("counter_id") counterId: String?): NetworkRequest<DailyCoinsStatistics>

    @IsTrade(true)
    @GET("/v1/trade/dca/trade_date")
    fun getTradeDate(@Param("counter_id") counterId: String?, @Param("frequency") frequency: String?, @Param("day_of_week") dayOfWeek: String?, @Param("day_of_month") dayOfMonth: String?): NetworkRequest<CalculateTradeDate>

    @IsTrade(true)
    @GET("/v1/trade/dca/purchase_power")
    fun getPurchasePower(@Param("counter_id") counterId: String?, @Param("currency") currency: String?): NetworkRequest<PurchasePowerInfo>

    @IsTrade(true)
    @POST("/v1/trade/dca/plan")
    fun createPlan(@Param("counter_id") counterId: String?, @Param("amount") amount: String?, @Param("frequency") frequency: String?, @Param("day_of_week") dayOfWeek: String?, @Param("day_of_month") dayOfMonth: String?, @Param("allow_margin") allowMargin: Boolean): NetworkRequest<PlanItem>

    @IsTrade(true)
    @POST("/v1/trade/dca/plan/modify")
    fun modifyPlan(@Param("plan_id") planId: String?, @Param("amount") amount: String?, @Param("frequency") frequency: String?, @Param("day_of_week") dayOfWeek: String?, @Param("day_of_month") dayOfMonth: String?, @Param("allow_margin") allowMargin: Boolean): NetworkRequest<PlanItem>

    @IsTrade(true)
    @GET("/v1/trade/dca/plans")
    fun fetchPlans(@Param("counter_id") counterId: String?, @Param("page") page: Int, @Param("size") size: Int, @ParamArray("status") vararg status: String?): NetworkRequest<DcaPlan>

    @IsTrade(true)
    @GET("/v1/trade/dca/plans")
    fun fetchDefaultPlans(@Param("counter_id") counterId: String?, @Param("page") page: Int, @Param("size") size: Int, @Param("status") status: String?): NetworkRequest<DcaPlan>
}
