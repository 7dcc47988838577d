package com.melritec.market.mvp.ui.widget.stockDetail.dialog

import android.app.Dialog
import android.os.Bundle
import android.widget.ArrayAdapter
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import com.melritec.common.router.AppRoutes
import com.melritec.common.global.constant.CommonConst

/**
 * The bottom bar's "more" sheet: the entries of [StockDetailOperationDialogHelper] for the
 * counter in the arguments; a tap opens the entry and closes the sheet.
 */
class StockDetailOperationPopupDialog : DialogFragment() {

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val args = arguments ?: Bundle()
        val items = StockDetailOperationDialogHelper.buildItems(args)
        val labels = items.map { getString(it.textRes) }
        val adapter = ArrayAdapter(requireContext(), android.R.layout.simple_list_item_1, labels)
        return AlertDialog.Builder(requireContext())
            .setAdapter(adapter) { _, which -> open(items[which].type, args) }
            .create()
    }

    private fun open(type: String?, args: Bundle) {
        val counterId = args.getString("counterId") ?: return
        when (type) {
            "NOTICE" -> AppRoutes.instance.openWebViewWithUrl(
                String.format(CommonConst.LinkUrlBuilder.personal_stock_remind, counterId)
            ).navigate()
            "SETTING" -> AppRoutes.instance.openStockDetailSetting(args.getInt("tpl")).navigate()
        }
        dismissAllowingStateLoss()
    }

    companion object {
        @JvmStatic
        fun newInstance(bundle: Bundle): StockDetailOperationPopupDialog =
            StockDetailOperationPopupDialog().apply { arguments = bundle }
    }
}
