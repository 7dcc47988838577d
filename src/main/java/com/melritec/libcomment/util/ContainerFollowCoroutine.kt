/*
 * Toggles a container's follow state: it asks the API to follow when is_star isn't true, null
 * included, and to unfollow otherwise, and tracks the event only when the response succeeds.
 */
package com.melritec.libcomment.util

import api.ArticleApi
import com.melritec.android.mdcomment.export.entity.Container
import com.melritec.common.kotlin.extends_.isSuccess
import com.melritec.common.utils.CommonUtils

internal suspend fun containerFollow(target: Container) {
    val resp = ArticleApi.followContainer(target.id, target.is_star != true, target.hashtag_id).await()
    if (resp.isSuccess()) {
        CommonUtils.trackEvent("container_follow", target)
    }
}
