package com.melritec.market.mvp.ui.widget.stockDetail.related

import android.content.Context
import android.view.Gravity
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.melritec.common.quoteCenter.QuoteUtils

/**
 * Rows of the related-stocks card: name and code, last price, change, and a follow toggle. A tap
 * on the name or on the follow toggle goes to the [OnItemActionListener].
 */
class RecommendItemAdapter(
    private val context: Context,
    private val items: MutableList<RelatedStockItem>
) : RecyclerView.Adapter<RecommendItemAdapter.Holder>() {

    interface OnItemActionListener {
        fun onFollowClick(data: RelatedStockItem)
        fun onNameClick(item: RelatedStockItem)
    }

    private var listener: OnItemActionListener? = null

    fun setOnItemActionListener(listener: OnItemActionListener?) {
        this.listener = listener
    }

    class Holder(row: LinearLayout) : RecyclerView.ViewHolder(row) {
        val name = TextView(row.context)
        val price = TextView(row.context)
        val change = TextView(row.context)
        val follow = TextView(row.context)

        init {
            row.orientation = LinearLayout.HORIZONTAL
            row.gravity = Gravity.CENTER_VERTICAL
            row.addView(name, LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 2f))
            row.addView(price, LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f))
            row.addView(change, LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f))
            row.addView(follow, LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT))
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder {
        val row = LinearLayout(context)
        row.layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        return Holder(row)
    }

    override fun getItemCount(): Int = items.size

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val item = items[position]
        holder.name.text = item.stockName ?: QuoteUtils.getSymbolFromCounterId(item.counterId)
        holder.price.text = item.lastDone ?: "--"
        val prev = item.prevClose?.toFloatOrNull()
        val last = item.lastDone?.toFloatOrNull()
        if (prev != null && last != null && prev != 0f) {
            StockTextStyler.applyChangeStyle(context, holder.change, (last - prev) / prev * 100f)
        } else {
            holder.change.text = "--"
        }
        holder.follow.text = if (item.isFollowed) "\u2605 ${item.count}" else "\u2606 ${item.count}"
        holder.name.setOnClickListener { listener?.onNameClick(item) }
        holder.follow.setOnClickListener { listener?.onFollowClick(item) }
    }
}
