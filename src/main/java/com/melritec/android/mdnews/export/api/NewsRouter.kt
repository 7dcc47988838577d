package com.melritec.android.mdnews.export.api

import com.melritec.android.mdnews.export.service.MdDailyReportService
import com.melritec.common.router.RouterPaths
import com.melritec.core.router.RouteRequest
import com.melritec.core.router.RouterFactory
import com.melritec.core.router.annotation.ARPath

/** The news module's services other modules reach, as routes (built by RouterFactory). */
interface NewsRouter {
    @ARPath(RouterPaths.NewsListPaths.mdDailyReport)
    fun dailyReportService(): RouteRequest<MdDailyReportService?>

    companion object {
        @JvmField
        val instance: NewsRouter = RouterFactory.getInstance().getApi(NewsRouter::class.java)
    }
}
