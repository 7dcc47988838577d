package com.melritec.android.mdcomment.export.util

import android.app.Activity
import com.melritec.libcomment.util.ShareNavigator
import org.json.JSONObject
import wendu.dsbridge.CompletionHandler

/**
 * The share call that the community's pages make as their web pages' JS does (lbShowShare): the
 * share sheet with the item's title and link; the handler is told when the sheet was opened.
 */
class ShareJsApi(private val activity: Activity) {
    fun lbShowShare(json: JSONObject, handler: CompletionHandler<Any?>?) {
        val title = json.optString("title")
        val url = json.optString("url")
        ShareNavigator.showShareDialog(activity, if (title.isEmpty()) url else "$title $url", 0)
        handler?.complete(true)
    }
}
