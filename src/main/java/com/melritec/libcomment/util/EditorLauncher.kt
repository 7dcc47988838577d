package com.melritec.libcomment.util

import android.app.Activity
import com.melritec.common.global.entity.HashTag

/** Opens the post editors of a feed's add button: a short post (topic) or a long article. */
object EditorLauncher {
    @JvmStatic
    fun openTopicEditor(activity: Activity?, targetId: String?, targetType: String?, targetName: String?, content: String?,
                        hashTag: HashTag?, source: String?) =
        ShareNavigator.openTweetEditor(activity, targetId, targetType, source, targetName, hashTag, content, null, null, null, true)

    @JvmStatic
    fun openArticleEditor(activity: Activity?, targetId: String?, targetType: String?, targetName: String? = null, source: String? = null) =
        ShareNavigator.openTweetEditor(activity, targetId, targetType, source, targetName, null, null, null, null, null, false)
}
