package com.melritec.android.mdtrade.export.view

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView
import androidx.fragment.app.FragmentManager
import com.melritec.common.router.AppRoutes
import com.melritec.common.router.service.AccountService

/** The capital account a trade page works on: its broker and account id, shown above the page's figures. */
class CurrentCapitalAccountView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : AppCompatTextView(context, attrs) {
    private var fragmentManager: FragmentManager? = null
    private var showChannel = true

    /** The page's fragment manager (for the account picker of a switchable view). */
    fun setParameter(fragmentManager: FragmentManager?) {
        this.fragmentManager = fragmentManager
    }

    /** Whether a tap may switch the account, and whether the account's channel is named beside it; shows the account. */
    fun configure(switchable: Boolean, showChannel: Boolean) {
        this.showChannel = showChannel
        isClickable = switchable
        refresh()
    }

    fun refresh() {
        val account = (AppRoutes.instance.openAccountService().getProvider().get() as AccountService?)?.getCapitalAccount()
        text = when {
            account == null -> ""
            showChannel && !account.getOrgName().isNullOrEmpty() -> "${account.getOrgName()} ${account.aaid ?: ""}".trim()
            else -> account.aaid ?: ""
        }
    }
}
