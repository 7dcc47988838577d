package scheme

import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.webkit.WebView

/**
 * Opens the links a web page may not load itself: Android intent:// links (the app they name, else
 * their browser_fallback_url in the page) and app-store links (market://). Other links are left to the caller.
 */
object SchemeHandler {
    fun handle(uri: Uri?, view: WebView?): Boolean {
        if (uri == null || view == null) return false
        val scheme = uri.scheme ?: return false
        val context = view.context
        return when (scheme) {
            "intent" -> {
                val intent = try {
                    Intent.parseUri(uri.toString(), Intent.URI_INTENT_SCHEME)
                } catch (e: Exception) {
                    return true
                }
                intent.addCategory(Intent.CATEGORY_BROWSABLE)
                intent.component = null
                intent.selector = null
                try {
                    context.startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
                } catch (e: ActivityNotFoundException) {
                    intent.getStringExtra("browser_fallback_url")
                        ?.takeIf { val s = Uri.parse(it).scheme; s.equals("http", true) || s.equals("https", true) }
                        ?.let { view.loadUrl(it) }
                }
                true
            }
            "market" -> {
                try {
                    context.startActivity(Intent(Intent.ACTION_VIEW, uri).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
                } catch (e: ActivityNotFoundException) {
                }
                true
            }
            else -> false
        }
    }
}
