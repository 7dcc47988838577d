package com.melritec.watchlist.ui.fragment.adapter

import android.view.ViewGroup
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.RecyclerView
import com.melritec.android.libui.scroll.ScrollStateHolder
import com.melritec.common.global.entity.BaseStock
import com.melritec.common.global.entity.StockGroup
import com.melritec.common.kotlin.extends_.dpFloat
import com.melritec.common.quoteCenter.QuoteDataCenter
import com.melritec.watchlist.ui.widget.draw.WatchListDrawItemView

/**
 * The rows of a group's stocks, each drawn by a [WatchListDrawItemView] from the quote that
 * QuoteDataCenter holds for it. In preview mode (the icon settings screen) rows take no taps.
 */
class StockWatchListAdapter(
    val stockGroup: StockGroup?,
    private val stocks: List<BaseStock>,
    val scrollStateHolder: ScrollStateHolder,
    val allStocks: List<BaseStock>,
    val fragmentManager: FragmentManager
) : RecyclerView.Adapter<StockWatchListAdapter.Holder>() {

    class Holder(val row: WatchListDrawItemView) : RecyclerView.ViewHolder(row)

    private var previewMode = false

    fun setPreviewMode(preview: Boolean) {
        previewMode = preview
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder {
        val row = WatchListDrawItemView(parent.context, null)
        row.layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        row.setLayerHeight(56.dpFloat)
        return Holder(row)
    }

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val counterId = stocks[position].counter_id ?: ""
        holder.row.isClickable = !previewMode
        holder.row.updateStock(counterId, QuoteDataCenter.getInstance().getSecurity(counterId), 0.0)
    }

    override fun getItemCount(): Int = stocks.size
}
