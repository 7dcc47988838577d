package com.melritec.market.mvp.ui.fragment.market.viewmodel

import android.view.View
import android.view.ViewGroup
import androidx.viewpager.widget.PagerAdapter
import com.melritec.market.mvp.ui.fragment.market.entity.MarketOptionsListIndexItem

/**
 * The pages of MarketOptionsListView: one MarketOptionsListPageView an index tab, bound to its
 * tab and the data type when the pager creates it (the page loads when attached).
 */
class MarketOptionsListPagerAdapter : PagerAdapter() {
    private var tabs: List<MarketOptionsListIndexItem> = listOf()
    private var dataType = ""
    private val pages = mutableMapOf<Int, MarketOptionsListPageView>()

    fun setData(tabs: List<MarketOptionsListIndexItem>, dataType: String) {
        this.tabs = tabs
        this.dataType = dataType
    }

    /** The page the pager holds at [position], or null when it has not created it. */
    fun pageAt(position: Int): MarketOptionsListPageView? = pages[position]

    override fun getCount(): Int = tabs.size

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        val page = MarketOptionsListPageView(container.context)
        page.bindTab(tabs[position], dataType)
        pages[position] = page
        container.addView(page)
        return page
    }

    override fun destroyItem(container: ViewGroup, position: Int, item: Any) {
        container.removeView(item as View)
        if (pages[position] === item) pages.remove(position)
    }

    override fun isViewFromObject(view: View, item: Any): Boolean = view === item

    /** Pages whose tab is gone are dropped, so notifyDataSetChanged recreates them. */
    override fun getItemPosition(item: Any): Int {
        val position = pages.entries.firstOrNull { it.value === item }?.key ?: return POSITION_NONE
        return if (position < tabs.size) POSITION_UNCHANGED else POSITION_NONE
    }
}
