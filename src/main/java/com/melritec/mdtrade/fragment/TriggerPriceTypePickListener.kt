/*
 * Switches the grid trigger price type: position 0 gives SPREAD and any other position gives
 * PERCENT. Picking the type already set does nothing.
 */
package com.melritec.mdtrade.fragment

import com.melritec.android.mdtrade.export.entity.GridDealInfoBean

// 触发价更改类型
class TriggerPriceTypePickListener(
    private val fragment: DealStrategyGirdStockFragment
) : (Int, String?) -> Unit {

    fun onSpreadPicked(pos: Int, item: String?) {
        val computingGridType =
            if (pos == 0) GridDealInfoBean.SPREAD else GridDealInfoBean.PERCENT
        // Reselecting the current type returns early, so values already entered are kept.
        if (computingGridType == fragment.gridDealInfo.trigger_price_type) return
        fragment.setComputingGridType(computingGridType)
        // Switching type clears both grid inputs and their bound values. The stored rebound and
        // pullback values are also cleared in both spread and percent form, so no value entered
        // under the old type is kept.
        fragment.getBinding().gridBuyView.setValue("")
        fragment.getBinding().gridSellView.setValue("")
        fragment.getBinding().gridBuyView.setBoundValue("")
        fragment.getBinding().gridSellView.setBoundValue("")

        fragment.gridDealInfo.rebound_percent = ""
        fragment.gridDealInfo.rebound_spread = ""
        fragment.gridDealInfo.pullback_spread = ""
        fragment.gridDealInfo.pullback_percent = ""
    }

    override fun invoke(p1: Int, p2: String?) {
        onSpreadPicked(p1, p2)
    }
}
