/*
 * Shows a web page whose URL is read from the tenant config key feed_customizable_tab_scheme,
 * inside a pull-to-refresh container. initParams reads the URL first. onViewCreated then builds a
 * fresh LBWebView, wires its clients, adds it to webLayout and loads the URL. A pull re-reads the
 * config and loads again. Pause, resume and destroy are forwarded to the web view, and its
 * reload() is overridden to reload the page currently shown.
 */
package com.melritec.libnews.ui.fragment

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import com.melritec.common.base.MBaseFragment
import com.melritec.common.manager.TenantConfigManager
import com.melritec.common.utils.webview.WebContainerHelper
import com.melritec.common.webview.ChromeClientBase
import com.melritec.common.webview.ClickTracker
import com.melritec.common.webview.CommonWebViewClient
import com.melritec.common.webview.LBWebView
import com.melritec.libnews.R
import com.melritec.libnews.databinding.NewsFragmentFinancialBinding
import com.sensorsdata.analytics.android.sdk.jsbridge.JSHookAop

class FinancialFragment : MBaseFragment<NewsFragmentFinancialBinding>() {

    private var webView: LBWebView? = null

    /**
     * Stays null if config gives no value; loadUrl then does nothing.
     */
    private var schemeUrl: String? = null

    override fun getLayoutId(): Int {
        return R.layout.news_fragment_financial
    }

    override fun initDataBinding() {

    }

    override fun initParams(args: Bundle?) {
        schemeUrl = TenantConfigManager.getInstance()
            .getLocalizedValue("feed_customizable_tab_scheme")
    }

    override fun initViews() {
        mBinding.refreshContainer.setOnRefreshListener {
            // Reading the key again lets a changed config value take effect on the next pull.
            schemeUrl = TenantConfigManager.getInstance()
                .getLocalizedValue("feed_customizable_tab_scheme")
            loadUrl()
            // The refresh indicator is closed right after the load is started, not when the page
            // finishes.
            mBinding.refreshContainer.finishRefresh()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        webView?.destroy()
    }

    override fun onPause() {
        super.onPause()
        webView?.onPause()
    }

    override fun onResume() {
        super.onResume()
        webView?.onResume()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // A web view left from an earlier view creation is detached and destroyed first, so
        // webLayout never holds two and the old one is not leaked.
        webView?.let { old ->
            (old.parent as? ViewGroup)?.removeView(old)
            old.destroy()
        }
        webView = object : LBWebView(activity) {
            override fun reload() {
                // Reload the page currently shown instead of the initial scheme url
                url?.let { currentUrl ->
                    this@FinancialFragment.webView?.let {
                        // Pairs the analytics SDK hook call with the real load, the same pair that
                        // loadUrl() below uses. If url is null, nothing has loaded and reload does
                        // nothing.
                        JSHookAop.loadUrl(it, currentUrl)
                        it.loadUrl(currentUrl)
                    }
                }
            }
        }
        ClickTracker.setupWebView(webView)
        webView?.webViewClient = CommonWebViewClient()
        val webChromeClient = ChromeClientBase()
        (activity as? AppCompatActivity)?.let {
            // The container helper is set only when the host activity is an AppCompatActivity;
            // otherwise the chrome client runs without it.
            webChromeClient.setContainerHelper(WebContainerHelper(it, mBinding.webLayout))
        }
        webView?.webChromeClient = webChromeClient
        val params = ViewGroup.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT
        )
        // Clears any earlier child so only the new web view fills the container.
        mBinding.webLayout.removeAllViews()
        webView?.overScrollMode = View.OVER_SCROLL_NEVER
        mBinding.webLayout.addView(webView, params)
        webView?.setFixRefreshLayoutTouchConflict(true, mBinding.refreshContainer)
        loadUrl()
    }

    /**
     * Loads schemeUrl into the current web view; it is a no-op while either is null.
     */
    private fun loadUrl() {
        schemeUrl?.let { url ->
            webView?.let {
                JSHookAop.loadUrl(it, url)
                it.loadUrl(url)
            }
        }
    }
}
