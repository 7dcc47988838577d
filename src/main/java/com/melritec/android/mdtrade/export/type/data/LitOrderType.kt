/*
 * Describes the "LIT" condition order type, whose title, icon, price label and description text
 * all switch on direction: "1" means buy, and anything else means sell. getOrderDescribe then
 * picks the trading-hours text and an optional tip according to the counter's market.
 */
package com.melritec.android.mdtrade.export.type.data

import appcontext.AppContextHolder
import com.melritec.android.mdtrade.export.R
import com.melritec.android.mdtrade.export.entity.OrderDescribe
import com.melritec.common.quoteCenter.QuoteUtils
import settings.SettingsManager

class LitOrderType : BaseOrderType("LIT") {
    override fun getTitleResId(direction: String?): Int {
        // The NZ account check runs first, so NZ accounts get the same title whatever the
        // direction.
        if (SettingsManager.getInstance().isNzAccount()) {
            return R.string.trade_nz_lit_type_des
        }
        return if (direction == "1") R.string.order_type_lit_1 else R.string.order_type_lit_2
    }

    /**
     * Unlike the title, the icon has no NZ case.
     */
    override fun getIconResId(direction: String?): Int = if (direction == "1") R.mipmap.order_type_lit1 else R.mipmap.order_type_lit2

    override fun getPriceLabelResId(direction: String?) = if ("1" == direction) R.string.common_buy_at_price else R.string.common_sell_at_price

    override fun getCommonOrderResId(): Int = com.melritec.common.R.string.common_order_condition

    override fun getCommonResId(): Int = com.melritec.common.R.string.common_order_condition

    override fun isConditionOrder() = true

    override fun getOrderDescribe(counterId: String?, direction: String?): OrderDescribe {
        val describe = OrderDescribe()
        // Only the exact string "1" selects the buy texts; "0", "2" or null all fall to the sell
        // branch.
        if (direction == "1") {
            describe.title = AppContextHolder.getContext().getString(R.string.trade_buy_if_touched)
            describe.typeDescribe = AppContextHolder.getContext().getString(R.string.trade_if_touched_describe)
            describe.used = AppContextHolder.getContext().getString(R.string.trade_lit_buy_tip)
            describe.anim = "LIT_BUY"
        } else {
            describe.title = AppContextHolder.getContext().getString(R.string.trade_sell_if_touched)
            describe.typeDescribe = AppContextHolder.getContext().getString(R.string.trade_if_touched_sell_describe)
            describe.used = AppContextHolder.getContext().getString(R.string.trade_lit_sell_used)
            describe.anim = "LIT_SELL"
        }
        // The checks run in order and the first match wins, so a counter that would also count as
        // HK but passes isLimitTime5Market gets the time5 text and no tip.
        if (QuoteUtils.isLimitTime5Market(counterId)) {
            describe.duringTime = AppContextHolder.getContext().getString(R.string.trade_limit_time5)
        } else if (QuoteUtils.isHkMarket(counterId)) {
            describe.duringTime = AppContextHolder.getContext().getString(R.string.trade_limit_time3)
            describe.tip = AppContextHolder.getContext().getString(R.string.trade_lit_sell_tip_hk)
        } else if (QuoteUtils.isCnMarket(counterId)) {
            // Like the limit-time-5 branch, the CN branch leaves tip unset.
            describe.duringTime = AppContextHolder.getContext().getString(R.string.trade_limit_time_cn)
        } else if (QuoteUtils.isSgMarket(counterId)) {
            describe.duringTime = AppContextHolder.getContext().getString(R.string.trade_limit_time_sg)
            describe.tip = AppContextHolder.getContext().getString(R.string.trade_lit_tip_limit_time_sg)
        } else {
            // Fallback for markets that match none of the checks above. It joins two strings with
            // a blank line between them and is the only branch that sets showPreAfterTable.
            describe.duringTime = AppContextHolder.getContext().getString(R.string.trade_limit_time4) + "\n\n" + AppContextHolder.getContext().getString(R.string.trade_mo_deal_time_tip)
            describe.showPreAfterTable = true
            describe.tip = AppContextHolder.getContext().getString(R.string.trade_lit_sell_tip)
        }
        return describe
    }

}
