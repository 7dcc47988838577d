package com.melritec.mdtrade.proxy

import android.content.Context
import callback.RequestCallback
import com.melritec.android.mdtrade.export.api.MdTradeApi
import com.melritec.android.mdtrade.export.entity.GridOrder
import com.melritec.common.uiLib.dialog.CommonDialog
import com.melritec.common.utils.ActivityUtils
import com.melritec.common.utils.ToastUtils
import com.melritec.trade.R

/**
 * Actions on one grid strategy from a page: suspend, restart, or cancel after a confirmation; the page is then
 * told the strategy as the server gives it back.
 */
class GridOrderActionProxy(private val gridOrderId: String?, private val context: Context?) {
    private var onChanged: ((GridOrder) -> Unit)? = null

    fun setOnActionChangeListener(listener: (GridOrder) -> Unit) {
        onChanged = listener
    }

    fun suspendOrder() = changeStatus("suspend")

    fun restartOrder() = changeStatus("restart")

    fun cancelOrder() {
        val host = context?.let { ActivityUtils.getFragmentActivity(it) } ?: return
        val dialog = CommonDialog.newInstance(host.getString(R.string.trade_grid_cancel_title), host.getString(R.string.trade_grid_cancel_content))
        dialog.setLeftBtn(host.getString(R.string.comm_cancel)) { dialog.dismiss() }
        dialog.setRightBtn(host.getString(R.string.comm_confirm)) {
            dialog.dismiss()
            changeStatus("cancel")
        }
        dialog.show(host.supportFragmentManager)
    }

    private fun changeStatus(action: String) {
        MdTradeApi.api().changeGridOrderStatus(gridOrderId, action).enqueue(object : RequestCallback<GridOrder> {
            override fun onReqSuccess(result: GridOrder?) {
                result?.let { onChanged?.invoke(it) }
            }

            override fun onReqFailed(code: Int, message: String?) {
                ToastUtils.showToast(message ?: "")
            }
        })
    }
}
