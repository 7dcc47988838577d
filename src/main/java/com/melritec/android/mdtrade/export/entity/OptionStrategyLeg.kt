package com.melritec.android.mdtrade.export.entity

/** An option strategy (its code and name) and the legs it is made of. */
class OptionStrategyLeg(
    var strategy: String? = null,
    @get:JvmName("combineCode") var combine_code: String? = null,
    var legs: List<LegOrder>? = null,
    /** Whether the strategy takes in money (a net credit) rather than paying. */
    @get:JvmName("isIncomeable") var incomeable: Boolean = false
) {
    fun getCombine_code(): String? = combine_code

    fun getIncomeable(): Boolean = incomeable

    companion object {
        @JvmStatic
        fun fromMultiLeg(multiLeg: Order.MultiLeg): OptionStrategyLeg = OptionStrategyLeg(multiLeg.strategy, multiLeg.name, multiLeg.legs)
    }
}
