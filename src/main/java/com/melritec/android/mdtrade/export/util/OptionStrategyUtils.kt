package com.melritec.android.mdtrade.export.util

import com.google.gson.Gson
import com.melritec.android.mdtrade.export.entity.OptionStrategyLeg

/** The legs of a strategy order as the order request sends them (a JSON list). */
object OptionStrategyUtils {
    @JvmStatic
    fun buildLegParams(leg: OptionStrategyLeg): String = Gson().toJson(leg.legs.orEmpty().map {
        mapOf("counter_id" to it.counter_id, "side" to it.action, "quantity" to it.quantity)
    })
}
