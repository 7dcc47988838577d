package com.melritec.android.mdnews.export.api

import com.melritec.android.mdnews.export.inter.ILiveBannerUtil
import com.melritec.common.router.RouterPaths
import com.melritec.core.router.RouteRequest
import com.melritec.core.router.RouterFactory
import com.melritec.core.router.annotation.ARPath

/** The news module's helper routes. */
interface MdNewsHelperRoutes {
    @ARPath(RouterPaths.NewsPaths.liveBannerUtil)
    fun liveBannerUtil(): RouteRequest<ILiveBannerUtil>
}

object MdNewsRouter : MdNewsHelperRoutes by RouterFactory.getInstance().create(MdNewsHelperRoutes::class.java)
