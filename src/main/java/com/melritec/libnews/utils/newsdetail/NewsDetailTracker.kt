package com.melritec.libnews.utils.newsdetail

import android.webkit.WebView
import com.melritec.android.mdcomment.export.entity.Article
import com.melritec.common.tracker.LbTrackerManager

/** The news page's analytics: page start, exit and font-size changes (page id 20012). */
class NewsDetailTracker {
    fun start(id: String?, article: Article?) {
        LbTrackerManager.trackPageStart("20012", id ?: "")
    }

    fun trackExit(webView: WebView?, id: String?, article: Article?) {
        LbTrackerManager.trackPageEnd("20012", id ?: "")
    }

    fun trackFontSize(article: Article?) {
        LbTrackerManager.trackClick("20012", 73, article?.id ?: "")
    }
}
