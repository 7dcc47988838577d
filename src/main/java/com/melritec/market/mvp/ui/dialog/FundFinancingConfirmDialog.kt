package com.melritec.market.mvp.ui.dialog

import android.app.Dialog
import android.os.Bundle
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import com.melritec.common.kotlin.extends_.dp
import com.melritec.market.R

/**
 * The financing detail of a fund buy that exceeds the cash: the amount, the cash, the cash left
 * after it, the financing rate and interest, and the tenant's notes on cash and financing.
 */
class FundFinancingConfirmDialog : DialogFragment() {

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val args = requireArguments()
        val context = requireContext()
        val content = LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            setPadding(dp(20), dp(12), dp(20), 0)
        }
        LABELS.forEachIndexed { index, label ->
            val row = LinearLayout(context)
            row.addView(TextView(context).apply { setText(label) }, LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f))
            row.addView(TextView(context).apply { text = args.getString(KEYS[index]) })
            content.addView(row)
        }
        for (key in arrayOf(KEY_PHRASE, KEY_FINANCING)) {
            val note = args.getString(key)
            if (!note.isNullOrEmpty()) content.addView(TextView(context).apply {
                text = note
                setPadding(0, dp(8), 0, 0)
            })
        }
        return AlertDialog.Builder(context)
            .setTitle(R.string.market_fund_financing_detail)
            .setView(content)
            .setPositiveButton(com.melritec.common.R.string.comm_affirm, null)
            .create()
    }

    companion object {
        private const val KEY_PHRASE = "phrase"
        private const val KEY_FINANCING = "financing"
        private val KEYS = arrayOf("amount", "cash", "usable", "rate", "interest")
        private val LABELS = intArrayOf(
            R.string.market_fund_financing_buy_amount, R.string.market_fund_financing_current_cash,
            R.string.market_fund_financing_usable_cash, R.string.market_fund_financing_rate,
            R.string.market_fund_financing_interest
        )

        @JvmStatic
        fun show(manager: FragmentManager, amount: String?, cash: String?, usableCash: String?, rate: String?,
                 interest: String?, phraseText: String?, financingText: String?) {
            val values = arrayOf(amount, cash, usableCash, rate, interest)
            FundFinancingConfirmDialog().apply {
                arguments = Bundle().apply {
                    KEYS.forEachIndexed { index, key -> putString(key, values[index]) }
                    putString(KEY_PHRASE, phraseText)
                    putString(KEY_FINANCING, financingText)
                }
            }.show(manager, "FundFinancingConfirmDialog")
        }
    }
}
