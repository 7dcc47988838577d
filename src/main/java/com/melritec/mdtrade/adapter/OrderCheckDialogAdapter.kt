package com.melritec.mdtrade.adapter

import android.graphics.Paint
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.melritec.mdtrade.data.entity.BottomTip

/** The rows of the order confirmation: a title and its value, an optional tag and a note below. */
class OrderCheckDialogAdapter(private val tips: List<BottomTip>) : RecyclerView.Adapter<OrderCheckDialogAdapter.Holder>() {
    class Holder(root: LinearLayout) : RecyclerView.ViewHolder(root) {
        val title = TextView(root.context)
        val tag = TextView(root.context)
        val content = TextView(root.context)
        val tip = TextView(root.context)

        init {
            val line = LinearLayout(root.context)
            line.addView(title, LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f))
            line.addView(tag)
            line.addView(content)
            root.addView(line)
            root.addView(tip)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder {
        val root = LinearLayout(parent.context)
        root.orientation = LinearLayout.VERTICAL
        root.layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        val pad = (8 * parent.resources.displayMetrics.density).toInt()
        root.setPadding(0, pad, 0, pad)
        return Holder(root)
    }

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val item = tips[position]
        holder.title.text = item.titleText
        holder.content.text = item.contentText
        if (item.contentColor != 0) holder.content.setTextColor(ContextCompat.getColor(holder.content.context, item.contentColor))
        else holder.content.setTextColor(holder.title.textColors)
        holder.content.paintFlags = if (item.contentThruText) holder.content.paintFlags or Paint.STRIKE_THRU_TEXT_FLAG
        else holder.content.paintFlags and Paint.STRIKE_THRU_TEXT_FLAG.inv()
        holder.tag.visibility = item.tagVisibility
        item.setTagViewStyle(holder.tag)
        holder.tip.visibility = if (item.tipText.isNullOrEmpty()) View.GONE else View.VISIBLE
        holder.tip.text = item.tipText
    }

    override fun getItemCount(): Int = tips.size
}
