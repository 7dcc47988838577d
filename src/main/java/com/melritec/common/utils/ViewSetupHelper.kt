package com.melritec.common.utils

import android.view.View
import skin.support.widget.SkinCompatSupportable

/** Views made in code take the current skin at once, as inflated ones do. */
object ViewSetupHelper {

    @JvmStatic
    fun setup(view: View) {
        (view as? SkinCompatSupportable)?.applySkin()
    }
}
