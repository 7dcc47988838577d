package com.melritec.market.mvp.ui.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.melritec.android.mdmarket.export.entity.MarketShortCutItem
import com.melritec.market.R

/** The fund home's shortcut grid: icon and title of each item; a tap goes to the listener. */
class FundShortcutAdapter(private val items: List<MarketShortCutItem>) :
    RecyclerView.Adapter<FundShortcutAdapter.Holder>() {

    private var listener: ((Any?, RecyclerView.ViewHolder, Int) -> Unit)? = null

    fun setOnItemClickListener(listener: (Any?, RecyclerView.ViewHolder, Int) -> Unit) {
        this.listener = listener
    }

    class Holder(view: View) : RecyclerView.ViewHolder(view) {
        val icon: ImageView = view.findViewById(R.id.iv_icon)
        val title: TextView = view.findViewById(R.id.tv_title)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder =
        Holder(LayoutInflater.from(parent.context).inflate(R.layout.market_item_fund_shortcut, parent, false))

    override fun getItemCount(): Int = items.size

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val item = items[position]
        holder.title.text = item.displayTitle
        if (item.iconResId > 0) {
            holder.icon.setImageResource(item.iconResId)
        }
        holder.itemView.setOnClickListener {
            val at = holder.bindingAdapterPosition
            if (at != RecyclerView.NO_POSITION) {
                listener?.invoke(items[at], holder, at)
            }
        }
    }
}
