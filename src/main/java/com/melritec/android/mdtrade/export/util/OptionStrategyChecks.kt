package com.melritec.android.mdtrade.export.util

import com.melritec.android.mdtrade.export.entity.LegOrder
import com.melritec.android.mdtrade.export.entity.OptionStrategyLeg

/** Which short option legs a strategy holds (sold puts, sold calls, shorts no long leg covers). */
object OptionStrategyChecks {
    private fun List<LegOrder>?.qty(action: Int, direction: String) =
        orEmpty().filter { it.action == action && it.contract_direction == direction }.sumOf { it.quantity?.toDoubleOrNull() ?: 0.0 }

    @JvmStatic
    fun hasShortPutLeg(leg: OptionStrategyLeg): Boolean = leg.legs.qty(2, "P") > 0

    @JvmStatic
    fun hasShortCallLeg(leg: OptionStrategyLeg): Boolean = leg.legs.qty(2, "C") > 0

    /** A sold put or call larger than the bought ones of the same kind. */
    @JvmStatic
    fun hasUncoveredShortLeg(leg: OptionStrategyLeg): Boolean =
        listOf("P", "C").any { leg.legs.qty(2, it) > leg.legs.qty(1, it) }
}
