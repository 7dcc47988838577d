package com.melritec.libnews.utils.newsdetail

import android.view.View

/** The news page's loading skeleton: shown while the article loads, hidden once it shows or fails. */
class NewsDetailSkeletonHelper {
    private var skeleton: View? = null

    fun show(view: View?) {
        skeleton = view
        view?.visibility = View.VISIBLE
    }

    fun hide() {
        skeleton?.visibility = View.GONE
    }
}
