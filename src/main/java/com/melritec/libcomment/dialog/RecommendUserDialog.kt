package com.melritec.libcomment.dialog

import android.app.AlertDialog
import appcontext.AppContextHolder
import com.melritec.core.concurrent.ThreadUtils
import com.melritec.libcomment.R
import com.melritec.libcomment.util.ArticleDraftHolder

/**
 * Recommends following a member (pushed by the community websocket): [desc] says why; "Follow"
 * follows the member [id]. [type] and [certification] describe the member (e.g. a certified
 * institution).
 */
class RecommendUserDialog(
    private val id: String?,
    private val avatar: String?,
    private val type: String?,
    private val certification: Boolean,
    private val desc: String?
) {
    /** May be called from any thread (the main screen hands pushed notices to a background thread): shows on the main thread. */
    fun show() = ThreadUtils.runOnUiThread {
        val activity = AppContextHolder.currentActivity ?: return@runOnUiThread
        if (activity.isFinishing || id.isNullOrEmpty()) return@runOnUiThread
        AlertDialog.Builder(activity)
            .setTitle(R.string.comment_user_recommend_title)
            .setMessage(desc)
            .setPositiveButton(R.string.comment_follow) { _, _ -> ArticleDraftHolder.followUser(id) { _, _, _ -> } }
            .setNegativeButton(android.R.string.cancel, null)
            .show()
    }
}
