package com.melritec.market.mvp.ui.fragment.detail

import com.melritec.android.libui.drawer.DrawerLayoutScrollView
import com.melritec.market.mvp.model.entity.DynamicStockDetailModule

/**
 * The peer-group tab: the page template lists no modules for it, so it shows an empty column.
 */
class DynamicStockDetailSameIndustryFragment : DynamicStockDetailModuleTabFragment() {

    companion object SameIndustryFragmentFactory {
        @JvmStatic
        fun newInstance(counterId: String): DynamicStockDetailSameIndustryFragment =
            withCounterId(DynamicStockDetailSameIndustryFragment(), counterId)
    }

    fun getScrollView(): DrawerLayoutScrollView? = scrollView

    override fun getQuoteModuleList(): List<DynamicStockDetailModule> = emptyList()
}
