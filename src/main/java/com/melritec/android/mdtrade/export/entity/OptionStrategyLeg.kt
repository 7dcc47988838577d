package com.melritec.android.mdtrade.export.entity

/** An option strategy (its code and name) and the legs it is made of. */
class OptionStrategyLeg(
    var strategy: String? = null,
    var combine_code: String? = null,
    var legs: List<LegOrder>? = null
) {
    companion object {
        @JvmStatic
        fun fromMultiLeg(multiLeg: Order.MultiLeg): OptionStrategyLeg = OptionStrategyLeg(multiLeg.strategy, multiLeg.name, multiLeg.legs)
    }
}
