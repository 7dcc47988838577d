/*
 * Describes the "ELO" order type as a limit order, with its title, icon and common label
 * resources. getOrderDescribe returns a new OrderDescribe built from app-context strings and
 * ignores counterId and direction. Unlike AloOrderType's description, it uses trade_limit_time3
 * for trading hours, but it keeps the same "LO" animation key.
 */
package com.melritec.android.mdtrade.export.type.data

import appcontext.AppContextHolder
import com.melritec.android.mdtrade.export.R
import com.melritec.android.mdtrade.export.entity.OrderDescribe

class EloOrderType : BaseOrderType("ELO") {

    override fun isLimitOrder() = true

    override fun getTitleResId(direction: String?): Int = R.string.order_type_elo

    override fun getIconResId(direction: String?): Int = R.mipmap.order_type_elo

    override fun getCommonOrderResId(): Int = com.melritec.common.R.string.common_order_elo

    override fun getCommonResId(): Int = com.melritec.common.R.string.common_elo

    override fun getOrderDescribe(counterId: String?, direction: String?): OrderDescribe {
        return OrderDescribe().apply {
            title = AppContextHolder.getContext().getString(R.string.trade_elo)
            typeDescribe = AppContextHolder.getContext().getString(R.string.trade_elo_describe)
            duringTime = AppContextHolder.getContext().getString(R.string.trade_limit_time3)
            anim = "LO"
        }
    }
}
