package com.melritec.android.mdcomment.export.util

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.LayoutRes

/** Shows a list's loading skeleton (a placeholder layout) in a container until the data comes. */
object SkeletonHelper {
    @JvmStatic
    fun show(container: ViewGroup?, @LayoutRes layout: Int) {
        container ?: return
        if (container.childCount == 0) LayoutInflater.from(container.context).inflate(layout, container, true)
        container.visibility = View.VISIBLE
    }

    @JvmStatic
    fun hide(container: ViewGroup?) {
        container ?: return
        container.removeAllViews()
        container.visibility = View.GONE
    }
}
