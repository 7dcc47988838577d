/*
 * Shows shortcut sections as a list: header sections show a title, and every other section holds a
 * nested RecyclerView of its items. The first bind of a nested list builds a ShortcutItemAdapter
 * for it, and later binds hand that adapter the section's new items. The shared ItemOptionProxy is
 * passed to every nested adapter, so item taps from any section reach the same handler.
 */
package com.melritec.market.mvp.ui.fragment.market.adapter

import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseSectionQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.melritec.android.mdmarket.export.entity.MarketShortCutSection
import com.melritec.market.R

class ShortcutGroupAdapter(data: MutableList<MarketShortCutSection>?, val proxy: ShortcutItemAdapter.ItemOptionProxy) :
        BaseSectionQuickAdapter<MarketShortCutSection, BaseViewHolder>(
                R.layout.market_item_popwindow_function_menu_header,
                R.layout.market_item_popwindow_function_menu, data) {

    override fun convert(helper: BaseViewHolder, item: MarketShortCutSection) {
        item?.let {
            val recyclerView = helper.getView<RecyclerView>(R.id.market_recycle_view)
            val adapter = recyclerView.adapter
            // A recycled holder keeps its nested adapter, so only the first bind of a view creates
            // one. An adapter of any other type is left untouched.
            if (null == adapter) {
                recyclerView.adapter = ShortcutItemAdapter(it.itemList, proxy)
            } else if (adapter is ShortcutItemAdapter) {
                adapter.setNewData(it.itemList)
                // the same list comes back with its options changed, and setNewData returns on it without redrawing
                adapter.notifyDataSetChanged()
            }
        }
    }

    /**
     * Header rows show only the section title.
     */
    override fun convertHeader(helper: BaseViewHolder, item: MarketShortCutSection) {
        if (null != helper && null != item) {
            val tvTitle = helper.getView<TextView>(R.id.market_tv_title)
            tvTitle.text = item.title
        }
    }
}
