package com.melritec.mdtrade.dialogs

import android.os.Bundle
import android.view.View
import appcontext.AppContextHolder
import com.melritec.common.uiLib.dialog.CommonDialog
import com.melritec.trade.R

/** Suggests another order type for the session: confirm switches to it, cancel keeps the current one. */
class OrderTransformDialog : CommonDialog() {
    private var confirmListener: View.OnClickListener? = null
    private var cancelListener: View.OnClickListener? = null

    /** The line about the current type and the line about the suggested one. */
    fun setTypeTexts(current: String, changed: String) {
        arguments = (arguments ?: Bundle()).apply {
            putCharSequence(KEY_TITLE, AppContextHolder.getContext().getString(R.string.trade_order_transform_title))
            putCharSequence(KEY_CONTENT, "$current\n$changed")
        }
    }

    fun setConfirmClickListener(listener: View.OnClickListener) {
        confirmListener = listener
    }

    fun setCancelClickListener(listener: View.OnClickListener) {
        cancelListener = listener
    }

    override fun preInit() {
        super.preInit()
        setLeftBtn(getString(R.string.comm_cancel)) { cancelListener?.onClick(it) }
        setRightBtn(getString(R.string.comm_confirm)) { confirmListener?.onClick(it) }
    }
}
