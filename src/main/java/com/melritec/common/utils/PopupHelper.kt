package com.melritec.common.utils

import android.view.View
import global.longbridge.libpierui.popup.RelativePopupWindow

/** Popups of the order form's inputs: [content] below [anchor], moved down by [yOffset] px. */
object PopupHelper {
    @JvmStatic
    fun showPopup(anchor: View, content: View, yOffset: Int): RelativePopupWindow =
        PopupUtils.showPopup(anchor, content, yOffset = yOffset)
}
