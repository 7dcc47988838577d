package com.melritec.common.global.entity

/** The state of one trading agreement or assessment of the account: signed or not, its page, expiry. */
class OrderGrantedInfo(
    var status: Int? = null,
    var url: String? = null,
    var expired: Boolean? = null
) {
    companion object {
        const val NO_SIGNED = 0
        const val SIGNED = 1
        const val UN_PASS = 2
    }
}

/** The account's agreements that the pre-trade checks look at, one field each. */
class OrderGrantedInfoBean(
    var sbla: OrderGrantedInfo? = null,
    var va: OrderGrantedInfo? = null,
    var va_etf_risk_disclosure: OrderGrantedInfo? = null,
    var penny_stock_risk_agreement: OrderGrantedInfo? = null,
    var fractional_shares_risk_agreement: OrderGrantedInfo? = null,
    var options_trading_risk_agreement: OrderGrantedInfo? = null,
    var options_opportunity_risk_agreement: OrderGrantedInfo? = null,
    var listed_etf_deriv_risk_assessment: OrderGrantedInfo? = null,
    var us_overnight_risk_agreement: OrderGrantedInfo? = null,
    var us_op_overnight_risk_agreement: OrderGrantedInfo? = null
)

/** The securities-borrowing agreement is signed. */
fun OrderGrantedInfoBean.isSblaSuccess(): Boolean = sbla?.status == OrderGrantedInfo.SIGNED

@get:JvmName("sblaSuccess")
val OrderGrantedInfoBean.isSblaSuccess: Boolean get() = isSblaSuccess()
