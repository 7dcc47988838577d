package com.melritec.market.mvvm.adapter

import android.content.Context
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.melritec.android.libui.scroll.ScrollStateHolder
import com.melritec.common.kotlin.extends_.dp
import com.melritec.common.router.AppRoutes
import com.melritec.market.mvp.model.entity.Premium

/**
 * The A/H pairs of the cross-market page: a row gives the company and the A share's premium over the
 * H share (percent); a tap opens the H share's detail. The rows do not scroll sideways, so the
 * scroll holder has no row to keep.
 */
class PremiumGlobalAdapter(
        context: Context?, premiums: List<Premium>, scrollHolder: ScrollStateHolder
) : RecyclerView.Adapter<PremiumGlobalAdapter.Holder>() {
    private val items = ArrayList(premiums)

    /** The card hands in its own list: a copy is kept. */
    fun setNewData(data: List<Premium>) {
        val copy = ArrayList(data)
        items.clear()
        items.addAll(copy)
        notifyDataSetChanged()
    }

    /** The "more" mode of the card (GlobalPurchaseAHView.enableMore, which no host in the tree calls): the rows stay as they are. */
    fun enableMoreMode() {
    }

    override fun getItemCount(): Int = items.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder = Holder(LinearLayout(parent.context).apply {
        layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        setPadding(dp(16), dp(10), dp(16), dp(10))
        addView(TextView(context).apply { textSize = 15f }, LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f))
        addView(TextView(context).apply { textSize = 15f })
    })

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val pair = items[position]
        val row = holder.itemView as LinearLayout
        (row.getChildAt(0) as TextView).text = pair.name
        val premium = pair.premium?.toBigDecimalOrNull()
        (row.getChildAt(1) as TextView).text = if (premium == null) "--" else (if (premium.signum() > 0) "+" else "") + premium.toPlainString() + "%"
        row.setOnClickListener { AppRoutes.instance.openStockDetail(0, arrayListOf(pair.hk_counter_id)).navigate() }
    }

    class Holder(view: LinearLayout) : RecyclerView.ViewHolder(view)
}
