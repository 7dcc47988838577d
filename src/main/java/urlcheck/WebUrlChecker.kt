package urlcheck

import com.melritec.common.webview.ClickTracker

/** Whether web views may load a URL: not when its host is on the remote config's block list. */
object WebUrlChecker {
    @JvmStatic
    fun isAllowed(url: String?): Boolean = url.isNullOrEmpty() || !ClickTracker.isBlocked(url)
}
