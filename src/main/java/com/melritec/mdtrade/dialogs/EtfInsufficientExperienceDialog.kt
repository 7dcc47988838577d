package com.melritec.mdtrade.dialogs

import android.app.Dialog
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity
import com.melritec.trade.R

/** Tells the user his derivatives experience is not enough for listed ETF derivatives; confirm checks again. */
class EtfInsufficientExperienceDialog : DialogFragment() {

    interface Listener {
        fun onConfirm(dialog: EtfInsufficientExperienceDialog)
        fun onCancel()
    }

    private var listener: Listener? = null

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog =
        AlertDialog.Builder(requireContext())
            .setMessage(R.string.trade_etf_insufficient_experience)
            .setNegativeButton(android.R.string.cancel) { _, _ -> listener?.onCancel() }
            .setPositiveButton(android.R.string.ok) { _, _ -> listener?.onConfirm(this) }
            .create()

    companion object {
        @JvmStatic
        fun show(activity: FragmentActivity, listener: Listener?) {
            val dialog = EtfInsufficientExperienceDialog()
            dialog.listener = listener
            dialog.show(activity.supportFragmentManager, EtfInsufficientExperienceDialog::class.java.simpleName)
        }
    }
}
