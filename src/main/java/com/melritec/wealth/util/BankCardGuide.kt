package com.melritec.wealth.util

import androidx.appcompat.app.AlertDialog
import appcontext.AppContextHolder
import com.melritec.wealth.R

/**
 * Tells a member without a withdrawal card to add one first, with a button to the add-card page.
 */
class BankCardGuide private constructor() {
    companion object {
        @JvmField
        val instance = BankCardGuide()
    }

    fun show(title: String?, source: String?, currency: String?) {
        val activity = AppContextHolder.getTopActivity() ?: return
        AlertDialog.Builder(activity)
            .setTitle(if (title.isNullOrEmpty()) activity.getString(R.string.wealth_bank_card_guide_title) else title)
            .setMessage(R.string.wealth_bank_card_guide_text)
            .setNegativeButton(android.R.string.cancel, null)
            .setPositiveButton(R.string.wealth_bank_card_add) { _, _ -> BankCardActions.instance.openAddBankCard(null, source, currency) }
            .show()
    }
}
