package com.melritec.market.mvvm.entity

import com.melritec.market.mvp.ui.fragment.market.entity.OptionsChangeItem

/** A page of the option big orders: the market day they are of, the rows, and whether more pages follow. */
class OptionsChangeBigOrderPage {
    var date: String? = null
    var list: List<OptionsChangeItem>? = null
    var has_more: Boolean = false
}
