package com.melritec.common.webview.helper

import android.app.Activity
import android.graphics.Rect
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.view.Window
import com.melritec.common.webview.LBWebView

/**
 * Keeps a loaded page's focused input above the soft keyboard: while the window's visible area is
 * smaller than the root (keyboard shown), the web view's container is cut to the visible height.
 */
class WebViewLayoutHelper(
    private val activity: Activity,
    private val window: Window,
    private val root: View?,
    private val webView: LBWebView?,
    private val container: ViewGroup?,
    private val isPageLoaded: () -> Boolean?
) : ViewTreeObserver.OnGlobalLayoutListener {

    private var usableHeight = 0

    init {
        root?.viewTreeObserver?.addOnGlobalLayoutListener(this)
    }

    override fun onGlobalLayout() {
        val view = root ?: return
        val box = container ?: return
        if (activity.isFinishing || webView == null) {
            view.viewTreeObserver.removeOnGlobalLayoutListener(this)
            return
        }
        if (isPageLoaded() != true) return
        val visible = Rect()
        window.decorView.getWindowVisibleDisplayFrame(visible)
        val height = visible.bottom - box.top.coerceAtLeast(0)
        if (height == usableHeight || height <= 0) return
        usableHeight = height
        val keyboardShown = view.height - visible.bottom > view.height / 4
        val params = box.layoutParams ?: return
        params.height = if (keyboardShown) height else ViewGroup.LayoutParams.MATCH_PARENT
        box.layoutParams = params
    }
}
