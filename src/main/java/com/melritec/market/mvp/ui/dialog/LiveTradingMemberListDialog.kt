package com.melritec.market.mvp.ui.dialog

import android.content.Context
import androidx.appcompat.app.AlertDialog
import com.melritec.market.R

/**
 * The people in a counter's live-trading room. The tree holds no member list service, so it is a
 * titled dialog; [onShowChanged] hears false once it is closed.
 */
class LiveTradingMemberListDialog(private val counterId: String, private val onShowChanged: (Boolean) -> Unit) {

    fun show(context: Context) {
        AlertDialog.Builder(context)
            .setTitle(R.string.live_trading_members)
            .setPositiveButton(android.R.string.ok, null)
            .setOnDismissListener { onShowChanged(false) }
            .show()
    }
}
