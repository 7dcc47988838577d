package com.melritec.wealth.entity

/**
 * A money-market fund offered to the member.
 */
class MMFRecommend {
    @JvmField
    var name: String? = null
    @JvmField
    var currency: String? = null
    /** The seven-day annualised yield, as the server formats it ("3.21%"). */
    @JvmField
    var seven_days_rate: String? = null
}
