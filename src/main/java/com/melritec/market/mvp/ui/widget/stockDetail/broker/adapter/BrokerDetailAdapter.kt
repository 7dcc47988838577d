package com.melritec.market.mvp.ui.widget.stockDetail.broker.adapter

import android.content.Context
import androidx.fragment.app.Fragment
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.melritec.android.libui.scroll.ScrollStateHolder
import com.melritec.android.libui.scroll.SyncHorizontalScrollView
import com.melritec.market.R
import com.melritec.market.mvp.ui.widget.stockDetail.broker.BrokerHoldingItem
import com.melritec.market.mvp.ui.widget.stockDetail.utils.StockDetailFormatter

/**
 * The broker holdings table's rows: the broker's name, then its shares and 1/5/20/60-day changes in
 * a scroller that moves with the header's.
 */
class BrokerDetailAdapter(
    private val fragment: Fragment,
    items: MutableList<BrokerHoldingItem>,
    private val scrollState: ScrollStateHolder,
) : BaseQuickAdapter<BrokerHoldingItem, BaseViewHolder>(R.layout.market_item_broker_detail, items) {

    /** A tapped row's broker. */
    interface OnItemClickListener {
        fun onItemClick(item: BrokerHoldingItem)
    }

    fun setOnItemClickListener(listener: OnItemClickListener) {
        setOnItemClickListener { _, _, position -> listener.onItemClick(getItem(position)) }
    }

    override fun convert(holder: BaseViewHolder, item: BrokerHoldingItem) {
        bindRow(holder, item, scrollState, fragment.requireContext())
    }

    companion object {
        /** Fills a row of market_item_broker_detail (here or on the stock page's broker holdings tab). */
        @JvmStatic
        fun bindRow(holder: BaseViewHolder, item: BrokerHoldingItem, scrollState: ScrollStateHolder, context: Context) {
            scrollState.bindScrollView(holder.getView<SyncHorizontalScrollView>(R.id.scrollView))
            holder.setText(R.id.tv_broker_name, item.brokerName ?: "--")
                .setText(R.id.value_title, shares(item.shares, false, context))
                .setText(R.id.value_1d, shares(item.change1d, true, context))
                .setText(R.id.value_5d, shares(item.change5d, true, context))
                .setText(R.id.value_20d, shares(item.change20d, true, context))
                .setText(R.id.value_60d, shares(item.change60d, true, context))
        }

        /** A share count in the detail page's units; a change carries its sign. */
        private fun shares(value: Double?, signed: Boolean, context: Context): String {
            val text = StockDetailFormatter.getShares(value?.toString(), context)
            return if (signed && value != null && value > 0) "+$text" else text
        }
    }
}
