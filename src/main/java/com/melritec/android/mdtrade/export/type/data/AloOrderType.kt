/*
 * Describes the "ALO" order type, flagged as a limit order, with its title, icon and common label
 * resources. getOrderDescribe builds a fresh OrderDescribe from app-context strings on every call
 * and ignores counterId and direction. It reuses the "LO" animation key that EloOrderType also
 * uses.
 */
package com.melritec.android.mdtrade.export.type.data

import appcontext.AppContextHolder
import com.melritec.android.mdtrade.export.R
import com.melritec.android.mdtrade.export.entity.OrderDescribe

class AloOrderType : BaseOrderType("ALO") {

    override fun isLimitOrder() = true

    override fun getTitleResId(direction: String?): Int = R.string.order_type_alo

    override fun getIconResId(direction: String?): Int = R.mipmap.order_type_alo

    override fun getCommonOrderResId(): Int = com.melritec.common.R.string.common_order_alo

    override fun getCommonResId(): Int = com.melritec.common.R.string.common_alo

    override fun getOrderDescribe(counterId: String?, direction: String?): OrderDescribe {
        return OrderDescribe().apply {
            title = AppContextHolder.getContext().getString(R.string.trade_alo)
            typeDescribe = AppContextHolder.getContext().getString(R.string.trade_alo_describe)
            duringTime = AppContextHolder.getContext().getString(R.string.trade_limit_time2)
            anim = "LO"
        }
    }
}
