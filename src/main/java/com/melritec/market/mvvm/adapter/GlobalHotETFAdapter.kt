package com.melritec.market.mvvm.adapter

import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.melritec.common.kotlin.extends_.dp
import com.melritec.common.router.AppRoutes
import com.melritec.market.mvvm.entity.GlobalHotETFData

/** The hot ETFs of the cross-market page: name and code a row; a tap opens the ETF. */
class GlobalHotETFAdapter : RecyclerView.Adapter<GlobalHotETFAdapter.Holder>() {
    private val items = mutableListOf<GlobalHotETFData>()

    fun setNewData(data: List<GlobalHotETFData>) {
        items.clear()
        items.addAll(data)
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int = items.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder = Holder(LinearLayout(parent.context).apply {
        layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        setPadding(dp(16), dp(10), dp(16), dp(10))
        addView(TextView(context).apply { textSize = 15f }, LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f))
        addView(TextView(context).apply { textSize = 13f })
    })

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val etf = items[position]
        val row = holder.itemView as LinearLayout
        (row.getChildAt(0) as TextView).text = etf.name
        (row.getChildAt(1) as TextView).text = etf.counter_id.substringAfterLast('/')
        row.setOnClickListener { AppRoutes.instance.openStockDetail(0, arrayListOf(etf.counter_id)).navigate() }
    }

    class Holder(view: LinearLayout) : RecyclerView.ViewHolder(view)
}
