package com.melritec.market.mvp.ui.utils

import android.content.Context
import com.melritec.market.R

/** Names of a member's risk tolerance and of a product's risk level (1 lowest .. 5 highest; anything else: "Unknown"). */
object RiskTextUtils {

    private val USER_RISK = intArrayOf(
        R.string.market_user_risk_1, R.string.market_user_risk_2, R.string.market_user_risk_3,
        R.string.market_user_risk_4, R.string.market_user_risk_5
    )

    private val PRODUCT_RISK = intArrayOf(
        R.string.market_product_risk_1, R.string.market_product_risk_2, R.string.market_product_risk_3,
        R.string.market_product_risk_4, R.string.market_product_risk_5
    )

    @JvmStatic
    fun userRiskName(context: Context, level: Int): String =
        context.getString(if (level in 1..5) USER_RISK[level - 1] else R.string.market_risk_unknown)

    @JvmStatic
    fun riskLevelName(context: Context, level: Int): String =
        context.getString(if (level in 1..5) PRODUCT_RISK[level - 1] else R.string.market_risk_unknown)
}
