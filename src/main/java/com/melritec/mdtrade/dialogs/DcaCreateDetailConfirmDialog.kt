package com.melritec.mdtrade.dialogs

import android.app.Dialog
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import com.melritec.trade.R

/** Shows a DCA plan's stock, account, amount, period, first trade date and financing before it is created or changed. */
class DcaCreateDetailConfirmDialog : BaseAppCompatDialog() {

    private var modifyMode = false
    private var currency = ""
    private var stockName = ""
    private var marketTimeZone = ""
    private var accountCode = ""
    private var periodText = ""
    private var investAmount = ""
    private var financeStatus = false
    private var firstTradeDate = ""
    private var onConfirm: (() -> Unit)? = null
    private var onCancel: (() -> Unit)? = null

    fun setModifyMode(modify: Boolean) { modifyMode = modify }
    fun setCurrency(value: String) { currency = value }
    fun setStockName(value: String) { stockName = value }
    fun setMarketTimeZone(value: String) { marketTimeZone = value }
    fun setAccountCode(value: String) { accountCode = value }
    fun setPeriodText(value: String) { periodText = value }
    fun setInvestAmount(value: String) { investAmount = value }
    fun setFinanceStatus(allowed: Boolean) { financeStatus = allowed }
    fun setFirstTradeDate(value: String) { firstTradeDate = value }

    fun setOnConfirmClick(listener: () -> Unit) {
        onConfirm = listener
    }

    fun setOnCancelClick(listener: () -> Unit) {
        onCancel = listener
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val rows = listOf(
            R.string.dca_detail_stock to "$stockName ($marketTimeZone)",
            R.string.dca_detail_account to accountCode,
            R.string.dca_detail_amount to "$investAmount $currency",
            R.string.dca_detail_period to periodText,
            R.string.dca_detail_first_date to firstTradeDate,
            R.string.dca_detail_finance to getString(if (financeStatus) R.string.dca_detail_finance_on else R.string.dca_detail_finance_off)
        ).joinToString("\n") { (label, value) -> "${getString(label)}: $value" }
        return AlertDialog.Builder(requireContext())
            .setTitle(if (modifyMode) R.string.dca_detail_modify_title else R.string.dca_detail_confirm_title)
            .setMessage(rows)
            .setNegativeButton(R.string.dca_dialog_cancel) { _, _ -> onCancel?.invoke() }
            .setPositiveButton(R.string.dca_dialog_confirm) { _, _ -> onConfirm?.invoke() }
            .create()
    }
}
