package com.melritec.mdtrade.dialogs

import android.view.View
import com.melritec.common.uiLib.dialog.CommonDialog
import com.melritec.trade.R

/** Warns that the order exceeds the buying power: go back and edit, or submit anyway. */
class PurchasingPowerDialog : CommonDialog() {
    companion object {
        @JvmStatic
        fun newInstance(content: CharSequence?): PurchasingPowerDialog =
            createDialog(text(R.string.trade_purchasing_power_title), content, false, PurchasingPowerDialog::class.java)

        private fun text(res: Int): String = appcontext.AppContextHolder.getContext().getString(res)
    }

    override fun setDismissLeftBtn(textRes: Int): PurchasingPowerDialog {
        super.setDismissLeftBtn(textRes)
        return this
    }

    /** The right button runs [onClick], then [afterClick] with this dialog (to dismiss it). */
    fun setRightBtn(textRes: Int, onClick: (View) -> Unit, afterClick: (PurchasingPowerDialog) -> Unit): PurchasingPowerDialog {
        setRightBtn(textRes) { view ->
            onClick(view)
            afterClick(this)
        }
        return this
    }
}
