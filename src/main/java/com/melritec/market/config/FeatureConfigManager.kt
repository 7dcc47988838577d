package com.melritec.market.config

/**
 * The order book's grade rules, by grade key (the counter's market): how many depth levels it may
 * show, whether the book shows at all and whether the broker queue shows. A key without a rule
 * offers one level and leaves the book as it is.
 */
class FeatureConfigManager private constructor() {

    /** [maxGrade] levels at most; [gradeEnabled] shows the book; [brokerEnabled] shows the brokers. */
    data class GradeRule(val maxGrade: Int, val gradeEnabled: Boolean, val brokerEnabled: Boolean)

    private val rules = mapOf(
        "HK" to GradeRule(10, true, true),
        "US" to GradeRule(20, true, false),
        "SH" to GradeRule(5, true, false),
        "SZ" to GradeRule(5, true, false),
        "BJ" to GradeRule(5, true, false),
        "SG" to GradeRule(5, true, false),
        "VAHK" to GradeRule(10, true, false)
    )

    /** Java callers reach the shared instance as FeatureConfigManager.instance.getInstance(). */
    fun getInstance(): FeatureConfigManager = this

    fun getGradeRule(gradeKey: String?): GradeRule? = rules[gradeKey?.uppercase()]

    fun getMaxGrade(gradeKey: String?): Int = getGradeRule(gradeKey)?.maxGrade ?: 0

    fun isGradeEnabled(gradeKey: String?): Boolean = getGradeRule(gradeKey)?.gradeEnabled ?: true

    fun isBrokerEnabled(gradeKey: String?): Boolean = getGradeRule(gradeKey)?.brokerEnabled == true

    companion object {
        @JvmField
        val instance = FeatureConfigManager()
    }
}
