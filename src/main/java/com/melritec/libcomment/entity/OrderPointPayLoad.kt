package com.melritec.libcomment.entity

import android.graphics.Bitmap
import com.alibaba.fastjson.annotation.JSONField

/**
 * An order card in a post: the stock and the chosen orders (action, price, quantity, time), with
 * the card's light and dark images while they are made (never sent as JSON).
 */
class OrderPointPayLoad {
    var counter_id: String? = null
    var name: String? = null
    var orders: List<Order> = emptyList()

    @JSONField(serialize = false, deserialize = false)
    @Transient
    var lightImage: Bitmap? = null

    @JSONField(serialize = false, deserialize = false)
    @Transient
    var darkImage: Bitmap? = null

    class Order {
        var order_id: String? = null
        /** 1 buy, 2 sell (the order's action). */
        var action: Int = 0
        var price: String? = null
        var quantity: String? = null
        var submitted_at: Long = 0
    }
}
