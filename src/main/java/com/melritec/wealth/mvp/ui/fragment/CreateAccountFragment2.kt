package com.melritec.wealth.mvp.ui.fragment

import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.melritec.common.global.constant.CommonConst
import com.melritec.common.router.AppRoutes
import com.melritec.common.router.service.AccountService
import com.melritec.common.webview.LBJsApi
import com.melritec.wealth.R

/**
 * What the wealth tab (and /open_account/status) shows to a member without a capital account: the
 * account's opening status and a button to the open-account page.
 */
class CreateAccountFragment2 : Fragment() {
    companion object {
        private const val KEY_IN_TAB = "in_tab"

        @JvmStatic
        fun createFragment(inTab: Boolean): CreateAccountFragment2 =
            CreateAccountFragment2().apply { arguments = Bundle().apply { putBoolean(KEY_IN_TAB, inTab) } }
    }

    private var statusView: TextView? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        LinearLayout(inflater.context).apply {
            orientation = LinearLayout.VERTICAL
            gravity = Gravity.CENTER
            statusView = TextView(context).also {
                it.id = R.id.wealth_account_status
                addView(it)
            }
            addView(Button(context).also {
                it.id = R.id.wealth_open_account
                it.setText(R.string.wealth_open_account)
                it.setOnClickListener {
                    AppRoutes.instance.openWebViewWithApi(CommonConst.LinkUrlBuilder.OPEN_ACCOUNT_URL, LBJsApi::class.java).open()
                }
            })
        }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        showAccountStatus(false, false)
    }

    /** Shows the opening state of the first capital account (none: not opened). */
    fun showAccountStatus(refresh: Boolean, animate: Boolean) {
        val accountService = AppRoutes.instance.openAccountService().navigate().get() as AccountService
        val view = statusView ?: return
        val state = accountService.getFirstCapitalAccount()?.state ?: 0
        view.text = when {
            state < 1 -> view.context.getString(R.string.wealth_account_state_not_applied)
            state <= 4 -> view.context.getString(R.string.wealth_account_state_opened)
            state <= 7 -> view.context.getString(R.string.wealth_account_state_in_review)
            else -> view.context.getString(R.string.wealth_account_state_closed)
        }
    }
}
