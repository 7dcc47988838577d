package com.melritec.common.dialog

import share.ShareCallback

/**
 * The share sheet of a screenshot: the bitmap is set by the caller.
 */
class ThirdShareSingleScreenCapDialog : CommonBaseShareDialog() {
    companion object {
        @JvmStatic
        fun newInstance(shareInfo: ShareCallback?, shareMode: Int) = ThirdShareSingleScreenCapDialog().also {
            it.shareInfo = shareInfo
            it.config = ShareDialogConfig(true, null, shareMode, true, false)
        }
    }
}
