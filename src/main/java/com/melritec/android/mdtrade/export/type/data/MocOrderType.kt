/*
 * Describes the "MOC" order type, flagged as a market order, with its title, icon and common label
 * resources. getOrderDescribe returns a new OrderDescribe from app-context strings on each call
 * and ignores counterId and direction. It uses trade_limit_time5 for trading hours and "MOC" as
 * its animation key.
 */
package com.melritec.android.mdtrade.export.type.data

import appcontext.AppContextHolder
import com.melritec.android.mdtrade.export.R
import com.melritec.android.mdtrade.export.entity.OrderDescribe

class MocOrderType : BaseOrderType("MOC") {

    override fun isMarketOrder() = true

    override fun getTitleResId(direction: String?): Int = R.string.order_type_moc

    override fun getIconResId(direction: String?): Int = R.mipmap.order_type_moc

    override fun getCommonOrderResId(): Int = com.melritec.common.R.string.common_order_moc

    override fun getCommonResId(): Int = com.melritec.common.R.string.common_moc

    override fun getOrderDescribe(counterId: String?, direction: String?): OrderDescribe {
        return OrderDescribe().apply {
            title = AppContextHolder.getContext().getString(R.string.trade_moc_type_title)
            typeDescribe = AppContextHolder.getContext().getString(R.string.trade_moc_order_desc)
            duringTime = AppContextHolder.getContext().getString(R.string.trade_limit_time5)
            anim = "MOC"
        }
    }
}
