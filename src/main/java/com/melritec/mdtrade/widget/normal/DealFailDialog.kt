package com.melritec.mdtrade.widget.normal

import com.melritec.common.uiLib.dialog.CommonDialog
import com.melritec.trade.R

/** The dialog shown when placing, changing or cancelling an order failed: what was tried and the server's message, with OK to close it. */
object DealFailDialog {
    val instance: DealFailDialog get() = this

    fun newInstance(title: String?, orderTitle: String?, content: String?, subtitle: String?, message: String?): CommonDialog {
        val text = listOf(orderTitle, content, subtitle, message).filter { !it.isNullOrEmpty() }.joinToString("\n")
        return CommonDialog.newInstance(title, text, true).setDismissRightBtn(R.string.comm_affirm)
    }
}
