package com.melritec.mdtrade.manager

import account.LogoutEvent
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import callback.RequestCallback
import com.melritec.android.mdtrade.export.api.MdTradeApi
import com.melritec.android.mdtrade.export.entity.Order
import com.melritec.android.mdtrade.export.inter.OrderChangeListener
import com.melritec.android.mdtrade.export.service.OrderService
import com.melritec.core.network.TrackLogData
import com.melritec.mdtrade.data.entity.OrderList
import eventbus.EventBusHelper
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * The account's orders of today: fetched on refresh, updated by a submit, and handed to the
 * listeners that watch them (a listener added with an owner goes when the owner is destroyed).
 * Signing out empties the list: the next account starts from its own orders.
 */
class OrderManager private constructor() {
    companion object {
        private val instance = OrderManager()

        @JvmStatic
        fun getInstance(): OrderManager = instance
    }

    private var orders: List<Order> = emptyList()
    private val listeners = LinkedHashSet<OrderChangeListener>()
    var isSubmitting = false
        private set

    init {
        EventBusHelper.register(this)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onLogout(event: LogoutEvent) {
        setOrders(emptyList(), null)
    }

    fun getOrders(): List<Order> = orders

    fun getOrdersByCounter(counterId: String?): List<Order> = orders.filter { it.counter_id == counterId }

    fun isSupportedCounter(counterId: String?): Boolean = counterId != null && orders.any { it.counter_id == counterId }

    fun refresh(refreshWealth: Boolean) = refreshOrders(refreshWealth, null, null)

    fun refreshOrders(isWarrant: Boolean, trackLogData: TrackLogData?, callback: OrderService.RefreshDataResult?) {
        MdTradeApi.api().getTodayOrders().enqueue(object : RequestCallback<OrderList> {
            override fun onReqSuccess(result: OrderList?) {
                setOrders(result?.orders ?: emptyList(), trackLogData)
                callback?.onSuccess()
            }

            override fun onReqFailed(code: Int, message: String?) {
                callback?.onError(code, message)
            }
        })
    }

    private fun setOrders(newOrders: List<Order>, trackLogData: TrackLogData?) {
        val old = orders.associateBy { it.id }
        orders = newOrders
        for (listener in listeners.toList()) {
            newOrders.filter { o -> old[o.id].let { it != null && (it.status != o.status || it.price != o.price || it.quantity != o.quantity) } }
                .forEach { listener.onOrderChanged(it) }
            listener.onOrderListChange(newOrders, 0, trackLogData)
        }
    }

    fun addOrderChangeListener(owner: LifecycleOwner?, listener: OrderChangeListener) {
        listeners.add(listener)
        owner?.lifecycle?.addObserver(object : DefaultLifecycleObserver {
            override fun onDestroy(owner: LifecycleOwner) {
                listeners.remove(listener)
            }
        })
    }

    fun removeOrderChangeListener(listener: OrderChangeListener) {
        listeners.remove(listener)
    }

    fun addOrderListener(owner: LifecycleOwner?, listener: OrderChangeListener) = addOrderChangeListener(owner, listener)

    fun removeOrderListener(listener: OrderChangeListener) = removeOrderChangeListener(listener)

    fun updateSubmitState(submitting: Boolean) {
        isSubmitting = submitting
    }

    /** A placed order joins the list at once, then the list is fetched again. */
    fun updateSubmitResult(success: Boolean, order: Order?) {
        isSubmitting = false
        if (!success || order == null) return
        setOrders(listOf(order) + orders.filter { it.id != order.id }, null)
        refresh(false)
    }
}
