package com.melritec.market.api

import com.melritec.common.global.entity.FPageResult
import com.melritec.common.global.entity.Fund
import com.melritec.core.network.NetworkConfig
import com.melritec.core.network.NetworkRequest
import com.melritec.core.network.annotation.GET
import com.melritec.core.network.annotation.Param
import com.melritec.market.mvp.model.entity.FundOption

/**
 * The fund list's requests: its filter options, the funds of an asset class, and the funds that the
 * chosen filters leave (each filter a comma-separated list of option values, empty for any).
 */
interface FundApi {
    @GET("/v1/fund/filter/options")
    fun getFundOptions(@Param("account_status") accountStatus: String?): NetworkRequest<FundOption>

    @GET("/v1/fund/list")
    fun getFunds(
        @Param("asset_class") assetClass: String?,
        @Param("time_interval") timeInterval: String?,
        @Param("account_status") accountStatus: String?
    ): NetworkRequest<FPageResult<Fund>>

    @GET("/v1/fund/filter")
    fun getFilteredFunds(
        @Param("asset_classes") assetClasses: String?,
        @Param("currencies") currencies: String?,
        @Param("risk_levels") riskLevels: String?,
        @Param("industry_category_name") industryCategoryName: String?,
        @Param("companies") companies: String?,
        @Param("time_interval") timeInterval: String?,
        @Param("account_status") accountStatus: String?
    ): NetworkRequest<FPageResult<Fund>>

    companion object {
        @JvmField
        val service: FundApi = NetworkConfig.getInstance().create(FundApi::class.java)
    }
}
