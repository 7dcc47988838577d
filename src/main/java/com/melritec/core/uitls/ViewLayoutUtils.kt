package com.melritec.core.uitls

import android.view.View

/** Sizes of views set from code (px). */
object ViewLayoutUtils {
    fun setHeight(view: View?, height: Float) {
        val params = view?.layoutParams ?: return
        params.height = height.toInt()
        view.layoutParams = params
    }
}
