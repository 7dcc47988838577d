/*
 * List adapter for trading-session values. Each row's CheckedTextView is checked and drawn bold
 * when its value equals the fragment's gridDealInfo.rth. Its label is built by TradeDealHelper
 * from the value as a string. Taps on that view are reported as child clicks.
 */
package com.melritec.mdtrade.fragment

import android.widget.CheckedTextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.melritec.mdtrade.utils.TradeDealHelper
import com.melritec.trade.R
import kotlin.jvm.internal.Ref

/**
 * The adapter keeps the list held in the Ref when it is built, so assigning a new list to the Ref
 * afterwards does not change the rows.
 */
class SetClick8Adapter(
    models: Ref.ObjectRef<ArrayList<Int>>,
    private val fragment: DealStrategyGirdStockFragment,
    layoutId: Int
) : BaseQuickAdapter<Int, BaseViewHolder>(layoutId, models.element) {
    override fun convert(helper: BaseViewHolder, item: Int) {
        val id1 = intArrayOf(
            R.id.ctv_ct
        )
        val ctv_ct: CheckedTextView = helper.getView<CheckedTextView>(id1[0])
        // Check and bold state are worked out again on each bind, so rows show a new rth only
        // after the adapter is refreshed.
        ctv_ct.isChecked = fragment.gridDealInfo.rth == item
        ctv_ct.getPaint().setFakeBoldText(fragment.gridDealInfo.rth == item)
        ctv_ct.setText(TradeDealHelper.buildTradeSessionText(item.toString()))
    }

    init {
        addChildClickViewIds(R.id.ctv_ct)
    }
}
