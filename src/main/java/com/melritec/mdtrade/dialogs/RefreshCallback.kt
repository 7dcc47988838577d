/*
 * Reloads the passed order dialog through loadData whenever an order control action, such as a
 * confirmed cancel, reports success.
 */
package com.melritec.mdtrade.dialogs

import com.melritec.android.mdtrade.export.entity.OrderCompose
import com.melritec.android.mdtrade.export.service.OrderService

class RefreshCallback(private val dialog: OrderSubmitSuccessDialog) : OrderService.OrderControlListener {
    override fun onOrderSuccess(orderCompose: OrderCompose?) {
        dialog.loadData()
    }
}
