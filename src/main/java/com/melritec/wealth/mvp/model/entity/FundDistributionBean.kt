package com.melritec.wealth.mvp.model.entity

import com.melritec.common.global.entity.StockHold
import com.melritec.common.global.entity.WUTHold

/**
 * One row of the holdings distribution list (FundDistributionAdapter): [viewType] picks its
 * provider. A stock section is a header and a footer of its [market] around one row per
 * [stockHold]; a fund-like section (funds, bonds, other, wealth management) is one row of its [ut].
 */
class FundDistributionBean(val viewType: Int) {

    /** A fund-like section: its totals and its holds. */
    class UT(val dataItem: UTDataItem?, val holdList: List<WUTHold?>?)

    var ut: UT? = null
    var market: String? = null
    var stockHold: StockHold? = null

    companion object {
        const val TYPE_STOCK = 0
        const val TYPE_UT = 1
        const val TYPE_UT_MMF = 2
        const val TYPE_BOND = 5
        const val TYPE_OTHER = 6
        const val TYPE_WM = 7
        const val TYPE_BMP = 8
        const val TYPE_STOCK_HEADER = 10
        const val TYPE_STOCK_FOOTER = 11
    }
}
