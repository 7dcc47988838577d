package com.melritec.market.util

import androidx.annotation.ColorRes
import com.melritec.market.R

/** Colours of a member's fund risk level (1 lowest .. 5 highest; anything else is neutral). */
object RiskLevelUtils {

    @JvmStatic
    @ColorRes
    fun getRiskLevelColor(level: Int): Int = when (level) {
        1, 2 -> R.color.market_risk_level_low
        3 -> R.color.market_risk_level_medium
        4, 5 -> R.color.market_risk_level_high
        else -> R.color.text_color_3
    }
}
