package com.melritec.watchlist.ui.widget

import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.melritec.common.global.entity.StockGroup
import com.melritec.common.kotlin.extends_.dp
import com.melritec.watchlist.utils.WatchListManager

/**
 * The group drawer of the landscape watchlist: one row per group (the selected one marked), the
 * group count above; a tap hands the group to onSelect.
 */
class HoriWatchListDrawerHelper(
    private val tvGroupCount: TextView,
    private val rvStockGroup: RecyclerView,
    owner: Any?,
    private val onSelect: (StockGroup?) -> Unit
) {
    private var selectedGroupId = ""
    private val groups = ArrayList<StockGroup>()

    private val adapter = object : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            val row = TextView(parent.context).apply {
                setPadding(16.dp, 12.dp, 16.dp, 12.dp)
                layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            }
            return object : RecyclerView.ViewHolder(row) {}
        }

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            val group = groups[position]
            val row = holder.itemView as TextView
            row.text = group.show_name ?: group.name
            row.isSelected = group.id == selectedGroupId
            row.setOnClickListener { onSelect(group) }
        }

        override fun getItemCount(): Int = groups.size
    }

    init {
        rvStockGroup.layoutManager = LinearLayoutManager(rvStockGroup.context)
        rvStockGroup.adapter = adapter
        refresh()
    }

    fun refresh() {
        groups.clear()
        groups.addAll(WatchListManager.getInstance().getGroups())
        tvGroupCount.text = groups.size.toString()
        adapter.notifyDataSetChanged()
    }

    fun setSelectedGroup(groupId: String) {
        selectedGroupId = groupId
        adapter.notifyDataSetChanged()
    }
}
