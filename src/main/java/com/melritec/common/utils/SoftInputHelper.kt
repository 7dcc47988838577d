package com.melritec.common.utils

import android.view.View
import com.melritec.core.uitls.KeyboardUtils

/** Hides the soft keyboard that [view]'s window shows. */
object SoftInputHelper {
    @JvmStatic
    fun hideSoftInput(view: View) {
        KeyboardUtils.hideKeyboard(view)
    }
}
