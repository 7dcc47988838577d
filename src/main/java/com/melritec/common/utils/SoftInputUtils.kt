package com.melritec.common.utils

import appcontext.AppContextHolder
import com.melritec.core.uitls.KeyboardUtils

/** The soft keyboard of the activity in front. */
object SoftInputUtils {
    /** Hides it; nothing when no activity is in front. */
    @JvmStatic
    fun hide() {
        AppContextHolder.getTopActivity()?.let { KeyboardUtils.hideSoftInput(it) }
    }
}
