package com.melritec.android.mdcomment.export.api

import com.melritec.android.mdcomment.export.service.CommentService

/** The comment module as other parts reach it: `CommentModuleApi.instance().commentModule().service()`. */
class CommentModuleApi private constructor() {
    fun commentModule(): CommentModule = CommentModule

    object CommentModule {
        /** The comment service registered at /community/service. */
        fun service(): CommentService = CommentRouter.commentService().navigate().get()
    }

    companion object {
        private val INSTANCE = CommentModuleApi()

        @JvmStatic
        fun instance(): CommentModuleApi = INSTANCE
    }
}
