package com.melritec.watchlist.ui.fragment.dialog

import android.app.Dialog
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import com.melritec.watchlist.R

/** Explains the BMP (basic market price) quotes the list shows. */
class BmpTipDialog : DialogFragment() {
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog =
        AlertDialog.Builder(requireContext())
            .setMessage(R.string.watchlist_bmp_tip)
            .setPositiveButton(R.string.watchlist_i_know, null)
            .create()
}
