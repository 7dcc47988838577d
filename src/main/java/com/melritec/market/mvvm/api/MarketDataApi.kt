package com.melritec.market.mvvm.api

import com.melritec.common.global.entity.FPageResult
import com.melritec.core.network.NetworkConfig
import com.melritec.core.network.NetworkRequest
import com.melritec.core.network.annotation.GET
import com.melritec.core.network.annotation.Param
import com.melritec.market.mvvm.entity.DeepDataPage
import com.melritec.market.mvvm.entity.EtfCategory
import com.melritec.market.mvvm.entity.EtfStock
import com.melritec.market.mvvm.entity.OptionsChangeBigOrderPage

/**
 * The market data lists' requests: the HK ETFs, all of them and the hot ones by category; the
 * option contracts with big orders, a page at a time; the deep data lists of a scope.
 */
interface MarketDataApi {
    @GET("/v1/market/hk-etf/list")
    fun getHkEtfList(): NetworkRequest<FPageResult<EtfStock>>

    @GET("/v1/market/hk-etf/hot")
    fun getHkEtfHotCategories(): NetworkRequest<FPageResult<EtfCategory>>

    @GET("/v1/market/option/big-orders")
    fun getOptionBigOrders(@Param("offset") offset: Int, @Param("limit") limit: Int): NetworkRequest<OptionsChangeBigOrderPage>

    @GET("/v1/market/deep-data")
    fun getDeepData(@Param("scope") scope: String?, @Param("offset") offset: Int, @Param("limit") limit: Int): NetworkRequest<DeepDataPage>

    companion object {
        @JvmField
        val service: MarketDataApi = NetworkConfig.getInstance().create(MarketDataApi::class.java)
    }
}
