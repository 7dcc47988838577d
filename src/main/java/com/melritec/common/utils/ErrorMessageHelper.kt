package com.melritec.common.utils

import appcontext.AppContextHolder
import com.melritec.common.R

/** The text a web page's error state shows for a failed load. */
object ErrorMessageHelper {
    /** 404: the page does not exist; any other code: it failed to load. */
    fun getErrorMessage(url: String?, code: Int): String = AppContextHolder.getContext().getString(
        if (code == 404) R.string.common_web_not_found else R.string.common_web_load_error
    )

    fun getNoPermissionMessage(url: String?): String =
        AppContextHolder.getContext().getString(R.string.common_web_no_permission)
}
