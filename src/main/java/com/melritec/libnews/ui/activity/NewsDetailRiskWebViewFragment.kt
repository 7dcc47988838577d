package com.melritec.libnews.ui.activity

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.fragment.app.Fragment

/**
 * The web mode of a news article: its source page in a web view, over the article (or in its place
 * when the article is read only at its source, `replace`).
 */
class NewsDetailRiskWebViewFragment : Fragment() {
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val webView = WebView(inflater.context)
        webView.webViewClient = WebViewClient()
        arguments?.getString(KEY_URL)?.let { webView.loadUrl(it) }
        return webView
    }

    companion object {
        private const val KEY_ID = "id"
        private const val KEY_URL = "url"
        private const val KEY_REPLACE = "replace"

        fun newInstance(articleId: String?, url: String?, replace: Boolean): NewsDetailRiskWebViewFragment {
            val fragment = NewsDetailRiskWebViewFragment()
            fragment.arguments = Bundle().apply {
                putString(KEY_ID, articleId)
                putString(KEY_URL, url)
                putBoolean(KEY_REPLACE, replace)
            }
            return fragment
        }
    }
}
