package com.melritec.mdtrade.dialogs

import android.content.Context
import androidx.appcompat.app.AlertDialog
import com.melritec.trade.R

/** The guide shown after an order: working orders can be cancelled together from the order list. */
class BatchWithdrawalOrderDialog {
    companion object companion {
        fun newInstance() = BatchWithdrawalOrderDialog()
    }

    fun show(context: Context) {
        AlertDialog.Builder(context)
            .setTitle(R.string.trade_batch_withdrawal_title)
            .setMessage(R.string.trade_batch_withdrawal_guide)
            .setPositiveButton(R.string.comm_confirm, null)
            .show()
    }
}
