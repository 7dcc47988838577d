/*
 * Declares the order module's provider contract for order status checks, status text and colours,
 * order list access and refresh, filtering, placing orders, and the order views shown on stock
 * detail pages. Implementations are resolved through the "/order/service" route in
 * OrderServiceRouter, which TradeRouter.orderService() also uses. Most status helpers take the raw
 * orderStatus string, so one status value drives the modifiable, cancelable, final, pending and
 * display results together. The two nested listener interfaces carry the asynchronous results of
 * openOrderControl and refreshData back to the caller.
 */
package com.melritec.android.mdtrade.export.service

import android.content.Context

import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.LifecycleOwner

import com.alibaba.android.arouter.facade.template.IProvider
import com.melritec.android.mdtrade.export.entity.DealInfoBean
import com.melritec.android.mdtrade.export.entity.Order
import com.melritec.android.mdtrade.export.entity.OrderCompose
import com.melritec.android.mdtrade.export.entity.OrderStockInfo
import com.melritec.android.mdtrade.export.inter.OrderChangeListener
import com.melritec.android.mdtrade.export.view.StockDetailOrderProviderView
import com.melritec.core.network.TrackLogData

interface OrderService : IProvider {

    /**
     * 判断counterId是否是订单列表的合法counterId
     */
    fun isSupportedCounter(counterId: String?): Boolean

    /**
     * 判断order是否可以修改
     */
    fun isModifiable(orderStatus: String?): Boolean

    /**
     * 判断order是否可以取消
     */
    fun isCancelable(orderStatus: String?): Boolean

    /**
     * 判断counterId是否是合法的标的
     */
    fun isAllowedCounter(counterId: String?): Boolean

    /**
     * 根据orderStatus判断是否为订单最终状态
     */
    fun isFinal(orderStatus: String?): Boolean

    /**
     * 根据orderStatus判断是否为等待执行状态
     *
     * @return true - 为等待执行状态
     */
    fun isPending(orderStatus: String?): Boolean

    /**
     * 获取订单状态文本
     *
     * @param context 上下文，用于获取String
     * @param orderStatus 订单状态
     */
    fun getOrderStatusDisplay(context: Context?, orderStatus: String?): String?

    /**
     * 获取订单状态各个条件组合的文本
     */
    fun buildOrderInfoText(
        counterId: String?, darkOrder: Boolean, tradeStatus: Int?,
        trade_sub_status: Int?, orderInfoSupport: Set<String>?
    ): String

    /**
     * 获取状态颜色资源id
     */
    fun getStatusColorResId(status: String?): Int

    /**
     * 获取状态文本资源id
     */
    fun getStatusTextResId(context: Context?, orderStatus: String?): Int

    /**
     * order item左滑可点击操作的文本
     */
    fun getOrderActionLabels(context: Context?, order: Order?): Array<String>

    /**
     * Unlike getOrdersByCounter, this returns a nullable list, so callers must handle null as well
     * as empty.
     */
    fun getOrders(): List<Order>?

    fun getOrdersByCounter(mCounterId: String?): List<Order>

    /**
     * 刷新订单列表
     */
    fun refresh(refreshWealth: Boolean)

    /**
     * 构建结构体OrderCompose，并传出埋点数据
     */
    fun composeOrders(
        orders: List<Order>?,
        trackLogData: TrackLogData?
    ): List<OrderCompose>

    /** 将订单列表拼接为文本 */
    fun buildOrdersText(orders: List<OrderCompose>?, needBrackets: Boolean?): String?

    /***显示操作订单的dialog */
    fun openOrderControl(
        activity: FragmentActivity?, order: OrderCompose?,
        iOrderControlListener: OrderControlListener?
    )

    /**
     * Unlike refresh, this takes an optional RefreshDataResult, so a caller can learn whether the
     * reload succeeded or failed; both callbacks default to doing nothing.
     */
    fun refreshData(
        refreshWealth: Boolean,
        refreshDataResult: RefreshDataResult?
    )

    /**
     * Checks an order type string, not an order status as the helpers above do.
     */
    fun isConditionOrderType(orderType: String?): Boolean

    /**
     * Takes a nullable LifecycleOwner alongside the listener, while removeOrderWatcher takes only
     * the listener, so removal is keyed by the listener instance passed here.
     */
    fun addOrderWatcher(lifecycleOwner: LifecycleOwner?, orderWatcher: OrderChangeListener)

    fun removeOrderWatcher(orderWatcher: OrderChangeListener)

    /** 下单*/
    fun placeOrder(exchange: String?,
                   price: String?,
                   qty: String,
                   dealType: String,
                   mTotalPrice: Double?,
                   mFinancingInclude: String?,
                   currencyBalance: Double,
                   orderAction:Int,
                   forceOnlyRth:String?,
                   dealInfoBean: DealInfoBean,
                   orderStockInfo: OrderStockInfo?,
                   tradeStatus: Int?,
                   tradeStatusTrade: Int?,
                   subStatus: Int?,
                   tradeSubStatus: Int?,
                   latency: Boolean?,
                   fragmentActivity: FragmentActivity,
                   showDoubleCheck:Boolean,
                   commission: String?, platform: String?, third: String?,
                   pageTag: String?,
                   callback: (result: Boolean?, order: Order?, currency: String?, errCode: Int?) -> Unit)

    /**
     * 看涨看跌期权关联的证券
     */
    fun showUnderlyingOrders(
        underlyingCounterId: String?,
        fragmentManager: FragmentManager
    )

    /**
     * Returns a non-null list, while the currency and market filters below return nullable lists;
     * callers need to null-check only the latter.
     */
    fun filterUnderlyingOrders(
        underlyingCounterId: String?,
        orders: List<Order>?
    ): List<Order>

    /**
     * 按货币币种过滤订单
     */
    fun filterOrdersByCurrency(orders: List<Order>?, currency: String?): List<Order>?

    fun filterOrdersByMarket(orders: List<Order>?, market: String?): List<Order>?

    /**
     * 下单成功后的引导页面
     * */
    fun showOrderGuide(context: Context?)

    /** 在标的详情中创建一个区块来展示证券的订单信息*/
    fun createStockDetailOrderView(context: Context): StockDetailOrderProviderView

    /**
     * Returns the same StockDetailOrderProviderView type as createStockDetailOrderView and
     * createStockDetailPanel, so callers can host any of the three in one slot.
     */
    fun createOrderPanel(context: Context):StockDetailOrderProviderView

    /**
     * 在标的详情中创建一个区块来展示证券和订单的摘要信息
     */
    fun createStockDetailPanel(context: Context):StockDetailOrderProviderView

    /**
     * Only onOrderSuccess must be implemented; onOrderError and cancel have empty defaults, so
     * implementers override only what they need.
     */
    interface OrderControlListener {
        fun onOrderSuccess(order: OrderCompose?)
        fun onOrderError(code: Int?, msg: String?) {}
        fun cancel() {}
    }

    /**
     * Both callbacks have empty defaults, so an object that overrides neither still compiles and
     * simply ignores the outcome.
     */
    interface RefreshDataResult {
        fun onSuccess() {}
        fun onError(code: Int?, msg: String?) {}
    }

}
