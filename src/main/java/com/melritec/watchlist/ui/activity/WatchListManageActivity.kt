package com.melritec.watchlist.ui.activity

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import callback.DataCallback
import com.alibaba.android.arouter.facade.annotation.Route
import com.melritec.common.base.FBaseActivity
import com.melritec.common.global.entity.BaseStock
import com.melritec.common.global.entity.StockGroup
import com.melritec.common.mvp.BasePresenter
import com.melritec.common.quoteCenter.QuoteDataCenter
import com.melritec.common.router.RouterPaths
import com.melritec.core.uitls.NumberUtils2
import com.melritec.watchlist.R
import com.melritec.watchlist.export.router.WatchListManagerService
import com.melritec.watchlist.utils.WatchListManager
import lb.quote.gateway.GetStocksFieldsResponseOuterClass.GetStocksFieldsResponse
import watchlist.ServiceLocator

/**
 * A watchlist group's stocks to manage (extra "group"), named as their quotes name them: each row moves its stock to the top of the group or
 * removes it (from every group when the group is All), through the watch list service.
 */
@Route(path = RouterPaths.MarketPaths.rankGroupEdit)
class WatchListManageActivity : FBaseActivity<BasePresenter<*, *>>() {
    private val service = ServiceLocator.watchListManagerRoute().provider().get() as WatchListManagerService
    private var group: StockGroup? = null
    private val adapter = StockAdapter()

    override fun getLayoutId(): Int = R.layout.watchlist_activity_manage_stock

    override fun initParams() {
        group = intent.getSerializableExtra("group") as StockGroup?
    }

    override fun initViews() {
        findViewById<RecyclerView>(R.id.rv_manage_stock).apply {
            layoutManager = LinearLayoutManager(this@WatchListManageActivity)
            adapter = this@WatchListManageActivity.adapter
        }
        reload()
        // the watchlist lets its quotes go when it is left: the names come with the fields asked again
        QuoteDataCenter.getInstance().fetchStocksFields(adapter.stocks.map { it.counter_id }, object : DataCallback<GetStocksFieldsResponse>() {
            override fun onSuccess(netData: GetStocksFieldsResponse?) {
                adapter.notifyDataSetChanged()
            }
        })
    }

    private fun reload() {
        adapter.stocks = service.getStockListByGroup(group, true)
        adapter.notifyDataSetChanged()
    }

    private fun moveToTop(stock: BaseStock) {
        service.reorderStocks(stock.counter_id, adapter.stocks.first().counter_id, null)
        reload()
    }

    private fun remove(stock: BaseStock) {
        val groupId = NumberUtils2.toLongId(group?.id)
        service.removeStocksFromGroups(listOf(stock.counter_id), listOf(groupId), groupId == WatchListManager.ALL_GROUP_ID, null)
        reload()
    }

    private inner class StockAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        var stocks: List<BaseStock> = emptyList()

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
            object : RecyclerView.ViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.watchlist_item_manage_stock, parent, false)) {}

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            val stock = stocks[position]
            holder.itemView.findViewById<TextView>(R.id.tv_manage_name).text =
                QuoteDataCenter.getInstance().getStockField(stock.counter_id)?.field?.stockName?.ifEmpty { null }
                    ?: service.getStockNameOrDefault(stock.counter_id, stock.counter_id)
            holder.itemView.findViewById<View>(R.id.tv_manage_top).setOnClickListener { moveToTop(stock) }
            holder.itemView.findViewById<View>(R.id.tv_manage_remove).setOnClickListener { remove(stock) }
        }

        override fun getItemCount(): Int = stocks.size
    }
}
