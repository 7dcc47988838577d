package com.melritec.wealth.mvp.ui.adapter

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseSectionQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.melritec.wealth.R
import com.melritec.wealth.mvp.ui.dialog.WealthFunctionMenuSection

/**
 * Each section has a header row with its title and a content row holding a 4-column grid of the
 * section's items.
 */
open class FunctionMenuAdapter(data: MutableList<WealthFunctionMenuSection>?) : BaseSectionQuickAdapter<WealthFunctionMenuSection, BaseViewHolder>(R.layout.wealth_item_popwindow_function_menu, R.layout.wealth_item_popwindow_function_menu_header, data) {

    override fun convert(helper: BaseViewHolder, item: WealthFunctionMenuSection?) {
        if (null == item) {
            return
        }
        val recyclerView = helper.getView<RecyclerView>(R.id.rv_wealth_menus)
        val divider = helper.getView<View>(R.id.view_divider)

        // A new layout manager and item adapter are made on every bind, so a recycled row never
        // shows another section's items.
        val gridLayoutManager = GridLayoutManager(mContext, 4, RecyclerView.VERTICAL, false)
        val functionMenuItemAdapter = FunctionMenuItemAdapter(item.itemList)
        recyclerView.layoutManager = gridLayoutManager
        recyclerView.adapter = functionMenuItemAdapter
        // The divider is hidden only after the last section.
        divider.visibility = if (item.isLast) View.GONE else View.VISIBLE
    }

    override fun convertHead(helper: BaseViewHolder?, item: WealthFunctionMenuSection?) {
        if (null == helper || null == item) {
            return
        }
        helper.getView<TextView>(R.id.wealth_tv_title).text = item.title
    }
}
