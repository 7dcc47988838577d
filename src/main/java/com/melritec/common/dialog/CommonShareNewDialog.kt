package com.melritec.common.dialog

import android.graphics.Bitmap
import com.melritec.common.uiLib.listener.ImageLoadListener
import com.melritec.common.uiLib.listener.ShareActionListener
import share.ShareCallback
import java.util.function.Supplier

/**
 * The share sheet built step by step ([Builder]).
 */
class CommonShareNewDialog : CommonBaseShareDialog() {
    var shareType = 0
    var contentType = 0

    class Builder {
        private val dialog = CommonShareNewDialog()
        fun setShareType(type: Int) = apply { dialog.shareType = type }
        fun setContentType(type: Int) = apply { dialog.contentType = type }
        fun setShareActionListener(listener: ShareActionListener?) = apply { dialog.shareActionListener = listener }
        fun setShareListener(listener: ImageLoadListener?) = apply { dialog.setShareListener(listener) }
        fun setBitmapProvider(provider: Supplier<Bitmap?>?) = apply { dialog.bitmapProvider = provider?.let { p -> { p.get() } } }
        fun setShareInfo(info: ShareCallback?) = apply { dialog.shareInfo = info }
        fun setConfig(config: ShareDialogConfig?) = apply { dialog.config = config }
        fun build(): CommonBaseShareDialog = dialog
    }
}
