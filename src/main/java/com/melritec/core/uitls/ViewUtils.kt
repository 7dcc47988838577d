package com.melritec.core.uitls

import android.view.View

/** View helpers reached through ViewUtils.instance. */
class ViewUtils private constructor() {

    /** Sets the view's click listener (null clears it). */
    fun setOnClick(view: View?, listener: View.OnClickListener?) {
        view?.setOnClickListener(listener)
    }

    companion object {
        @JvmField
        val instance = ViewUtils()
    }
}
