package com.melritec.android.mdtrade.export.util

import android.app.Dialog
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import com.melritec.android.mdtrade.export.viewmodel.StockDealViewModel
import com.melritec.trade.R
import config.TradeConfig

/**
 * The order form's assistant: a short note on how the form fills an order, shown once when a
 * counter's trade info first arrives on a form the user sees (the stock form and the option form).
 */
object DealAssistUtil {
    private const val KEY = "deal_assist"

    /** The counter's trade info is there and the note was not shown yet. */
    @JvmStatic
    fun isAssistRequired(viewModel: StockDealViewModel?): Boolean =
        viewModel?.getOrderStockInfoLiveData()?.value != null && TradeConfig.getPreferenceStore().getBoolean(KEY, true)

    @JvmStatic
    fun showAssistDialog(fragmentManager: FragmentManager) {
        if (fragmentManager.isStateSaved || fragmentManager.findFragmentByTag(KEY) != null) return
        TradeConfig.getPreferenceStore().put(KEY, false)
        AssistDialog().show(fragmentManager, KEY)
    }

    // The option form's names for the same two calls.
    @JvmStatic
    fun shouldShowAssist(viewModel: StockDealViewModel?): Boolean = isAssistRequired(viewModel)

    @JvmStatic
    fun showAssist(fragmentManager: FragmentManager) = showAssistDialog(fragmentManager)

    class AssistDialog : DialogFragment() {
        override fun onCreateDialog(savedInstanceState: Bundle?): Dialog =
            AlertDialog.Builder(requireContext())
                .setTitle(R.string.trade_deal_assist_title)
                .setMessage(R.string.trade_deal_assist_message)
                .setPositiveButton(R.string.trade_deal_assist_ok, null)
                .create()
    }
}
