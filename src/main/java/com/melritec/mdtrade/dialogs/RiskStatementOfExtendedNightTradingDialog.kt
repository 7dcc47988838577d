package com.melritec.mdtrade.dialogs

import androidx.fragment.app.FragmentManager

/** The risk statement for trading options in extended and overnight hours, accepted before the order goes on. */
class RiskStatementOfExtendedNightTradingDialog : LinerRiskDialog() {

    interface NightTradingConfirmListener {
        fun onConfirm(dialog: RiskStatementOfExtendedNightTradingDialog)
        fun onCancel()
    }

    private var nightListener: NightTradingConfirmListener? = null

    override fun confirmed() = nightListener?.onConfirm(this)

    override fun cancelled() = nightListener?.onCancel()

    companion object {
        @JvmStatic
        fun showDialog(fm: FragmentManager, title: String?, content: String?, agreeText: String?, listener: NightTradingConfirmListener?) {
            val dialog = RiskStatementOfExtendedNightTradingDialog()
            dialog.title = title
            dialog.content = content
            dialog.buttonText = agreeText
            dialog.nightListener = listener
            dialog.show(fm, RiskStatementOfExtendedNightTradingDialog::class.java.simpleName)
        }
    }
}
