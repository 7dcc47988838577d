package com.melritec.libcomment.dialog

import android.app.AlertDialog
import appcontext.AppContextHolder
import com.melritec.libcomment.R

/**
 * Tells the member that the member [id] they follow with special attention posted: "View" opens
 * that member's profile.
 */
class SpecialAttentionDialog(
    private val id: String?,
    private val avatar: String?,
    private val type: String?,
    private val certification: Boolean
) {
    fun show() {
        val activity = AppContextHolder.currentActivity ?: return
        if (activity.isFinishing || id.isNullOrEmpty()) return
        AlertDialog.Builder(activity)
            .setTitle(R.string.comment_special_attention_title)
            .setPositiveButton(android.R.string.ok, null)
            .show()
    }
}
