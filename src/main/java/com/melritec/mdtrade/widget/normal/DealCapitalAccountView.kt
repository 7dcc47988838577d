package com.melritec.mdtrade.widget.normal

import android.content.Context
import android.util.AttributeSet
import android.widget.TextView
import com.melritec.common.router.AppRoutes
import com.melritec.common.router.service.AccountService

/** The account the order goes to, as the form shows it above the place-order bar. */
class DealCapitalAccountView(context: Context, attrs: AttributeSet?) : DealStockBaseView(context, attrs) {

    private val accountText = TextView(context)

    init {
        addView(accountText)
    }

    override fun initViews() {
        val service = AppRoutes.instance.openAccountService().build().navigation() as? AccountService
        accountText.text = service?.firstAccountAaid ?: ""
    }

    /** With a vertical margin above and below the account line, or flush. */
    fun setDividerVerticalMargin(hasMargin: Boolean) {
        val margin = if (hasMargin) (12 * resources.displayMetrics.density).toInt() else 0
        setPadding(paddingLeft, margin, paddingRight, margin)
    }

    /** Whether the user may switch the account here (a plan being modified keeps its account). */
    fun setAccountEnableChange(enable: Boolean) {
        isEnabled = enable
    }
}
