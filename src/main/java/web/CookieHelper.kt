package web

import android.webkit.CookieManager

/** Writes cookies for a domain into the web views' shared cookie store and saves them. */
object CookieHelper {
    fun setCookies(domain: String, cookies: Set<String>) {
        val manager = CookieManager.getInstance()
        manager.setAcceptCookie(true)
        for (cookie in cookies) {
            manager.setCookie(domain, cookie)
        }
        manager.flush()
    }
}
