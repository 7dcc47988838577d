package com.melritec.wealth.mvp.ui.adapter

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.melritec.wealth.R
import com.melritec.wealth.mvp.ui.dialog.WealthFunctionMenuSection

/**
 * Each section has a header row with its title and a content row holding a 4-column grid of the
 * section's items. Headers have their own view type and layout (the sections' itemType is their
 * entry key, so the library's section adapter, which reads an Int itemType, does not fit).
 */
open class FunctionMenuAdapter(data: MutableList<WealthFunctionMenuSection>?) : BaseQuickAdapter<WealthFunctionMenuSection, BaseViewHolder>(R.layout.wealth_item_popwindow_function_menu, data) {

    override fun getDefItemViewType(position: Int): Int = if (data[position].isHeader) HEADER_TYPE else super.getDefItemViewType(position)

    override fun onCreateDefViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder =
        if (viewType == HEADER_TYPE) createBaseViewHolder(parent, R.layout.wealth_item_popwindow_function_menu_header) else super.onCreateDefViewHolder(parent, viewType)

    override fun convert(helper: BaseViewHolder, item: WealthFunctionMenuSection) {
        if (item.isHeader) {
            convertHead(helper, item)
            return
        }
        val recyclerView = helper.getView<RecyclerView>(R.id.rv_wealth_menus)
        val divider = helper.getView<View>(R.id.view_divider)

        // A new layout manager and item adapter are made on every bind, so a recycled row never
        // shows another section's items.
        val gridLayoutManager = GridLayoutManager(context, 4, RecyclerView.VERTICAL, false)
        val functionMenuItemAdapter = FunctionMenuItemAdapter(item.itemList)
        recyclerView.layoutManager = gridLayoutManager
        recyclerView.adapter = functionMenuItemAdapter
        // The divider is hidden only after the last section.
        divider.visibility = if (item.isLast) View.GONE else View.VISIBLE
    }

    fun convertHead(helper: BaseViewHolder?, item: WealthFunctionMenuSection?) {
        if (null == helper || null == item) {
            return
        }
        helper.getView<TextView>(R.id.wealth_tv_title).text = item.title
    }

    companion object {
        private const val HEADER_TYPE = 1
    }
}
