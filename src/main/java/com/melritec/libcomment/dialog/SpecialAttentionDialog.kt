package com.melritec.libcomment.dialog

import android.app.AlertDialog
import appcontext.AppContextHolder
import com.melritec.core.concurrent.ThreadUtils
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
    /** May be called from any thread (the main screen hands pushed notices to a background thread): shows on the main thread. */
    fun show() = ThreadUtils.runOnUiThread {
        val activity = AppContextHolder.currentActivity ?: return@runOnUiThread
        if (activity.isFinishing || id.isNullOrEmpty()) return@runOnUiThread
        AlertDialog.Builder(activity)
            .setTitle(R.string.comment_special_attention_title)
            .setPositiveButton(android.R.string.ok, null)
            .show()
    }
}
