package com.melritec.android.mdcomment.export.api

import com.melritec.android.mdcomment.export.service.CommentBuildService
import com.melritec.android.mdcomment.export.service.CommentService
import com.melritec.common.router.RouterPaths
import com.melritec.core.router.RouteRequest
import com.melritec.core.router.RouterFactory
import com.melritec.core.router.annotation.ARPath

/**
 * Typed routes to the comment module's services: `CommentRouter.commentService().navigate().get()`
 * hands back the [CommentService] registered at /community/service.
 */
interface CommentRouter {
    @ARPath(RouterPaths.CommunityPaths.communityService)
    fun commentService(): RouteRequest<CommentService>

    @ARPath(RouterPaths.CommunityPaths.serviceBuild)
    fun commentBuildService(): RouteRequest<CommentBuildService>

    companion object : CommentRouter by RouterFactory.getInstance().create(CommentRouter::class.java) {
        @JvmField
        val INSTANCE: CommentRouter = this
    }
}
