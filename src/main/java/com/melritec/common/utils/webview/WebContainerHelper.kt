package com.melritec.common.utils.webview

import android.view.View
import android.view.ViewGroup
import android.webkit.WebChromeClient
import android.widget.FrameLayout
import androidx.appcompat.app.AppCompatActivity

/**
 * Shows a web page's full-screen view (a playing video) over the activity: the custom view goes into
 * the window's content frame and the page's container is hidden until the view is dismissed.
 */
class WebContainerHelper(private val activity: AppCompatActivity, private val container: ViewGroup) {

    private var customView: View? = null
    private var callback: WebChromeClient.CustomViewCallback? = null

    fun isShowingCustomView(): Boolean = customView != null

    fun showCustomView(view: View, callback: WebChromeClient.CustomViewCallback?) {
        if (customView != null) {
            callback?.onCustomViewHidden()
            return
        }
        val content = activity.findViewById<ViewGroup>(android.R.id.content) ?: return
        customView = view
        this.callback = callback
        content.addView(
            view,
            FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        )
        container.visibility = View.INVISIBLE
    }

    fun hideCustomView() {
        val view = customView ?: return
        (view.parent as? ViewGroup)?.removeView(view)
        customView = null
        container.visibility = View.VISIBLE
        callback?.onCustomViewHidden()
        callback = null
    }
}
