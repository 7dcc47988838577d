package com.melritec.wealth.mvp.ui.dialog

import android.content.Context
import android.text.InputType
import android.widget.EditText
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import com.melritec.common.router.service.WealthService
import com.melritec.wealth.R
import com.melritec.wealth.mvp.model.entity.ApplyCreditLimitResult
import com.melritec.wealth.mvp.ui.activity.ChangeFinancialAmountResultActivity
import com.melritec.wealth.service.wealthdata.WealthDataManager
import callback.RequestCallback2
import wealth.api.WealthApi

/**
 * Asks for a new financing (credit) amount in the risk currency, which the financing panel shows, and applies for it
 * (POST /v2/app/risk/credit_adjust/apply); a sent application opens the "change under way" page and the
 * callback hears of it.
 */
class ChangeAmountDialog {
    companion object {
        fun show(context: Context, callback: WealthService.WealthSuccessCallback? = null) {
            val input = EditText(context).apply {
                id = R.id.wealth_change_amount_input
                inputType = InputType.TYPE_CLASS_NUMBER or InputType.TYPE_NUMBER_FLAG_DECIMAL
            }
            AlertDialog.Builder(context)
                .setTitle(R.string.wealth_change_amount_title)
                .setView(input)
                .setNegativeButton(android.R.string.cancel, null)
                .setPositiveButton(android.R.string.ok) { _, _ ->
                    val currency = WealthDataManager.getInstance().riskCurrency
                    WealthApi.api.applyCreditAdjust(null, currency, input.text.toString())
                        .enqueue(object : RequestCallback2<ApplyCreditLimitResult> {
                            override fun onReqSuccess(result: ApplyCreditLimitResult?) {
                                ChangeFinancialAmountResultActivity.startActivity(context)
                                callback?.onSuccess()
                            }

                            override fun onReqFailed(code: Int, message: String?) {
                                Toast.makeText(context, message, Toast.LENGTH_SHORT).show()
                            }
                        })
                }
                .show()
        }
    }
}
