/*
 * Maps the picked position to an over-price type: 0 gives IGNORE and any other position gives
 * SELL_OUT. The item text is not used.
 */
package com.melritec.mdtrade.fragment

import com.melritec.android.mdtrade.export.entity.GridDealInfoBean

class TriggerActionPickListener(
    private val fragment: DealStrategyGirdStockFragment
) : (Int, String?) -> Unit {

    fun onTypePicked(pos: Int, item: String?) {
        fragment.setOverPriceType(
            if (pos == 0) GridDealInfoBean.IGNORE else GridDealInfoBean.SELL_OUT)
    }

    override fun invoke(p1: Int, p2: String?) {
        onTypePicked(p1, p2)
    }
}
