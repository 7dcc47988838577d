package com.melritec.mdtrade.dialogs

import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import com.melritec.trade.R

/** Asks before a DCA plan may buy with financing: confirm turns financing on; cancel or close leaves it off. */
class DcaFinanceConfirmDialog : BaseAppCompatDialog() {

    private var onClose: (() -> Unit)? = null
    private var onCancel: (() -> Unit)? = null
    private var onConfirm: (() -> Unit)? = null

    fun setOnCloseListener(listener: () -> Unit) {
        onClose = listener
    }

    fun setOnCancelListener(listener: () -> Unit) {
        onCancel = listener
    }

    fun setOnConfirmListener(listener: () -> Unit) {
        onConfirm = listener
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog =
        AlertDialog.Builder(requireContext())
            .setTitle(R.string.dca_finance_confirm_title)
            .setMessage(R.string.dca_finance_confirm_content)
            .setNegativeButton(R.string.dca_dialog_cancel) { _, _ -> onCancel?.invoke() }
            .setPositiveButton(R.string.dca_finance_continue) { _, _ -> onConfirm?.invoke() }
            .create()

    /** Back or a tap outside closes the dialog. */
    override fun onCancel(dialog: DialogInterface) {
        super.onCancel(dialog)
        onClose?.invoke()
    }
}
