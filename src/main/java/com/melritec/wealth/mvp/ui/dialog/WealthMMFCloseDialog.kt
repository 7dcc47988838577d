package com.melritec.wealth.mvp.ui.dialog

import android.app.Dialog
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import callback.RequestCallback2
import com.melritec.common.router.AppRoutes
import com.melritec.common.router.service.AccountService
import com.melritec.common.utils.ToastUtils
import com.melritec.wealth.R
import com.melritec.wealth.mvp.model.entity.MMFSupplier
import com.melritec.wealth.service.wealthdata.WealthDataManager
import wealth.api.WealthApi

/**
 * Stopping the fund service: lists the merchants paid from the fund (they are unbound with it);
 * confirming switches the service off and reloads the portfolio.
 */
class WealthMMFCloseDialog : DialogFragment() {
    private var suppliers: List<MMFSupplier> = emptyList()

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val names = suppliers.mapNotNull { it.name }
        val message = if (names.isEmpty()) getString(R.string.wealth_mmf_close_confirm)
        else getString(R.string.wealth_mmf_close_merchants, names.joinToString("\n"))
        return AlertDialog.Builder(requireContext())
            .setTitle(R.string.wealth_mmf_stop_service)
            .setMessage(message)
            .setNegativeButton(android.R.string.cancel, null)
            .setPositiveButton(R.string.wealth_mmf_stop_service) { _, _ -> close() }
            .create()
    }

    private fun close() {
        val accountService = AppRoutes.instance.openAccountService().navigate().get() as AccountService
        WealthApi.api.switchMmf(accountService.getCurrentCapitalAccountChannel(), 0).enqueue(object : RequestCallback2<String> {
            override fun onReqSuccess(result: String?) {
                WealthDataManager.getInstance().scheduleRefresh()
            }

            override fun onReqFailed(code: Int, message: String?) {
                ToastUtils.showError(message)
            }
        })
    }

    companion object {
        fun newInstance(suppliers: List<MMFSupplier>?): WealthMMFCloseDialog =
            WealthMMFCloseDialog().apply { this.suppliers = suppliers.orEmpty() }
    }
}
