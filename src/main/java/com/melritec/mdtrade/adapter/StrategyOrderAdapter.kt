package com.melritec.mdtrade.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.melritec.android.mdtrade.export.entity.GridOrder
import com.melritec.mdtrade.activity.GridOrderDetailActivity
import com.melritec.mdtrade.widget.strategy.StrategyOrderShortCutView
import com.melritec.trade.R

/**
 * The rows of the grid strategy list: name, status, price range, last price and triggers; a tap opens the detail.
 * Each row's action bar acts on its strategy, and the row then shows the strategy as the server gives it back.
 */
class StrategyOrderAdapter(orders: MutableList<GridOrder>) :
    BaseQuickAdapter<GridOrder, BaseViewHolder>(R.layout.trade_item_strategy_order, orders) {

    init {
        setOnItemClickListener { _, view, position ->
            GridOrderDetailActivity.start(view.context, getItem(position).order_id)
        }
    }

    override fun convert(holder: BaseViewHolder, item: GridOrder) {
        holder.setText(R.id.tv_stock_name, item.stock_name ?: item.name ?: item.counter_id)
        holder.setText(R.id.tv_status, GridOrder.getStatusStr(item.status))
        holder.setText(R.id.tv_range, context.getString(R.string.trade_grid_range_s, item.lower_limit_price ?: "", item.upper_limit_price ?: ""))
        holder.setText(R.id.tv_last_done, item.last_done ?: "")
        holder.setText(R.id.tv_triggers, context.getString(R.string.trade_grid_triggers_s, item.trigger_times ?: "0"))
        holder.getView<StrategyOrderShortCutView>(R.id.short_cut_view).run {
            gridOrder = item
            actonChangeListener = { changed ->
                val index = data.indexOfFirst { it.order_id == changed.order_id }
                if (index >= 0) setData(index, changed)
            }
        }
    }
}
