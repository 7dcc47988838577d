package com.melritec.libcomment.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.melritec.android.mdtrade.export.entity.Order
import com.melritec.libcomment.entity.OrderPointPayLoad

/**
 * The rich editor's order card: the order chooser sets [orderPoint] with the orders picked, and
 * [orderKLines] holds the chart points sent with the card (the orders' price and time).
 */
class OrderPointViewModel : ViewModel() {
    val orderPoint = MutableLiveData<OrderPointPayLoad?>()
    val orderKLines = MutableLiveData<List<Map<String, Any?>>>()

    fun choose(counterId: String?, name: String?, orders: List<Order>) {
        orderKLines.value = orders.map { mapOf("timestamp" to it.submitted_at, "price" to it.price) }
        orderPoint.value = OrderPointPayLoad().apply {
            counter_id = counterId
            this.name = name
            this.orders = orders.map {
                OrderPointPayLoad.Order().apply {
                    order_id = it.order_id ?: it.id
                    action = it.action
                    price = it.price
                    quantity = it.quantity
                    submitted_at = it.submitted_at
                }
            }
        }
    }
}
