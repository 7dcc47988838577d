package com.melritec.android.mdnews.export.api

import com.melritec.android.mdnews.export.service.MdNewsService
import com.melritec.common.router.RouterPaths
import com.melritec.core.router.RouteRequest
import com.melritec.core.router.RouterFactory
import com.melritec.core.router.annotation.ARPath

/** The news module's service route (built by RouterFactory). */
interface MdNewsRoutes {
    @ARPath(RouterPaths.NewsPaths.newsService)
    fun newsService(): RouteRequest<MdNewsService>
}

object MdNewsApi : MdNewsRoutes by RouterFactory.getInstance().create(MdNewsRoutes::class.java) {
    @JvmField
    val instance: MdNewsApi = this

    @JvmStatic
    fun get(): RouteRequest<MdNewsService> = newsService()
}
