/*
 * Runs a JavaScript string in the fragment's WebView and ignores the result. It does nothing when
 * the fragment is detached, not added, or has no WebView.
 */
package com.melritec.libcomment.ui.fragment

import android.webkit.WebView

internal class ScriptEvaluationAction(
    private val fragment: TopicArticleNewDetailFragment,
    private val jscript: String
) : () -> Unit {
    override fun invoke() {
        if (fragment.isDetached || !fragment.isAdded) return
        val view: WebView? = fragment.webViewOf()
        view?.evaluateJavascript(jscript) {}
    }
}
