package com.melritec.wealth.mvp.ui.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import androidx.fragment.app.Fragment
import com.melritec.common.router.AppRoutes
import com.melritec.common.router.service.AccountService

/**
 * What the wealth tab shows for an account held at an outside broker: that broker's page.
 */
class ExternalAccountFragment : Fragment() {
    companion object {
        @JvmStatic
        fun createFragment(): ExternalAccountFragment = ExternalAccountFragment()
    }

    private var webView: WebView? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        WebView(inflater.context).also { webView = it }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        reGetUrlReload()
    }

    /** Loads the default external account's link again. */
    fun reGetUrlReload() {
        val accountService = AppRoutes.instance.openAccountService().navigate().get() as AccountService
        val link = accountService.getDefaultExternalAccount()?.org?.getLink()
        if (!link.isNullOrEmpty()) {
            webView?.loadUrl(link)
        }
    }
}
