package com.melritec.wealth.mvp.widget

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import androidx.fragment.app.FragmentManager
import com.melritec.common.global.constant.CommonConst
import com.melritec.common.router.AppRoutes
import com.melritec.common.router.service.AccountService
import com.melritec.common.uiLib.dialog.AccountShowOption
import com.melritec.common.uiLib.dialog.BasicAccountItem

/**
 * The wealth tab's title: the current capital account's name, shown while the portfolio page
 * is. A tap, while the tab is shown, opens the account selector; the account picked becomes the
 * current one.
 */
class WealthTitleSelectAccountView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    AppCompatTextView(context, attrs) {

    private var fragmentManager: FragmentManager? = null
    private var containerAlive: (() -> Boolean)? = null

    init {
        setOnClickListener {
            val manager = fragmentManager ?: return@setOnClickListener
            if (containerAlive?.invoke() == false) return@setOnClickListener
            val accountService = AppRoutes.instance.openAccountService().navigate().get() as AccountService
            val current = accountService.getFirstCapitalAccount()
            accountService.showCashDeposit(manager, AccountShowOption.builder.build(),
                BasicAccountItem(current?.account_channel, current?.aaid), false, false)
        }
    }

    fun setFragmentManager(manager: FragmentManager) {
        fragmentManager = manager
    }

    fun setContainerAliveCallBack(callback: () -> Boolean) {
        containerAlive = callback
    }

    /** Shows the current account again. */
    fun checkStatus() {
        val accountService = AppRoutes.instance.openAccountService().navigate().get() as AccountService
        text = CommonConst.getAccountName(accountService.getFirstCapitalAccount())
    }

    fun setShowWealth(show: Boolean) {
        visibility = if (show) View.VISIBLE else View.GONE
        if (show) {
            checkStatus()
        }
    }

    fun unregisterListeners() {
        fragmentManager = null
        containerAlive = null
    }
}
