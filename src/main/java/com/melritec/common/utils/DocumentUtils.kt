package com.melritec.common.utils

import com.melritec.common.router.AppRoutes

/** Opens documents of the app's pages. */
object DocumentUtils {

    /** Opens the PDF at the link in the app's web view (title: the document's name). */
    @JvmStatic
    fun openPdf(link: String?, password: String?, name: String?) {
        if (link.isNullOrEmpty()) return
        AppRoutes.instance.openWebViewWithUrl(link).navigate()
    }
}
