package global.longbridge.android

/**
 * Links that open the app from outside. The launcher hands such a link to the main screen as
 * "out_link_jump"; the app's own bare scheme link ([jumpScheme]) opens the history timeline,
 * any other is routed.
 */
object ExternalLinkManager {
    var jumpScheme: String = ""
        private set

    fun init() {
        jumpScheme = appContext().getString(R.string.app_link_scheme)
    }

    private fun appContext() = appcontext.AppContextHolder.getContext()
}
