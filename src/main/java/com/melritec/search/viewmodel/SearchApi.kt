package com.melritec.search.viewmodel

import com.melritec.core.network.NetworkConfig
import com.melritec.core.network.NetworkRequest
import com.melritec.core.network.annotation.GET
import com.melritec.core.network.annotation.Param
import com.melritec.search.entity.SearchContainerWrapper
import com.melritec.search.entity.SearchHelpListResult
import com.melritec.search.entity.SearchNewsInfo
import com.melritec.common.global.entity.FPageResult

/**
 * The global search endpoints: every section for a keyword, then more news or help topics.
 */
interface SearchApi {
    @GET("/v1/search/all")
    fun searchAll(@Param("keyword") keyword: String, @Param("session_id") sessionId: String): NetworkRequest<SearchContainerWrapper>

    @GET("/v1/search/news")
    fun searchNews(@Param("keyword") keyword: String, @Param("page") page: Int, @Param("size") size: Int): NetworkRequest<FPageResult<SearchNewsInfo>>

    @GET("/v1/search/help")
    fun searchHelp(@Param("keyword") keyword: String, @Param("page") page: Int, @Param("size") size: Int): NetworkRequest<SearchHelpListResult>

    companion object {
        @JvmField
        val api: SearchApi = NetworkConfig.getInstance().create(SearchApi::class.java)
    }
}
