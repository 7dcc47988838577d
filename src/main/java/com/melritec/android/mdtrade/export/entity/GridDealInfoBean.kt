package com.melritec.android.mdtrade.export.entity

import android.content.Context
import appcontext.AppContextHolder
import com.melritec.trade.R

/** The settings of a grid strategy being created, changed or copied. */
open class GridDealInfoBean {
    companion object {
        const val PERCENT = 1
        const val SPREAD = 2
        const val IGNORE = 1
        const val SELL_OUT = 2
        const val AUTO_CLOSE = 3
        const val GMO = "GMO"
        const val GLO = "GLO"

        /** The price a triggered order takes: the market (no level) or the order book at the given level. */
        @JvmStatic
        fun getTriggeringPriceTypeStr(limitDepthLevel: Int?, context: Context?): String {
            val ctx = context ?: AppContextHolder.getContext()
            return if (limitDepthLevel == null) ctx.getString(R.string.common_mo)
            else ctx.getString(R.string.trade_depth_level_price_s, limitDepthLevel)
        }

        /** What happens when the price leaves the range ([lower_limit_event]): nothing, or clearing at the latest price. */
        @JvmStatic
        fun getOverPriceStr(event: Int): String = AppContextHolder.getContext()
            .getString(if (event == IGNORE) R.string.trade_non_commission else R.string.trade_clear_at_latest_price)

        /** How the grid's steps are given ([trigger_price_type]): as a spread or a percent. */
        @JvmStatic
        fun getComputingGridTypeStr(type: Int): String = AppContextHolder.getContext()
            .getString(if (type == SPREAD) R.string.trade_spread else R.string.trade_percent)
    }

    var share_id: String? = null
    var gridTradeShareResp: GridTradeShareResp? = null
    var current_base_price: String? = null
    var upper_limit_price: String? = null
    var lower_limit_price: String? = null
    var upper_limit_quantity: String? = null
    var lower_limit_quantity: String? = null
    var lower_limit_event: Int = IGNORE
    var trigger_price_type: Int = PERCENT
    var trigger_percent_up: String? = null
    var trigger_percent_down: String? = null
    var trigger_spread_up: String? = null
    var trigger_spread_down: String? = null
    var pullback_percent: String? = null
    var pullback_spread: String? = null
    var rebound_percent: String? = null
    var rebound_spread: String? = null
    var trigger_buy_quantity: String? = null
    var trigger_sell_quantity: String? = null
    var trigger_buy_depth: Int? = null
    var trigger_sell_depth: Int? = null
    var grid_order_type_up: String? = GMO
    var grid_order_type_down: String? = GMO
    var limit_quantity: Boolean? = null
    var multiple_trigger: Boolean = false
    var support_shortsell: Boolean = false
    var rth: Int? = null
    var time_in_force: Int = 0
    var gtd: String? = null
}
