package web

import com.melritec.common.webview.ClickTracker

/** Records the HTTP errors a web page's resources get (kept in the web log with the page they belong to). */
object HttpErrorReporter {
    fun report(pageUrl: String?, url: String?, statusCode: Int) {
        ClickTracker.reportError(url, statusCode, "http error on page $pageUrl")
    }
}
