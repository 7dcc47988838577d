package com.melritec.common.dialog

/**
 * What a share dialog offers: saving the image, an optional title, the share mode, the platform
 * row and the community (post) entry.
 */
data class ShareDialogConfig(
    val showSave: Boolean,
    val title: String?,
    val shareMode: Int,
    val showPlatforms: Boolean,
    val showCommunity: Boolean
)
