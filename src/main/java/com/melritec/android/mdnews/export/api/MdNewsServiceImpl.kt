package com.melritec.android.mdnews.export.api

import com.melritec.android.mdnews.export.service.MdNewsService
import com.melritec.core.router.RouteResult

/** Hands out the news service (/news_single/service) to the pages that read news marks. */
class MdNewsServiceImpl private constructor() {
    fun getNewsService(): RouteResult<MdNewsService> = MdNewsApi.get().navigate()

    companion object {
        private val instance = MdNewsServiceImpl()

        @JvmStatic
        fun getInstance(): MdNewsServiceImpl = instance
    }
}
