package com.melritec.libcomment.util

import android.app.Activity
import com.alibaba.android.arouter.launcher.ARouter
import com.melritec.android.mdtrade.export.entity.Order
import com.melritec.android.mdtrade.export.service.OrderService
import com.melritec.common.global.entity.BaseStock
import com.melritec.common.router.service.AccountService

/** The rich editor's checks before it offers order and holding cards. */
class EditorHelper {
    companion object {
        /** The member has opened a securities account. */
        @JvmStatic
        fun isAccountOpened(): Boolean =
            ARouter.getInstance().navigation(AccountService::class.java)?.isOpenAccount() == true

        /** The member's orders of that stock (the order service's list). */
        @JvmStatic
        fun ordersOf(counterId: String?): List<Order> =
            ARouter.getInstance().navigation(OrderService::class.java)?.getOrdersByCounter(counterId).orEmpty()

        /** Tells whether the member has orders of that stock. */
        @JvmStatic
        fun checkOrders(activity: Activity, stock: BaseStock, callback: (Boolean) -> Unit) {
            callback(ordersOf(stock.counter_id).isNotEmpty())
        }
    }
}
