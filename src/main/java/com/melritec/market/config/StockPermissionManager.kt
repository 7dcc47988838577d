package com.melritec.market.config

import android.app.Activity
import android.view.View
import com.melritec.common.uiLib.dialog.CommonDialog
import com.melritec.market.R

/** The stock detail's "no quote permission" answer (error 257): a dialog whose button closes. */
class StockPermissionManager private constructor() {

    fun showNoPermissionDialog(activity: Activity, onClose: View.OnClickListener?) {
        if (activity.isFinishing) return
        val dialog = CommonDialog.newInstance(R.string.comm_tips_title, R.string.detail_error_no_permission, false)
        dialog.setRightBtn(R.string.common_i_know_2) { v -> onClose?.onClick(v) }
        dialog.show(activity)
    }

    companion object {
        private val INSTANCE by lazy { StockPermissionManager() }

        @JvmStatic
        fun getInstance(): StockPermissionManager = INSTANCE
    }
}
