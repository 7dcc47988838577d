package com.melritec.mdtrade.dialogs

import android.app.AlertDialog
import android.app.Dialog
import android.os.Bundle
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import com.melritec.trade.R

/**
 * The risk notice shown before a shared grid strategy is copied into the form: Confirm hands on to
 * the listener's onConfirm, Cancel to its onCancel.
 */
class GridOrderCopyStrategyRiskDialog : DialogFragment() {

    interface Listener {
        fun onConfirm(dialog: GridOrderCopyStrategyRiskDialog?)
        fun onCancel()
    }

    private var listener: Listener? = null

    companion object {
        private const val TAG = "GridOrderCopyStrategyRiskDialog"

        /** Shows the notice; [onConfirm] runs once the user confirmed it. */
        @JvmStatic
        fun show(manager: FragmentManager?, onConfirm: () -> Unit) {
            show(manager, object : Listener {
                override fun onConfirm(dialog: GridOrderCopyStrategyRiskDialog?) {
                    dialog?.dismissAllowingStateLoss()
                    onConfirm()
                }

                override fun onCancel() {}
            })
        }

        /** Shows the notice; Confirm and Cancel go to [listener]. */
        @JvmStatic
        fun show(manager: FragmentManager?, listener: Listener) {
            manager ?: return
            val dialog = GridOrderCopyStrategyRiskDialog()
            dialog.listener = listener
            dialog.show(manager, TAG)
        }
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        isCancelable = false
        return AlertDialog.Builder(requireContext())
            .setTitle(R.string.trade_strategic_trading_risk_tips)
            .setMessage(R.string.trade_grid_copy_risk_content)
            .setPositiveButton(R.string.comm_confirm) { _, _ -> listener?.onConfirm(this) }
            .setNegativeButton(R.string.comm_cancel) { _, _ -> listener?.onCancel() }
            .create()
    }
}
