package com.melritec.libcomment.dialog

import android.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import com.alibaba.android.arouter.launcher.ARouter
import com.melritec.common.global.entity.BadgeItem
import com.melritec.common.router.RouterPaths
import java.util.Queue

/**
 * Shows newly won badges one after another; with [redirectToBadgeWall] each offers a way to the
 * member's badge wall.
 */
class BadgeQueueDialog(
    private val activity: AppCompatActivity,
    private val queue: Queue<BadgeItem>,
    private val redirectToBadgeWall: Boolean
) {
    fun show() {
        if (activity.isFinishing) return
        val badge = queue.poll() ?: return
        val builder = AlertDialog.Builder(activity).setTitle(badge.name).setMessage(badge.description)
            .setPositiveButton(android.R.string.ok, null)
            .setOnDismissListener { show() }
        if (redirectToBadgeWall) builder.setNeutralButton(com.melritec.libcomment.R.string.comment_badge_wall) { _, _ ->
            queue.clear()
            ARouter.getInstance().build(RouterPaths.CommunityPaths.medalDetail).navigation(activity)
        }
        builder.show()
    }
}
