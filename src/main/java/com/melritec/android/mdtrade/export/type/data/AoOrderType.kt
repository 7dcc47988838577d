/*
 * Describes the "AO" order type, flagged as a market order, with its title, icon and common label
 * resources. getOrderDescribe builds a new OrderDescribe from app-context strings on each call and
 * ignores counterId and direction. It shares the trade_limit_time2 trading-hours text with
 * AloOrderType and uses the "MO" animation key.
 */
package com.melritec.android.mdtrade.export.type.data

import appcontext.AppContextHolder
import com.melritec.android.mdtrade.export.R
import com.melritec.android.mdtrade.export.entity.OrderDescribe

class AoOrderType : BaseOrderType("AO") {

    override fun isMarketOrder() = true

    override fun getTitleResId(direction: String?): Int = R.string.order_type_ao

    override fun getIconResId(direction: String?): Int = R.mipmap.order_type_ao

    override fun getCommonOrderResId(): Int = com.melritec.common.R.string.common_order_ao

    override fun getCommonResId(): Int = com.melritec.common.R.string.common_ao

    override fun getOrderDescribe(counterId: String?, direction: String?): OrderDescribe {
        return OrderDescribe().apply {
            title = AppContextHolder.getContext().getString(R.string.trade_ao)
            typeDescribe = AppContextHolder.getContext().getString(R.string.trade_ao_describe)
            duringTime = AppContextHolder.getContext().getString(R.string.trade_limit_time2)
            anim = "MO"
        }
    }
}
