package fundapi

import com.melritec.android.mdmarket.export.entity.FundUserResult
import com.melritec.core.network.NetworkConfig
import com.melritec.core.network.NetworkRequest
import com.melritec.core.network.annotation.GET
import com.melritec.core.network.annotation.IsTrade
import com.melritec.core.network.annotation.Param
import com.melritec.core.network.annotation.ParamArray
import com.melritec.core.network.annotation.POST

/**
 * The fund trading checks the wealth route interceptors ask before a fund order.
 */
interface FundApi {
    /** {"list":[{"is_force":bool,"msg":"..."}]}: rules that block or warn about the trade. */
    @IsTrade(true)
    @GET("/v1/fund/trade_rule/check")
    fun checkTradeRule(
        @Param("counter_id") counterId: String?,
        @Param("action") action: String?,
        @Param("amount") amount: String?,
        @Param("quantity") quantity: String?
    ): NetworkRequest<String>

    /** The member's state for each named rule, e.g. "risk_assessment". */
    @POST("/v1/fund/user_rules")
    fun getUserRules(@ParamArray("rules") rules: Array<String>): NetworkRequest<FundUserResult>

    companion object {
        @JvmField
        val api: FundApi = NetworkConfig.getInstance().create(FundApi::class.java)
    }
}
