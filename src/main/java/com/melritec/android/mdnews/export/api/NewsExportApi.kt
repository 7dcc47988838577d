package com.melritec.android.mdnews.export.api

import androidx.fragment.app.Fragment
import com.melritec.core.router.RouteRequest
import com.melritec.core.router.RouteResult
import com.melritec.core.router.RouterFactory
import com.melritec.core.router.annotation.ARPath

/**
 * The news module's pages that other modules host, as routes (built by RouterFactory).
 */
interface NewsExportRoutes {
    @ARPath("/news_single/news_tab")
    fun newsTab(): RouteRequest<Fragment>
}

object NewsExportApi : NewsExportRoutes by RouterFactory.getInstance().create(NewsExportRoutes::class.java) {
    @JvmField
    val instance: NewsExportApi = this

    /** The news feed page, made afresh on each call. */
    fun getContainer(): RouteResult<Fragment> = newsTab().navigate()
}
