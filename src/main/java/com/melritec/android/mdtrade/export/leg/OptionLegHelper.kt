package com.melritec.android.mdtrade.export.leg

import com.melritec.android.mdtrade.export.entity.OptionStrategyLeg
import com.melritec.android.mdtrade.export.entity.Order

/** The option strategy behind a multi-leg order. */
object OptionLegHelper {
    @JvmStatic
    fun getStrategyLeg(order: Order?): OptionStrategyLeg? = order?.multi_leg?.let { OptionStrategyLeg.fromMultiLeg(it) }
}
