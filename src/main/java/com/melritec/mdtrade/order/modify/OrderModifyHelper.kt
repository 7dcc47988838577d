package com.melritec.mdtrade.order.modify

import androidx.fragment.app.FragmentActivity
import callback.RequestCallback
import com.melritec.android.mdtrade.export.api.MdTradeApi
import com.melritec.android.mdtrade.export.entity.DealInfoBean
import com.melritec.android.mdtrade.export.entity.ModifyAttachedParams
import com.melritec.android.mdtrade.export.entity.Order
import com.melritec.android.mdtrade.export.entity.OrderCompose
import com.melritec.core.uitls.JsonUtils

/** Changes a working order's quantity, price or trigger on the server. */
class OrderModifyHelper {
    interface ModifyCallback {
        fun onModifySuccess()

        fun onModifyError(code: Int?, msg: String?)
    }

    class Modifier(private val order: OrderCompose) {
        fun modify(
            quantity: String?, price: String?, triggerPrice: String?, tailingAmount: String?, tailingPercent: String?,
            limitOffset: String?, modifyAttachedParams: ModifyAttachedParams?, marketPrice: String?, activity: FragmentActivity?,
            stockName: String?, lastDone: String?, monitorPrice: String?, callback: ModifyCallback
        ) {
            MdTradeApi.api().replaceOrder(
                order.id, quantity, price, triggerPrice, tailingAmount, tailingPercent, limitOffset,
                modifyAttachedParams?.first_attach_order_id, modifyAttachedParams?.second_attach_order_id,
                modifyAttachedParams?.attached?.let { JsonUtils.jsonToMap(JsonUtils.toJson(it)) }, marketPrice, monitorPrice
            )
                .enqueue(object : RequestCallback<Order> {
                    override fun onReqSuccess(result: Order?) {
                        callback.onModifySuccess()
                    }

                    override fun onReqFailed(code: Int, message: String?) {
                        callback.onModifyError(code, message)
                    }
                })
        }
    }

    fun createModifier(dealInfoBean: DealInfoBean?, order: OrderCompose): Modifier = Modifier(order)

    companion object {
        @JvmField
        val instance = OrderModifyHelper()
    }
}
