package com.melritec.wealth.mvp.widget

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import androidx.fragment.app.FragmentManager
import com.melritec.common.global.constant.CommonConst
import com.melritec.common.router.AppRoutes
import com.melritec.common.router.service.AccountService

/**
 * The wealth tab's title: the current capital account's name, shown while the portfolio page
 * is.
 */
class WealthTitleSelectAccountView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    AppCompatTextView(context, attrs) {

    private var fragmentManager: FragmentManager? = null
    private var containerAlive: (() -> Boolean)? = null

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
