package com.melritec.android.mdmarket.export.view

import android.content.Context
import android.util.AttributeSet
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.melritec.common.quoteCenter.QuoteUtils
import com.melritec.common.uiLib.listener.EmptyClickListener

/**
 * The stock's flag chips in a row (the order form's quote row shows them): here the counter's
 * market. A tap opens createStockFlagExplainView, the chips with what each means.
 */
class StockFlagView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : LinearLayout(context, attrs) {

    private val flags = ArrayList<String>()

    val rvStockFlag: RecyclerView = RecyclerView(context).apply {
        layoutManager = LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
        adapter = FlagAdapter()
    }

    init {
        addView(rvStockFlag, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT))
    }

    fun setCounterId(counterId: String?) {
        flags.clear()
        val market = QuoteUtils.getMarket(counterId)
        if (!market.isNullOrEmpty()) flags.add(market)
        rvStockFlag.adapter?.notifyDataSetChanged()
        visibility = if (flags.isEmpty()) GONE else VISIBLE
    }

    fun createStockFlagExplainView(): StockFlagExplainView = StockFlagExplainView(context, flags)

    /** Each flag on its own line; a tap outside the lines is told to the empty-click listener. */
    class StockFlagExplainView(context: Context, flags: List<String>) : LinearLayout(context) {
        init {
            orientation = VERTICAL
            flags.forEach { addView(TextView(context).apply { text = it }) }
        }

        fun setEmptyClickListener(listener: EmptyClickListener?) {
            setOnClickListener { listener?.onClick() }
        }
    }

    private inner class FlagAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
            object : RecyclerView.ViewHolder(TextView(parent.context).apply { setPadding(8, 0, 8, 0) }) {}

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            (holder.itemView as TextView).text = flags[position]
        }

        override fun getItemCount(): Int = flags.size
    }
}
