package com.melritec.market.mvp.ui.dialog

import android.app.Dialog
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment

/**
 * The tip shown after a watchlist group was shared.
 */
class StockGroupShareSuccessTipDialog(private val tip: String? = null) : DialogFragment() {

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        return AlertDialog.Builder(requireContext())
            .setMessage(tip)
            .setPositiveButton(android.R.string.ok, null)
            .create()
    }
}
