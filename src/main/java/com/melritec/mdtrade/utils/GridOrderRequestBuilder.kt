package com.melritec.mdtrade.utils

import com.melritec.android.mdtrade.export.entity.GridDealInfoBean

/** The "grid" settings that placing or changing a grid strategy sends, in the server's names. */
object GridOrderRequestBuilder {
    @JvmStatic
    fun build(info: GridDealInfoBean): Map<String, Any?> {
        val percent = info.trigger_price_type == GridDealInfoBean.PERCENT
        val map = linkedMapOf<String, Any?>(
            "current_base_price" to info.current_base_price,
            "upper_limit_price" to info.upper_limit_price,
            "lower_limit_price" to info.lower_limit_price,
            "lower_limit_event" to info.lower_limit_event,
            "trigger_price_type" to info.trigger_price_type,
            "trigger_buy_quantity" to info.trigger_buy_quantity,
            "trigger_sell_quantity" to info.trigger_sell_quantity,
            "trigger_buy_depth" to info.trigger_buy_depth,
            "trigger_sell_depth" to info.trigger_sell_depth,
            "grid_order_type_up" to info.grid_order_type_up,
            "grid_order_type_down" to info.grid_order_type_down,
            "multiple_trigger" to info.multiple_trigger,
            "support_shortsell" to info.support_shortsell,
            "rth" to info.rth,
            "time_in_force" to info.time_in_force,
            "gtd" to info.gtd
        )
        // The values are read in the unit the strategy uses: percentages or price spreads.
        if (percent) {
            map["trigger_percent_up"] = info.trigger_percent_up
            map["trigger_percent_down"] = info.trigger_percent_down
            map["pullback_percent"] = info.pullback_percent
            map["rebound_percent"] = info.rebound_percent
        } else {
            map["trigger_spread_up"] = info.trigger_spread_up
            map["trigger_spread_down"] = info.trigger_spread_down
            map["pullback_spread"] = info.pullback_spread
            map["rebound_spread"] = info.rebound_spread
        }
        if (info.limit_quantity == true) {
            map["upper_limit_quantity"] = info.upper_limit_quantity
            map["lower_limit_quantity"] = info.lower_limit_quantity
        }
        return map
    }
}
