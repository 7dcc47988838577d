package com.melritec.android.mdtrade.export.type.data

import com.melritec.android.mdtrade.export.entity.OrderDescribe

/** One order type of the catalogue (its code, e.g. "ALO"): its kind, names, icon and explanation. */
abstract class BaseOrderType(val type: String) {
    open fun isLimitOrder() = false

    open fun isMarketOrder() = false

    open fun isConditionOrder() = false

    abstract fun getCommonResId(): Int

    abstract fun getCommonOrderResId(): Int

    open fun getTitleResId(direction: String?): Int = getCommonResId()

    open fun getPriceLabelResId(direction: String?): Int = getCommonResId()

    abstract fun getIconResId(direction: String?): Int

    abstract fun getOrderDescribe(counterId: String?, direction: String?): OrderDescribe
}
