package com.melritec.common.global.entity

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes

/** One button of the stock page's bottom bar: its label, its icon and its function type name. */
class StockDetailOperationItemBean {
    @StringRes
    var textRes: Int = 0

    @DrawableRes
    var iconRes: Int = 0

    var type: String? = null
}
