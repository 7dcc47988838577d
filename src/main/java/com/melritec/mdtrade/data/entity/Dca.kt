@file:JvmName("DcaKt")

package com.melritec.mdtrade.data.entity

import appcontext.AppContextHolder
import androidx.core.content.ContextCompat
import com.melritec.trade.R

const val DCA_STATUS_ACTIVE = "Active"
const val DCA_STATUS_SUSPENDED = "Suspended"
const val DCA_STATUS_FINISHED = "Finished"

/** One DCA plan: the counter, amount and period it buys on, and what it has bought so far. */
class PlanItem(
    var plan_id: String? = null,
    var counter_id: String? = null,
    var stock_name: String? = null,
    var market: String? = null,
    var status: String? = null,
    var amount: String? = null,
    var currency: String? = null,
    var frequency: String? = null,
    var day_of_week: String? = null,
    var day_of_month: String? = null,
    var allow_margin: Boolean = false,
    var next_trade_date: String? = null,
    var cum_amount: String? = null,
    var cum_profit: String? = null
)

/** A page of DCA plans. */
class DcaPlan(var plans: List<PlanItem>? = null, var total: Int = 0)

/** A plan whose next deal is the nearest. */
class NearestPlanInfo(var plan_id: String? = null, var counter_id: String? = null, var stock_name: String? = null)

/** The totals of the account's DCA plans (amounts in USD) and the next deal. */
class DailyCoinsStatistics(
    var active_count: String? = null,
    var suspended_count: String? = null,
    var finished_count: String? = null,
    var total_amount: String? = null,
    var total_profit: String? = null,
    var rest_days: String? = null,
    var nearest_plans: List<NearestPlanInfo>? = null
)

/** What the account may spend on the counter: cash only, and with financing. */
class PurchasePowerInfo(var cash_buy_limit: String? = null, var buy_limit: String? = null)

/** The first trade date of a period. */
class CalculateTradeDate(var trade_date: String? = null)

val PlanItem.statusStr: String
    get() = AppContextHolder.getContext().getString(
        when (status) {
            DCA_STATUS_ACTIVE -> R.string.trade_dca_status_active
            DCA_STATUS_SUSPENDED -> R.string.trade_dca_status_suspended
            else -> R.string.trade_dca_status_finished
        }
    )

val PlanItem.statusColor: Int
    get() = ContextCompat.getColor(
        AppContextHolder.getContext(),
        if (status == DCA_STATUS_ACTIVE) R.color.trade_dca_status_active else R.color.trade_dca_status_inactive
    )

/** "100 USD / Weekly Mon" */
val PlanItem.regularInvestmentStr: String
    get() {
        val day = when (frequency) {
            "Weekly", "Fortnightly" -> day_of_week
            "Monthly" -> day_of_month
            else -> null
        }
        return listOfNotNull("${amount ?: "--"} ${currency ?: ""}".trim() + " / " + (frequency ?: ""), day).joinToString(" ")
    }
