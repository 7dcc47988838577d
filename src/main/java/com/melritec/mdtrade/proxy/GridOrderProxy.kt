package com.melritec.mdtrade.proxy

import androidx.fragment.app.FragmentActivity
import callback.RequestCallback
import com.melritec.android.mdtrade.export.api.MdTradeApi
import com.melritec.android.mdtrade.export.entity.GridOrder
import com.melritec.common.uiLib.dialog.CommonDialog
import com.melritec.common.utils.ToastUtils
import com.melritec.trade.R

/** Actions on one grid strategy from a page: cancelling it after a confirmation, then telling the page. */
class GridOrderProxy(private val gridOrderId: String?, private val activity: FragmentActivity?) {
    private var onChanged: (() -> Unit)? = null

    fun setOnGridOrderChanged(listener: () -> Unit) {
        onChanged = listener
    }

    fun cancel() {
        val host = activity ?: return
        val dialog = CommonDialog.newInstance(host.getString(R.string.trade_grid_cancel_title), host.getString(R.string.trade_grid_cancel_content))
        dialog.setLeftBtn(host.getString(R.string.comm_cancel)) { dialog.dismiss() }
        dialog.setRightBtn(host.getString(R.string.comm_confirm)) {
            dialog.dismiss()
            MdTradeApi.api().changeGridOrderStatus(gridOrderId, "cancel").enqueue(object : RequestCallback<GridOrder> {
                override fun onReqSuccess(result: GridOrder?) {
                    onChanged?.invoke()
                }

                override fun onReqFailed(code: Int, message: String?) {
                    ToastUtils.showToast(message ?: "")
                }
            })
        }
        dialog.show(host.supportFragmentManager)
    }
}
