package com.melritec.market.mvp.ui.utils

import android.app.Activity
import android.content.Intent
import androidx.appcompat.app.AlertDialog
import com.melritec.common.global.constant.CommonConst

/**
 * Sharing a watchlist group's share list, and the confirmation shown after it.
 */
object StockGroupHelper {

    /** The share list's link for the given id. */
    @JvmStatic
    fun shareListUrl(shareListId: String): String = CommonConst.LinkUrlBuilder.build("/sharelist/$shareListId")

    /**
     * Hands the share list's link to the system share sheet; [callback] gets (success, tip), with
     * no tip from this path. A missing id or activity fails.
     */
    @JvmStatic
    fun shareStockGroup(activity: Activity?, shareListId: String?, callback: (Boolean, Any?) -> Unit) {
        if (activity == null || shareListId.isNullOrEmpty()) {
            callback(false, null)
            return
        }
        val send = Intent(Intent.ACTION_SEND)
            .setType("text/plain")
            .putExtra(Intent.EXTRA_TEXT, shareListUrl(shareListId))
        activity.startActivity(Intent.createChooser(send, null))
        callback(true, null)
    }

    @JvmStatic
    fun showShareSuccessConfirm(activity: Activity?, message: String?) {
        if (activity == null || activity.isFinishing || message.isNullOrEmpty()) return
        AlertDialog.Builder(activity)
            .setMessage(message)
            .setPositiveButton(android.R.string.ok, null)
            .show()
    }
}
