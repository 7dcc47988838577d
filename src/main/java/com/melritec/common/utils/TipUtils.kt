package com.melritec.common.utils

import android.view.View
import android.widget.Toast

/** A short tip about a view (e.g. the minimum amount by an amount box), shown as a toast. */
object TipUtils {
    @JvmStatic
    fun showTip(anchor: View, text: CharSequence, type: Int, autoDismiss: Boolean) {
        ToastUtils.showToast(text, anchor.context, if (autoDismiss) Toast.LENGTH_SHORT else Toast.LENGTH_LONG)
    }
}
