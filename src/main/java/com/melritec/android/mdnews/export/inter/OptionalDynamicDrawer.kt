package com.melritec.android.mdnews.export.inter

import android.content.Context
import android.view.View
import android.widget.FrameLayout
import androidx.annotation.IdRes
import androidx.fragment.app.FragmentManager
import com.alibaba.android.arouter.facade.template.IProvider
import com.melritec.common.global.entity.StockGroup

/**
 * The watchlist's news drawer, got by its route: the news of each watchlist group on a tab of its
 * own, the tabs following the groups.
 */
interface OptionalDynamicDrawer : IProvider {
    override fun init(context: Context?) = Unit

    fun updateStockGroups(stockGroups: List<StockGroup>, forceRefresh: Boolean)

    fun selectGroup(curGroupId: String?)

    /** Puts the drawer into containerViewId of fragmentManager. */
    fun showIn(fragmentManager: FragmentManager, @IdRes containerViewId: Int)

    fun setContentContainer(dynamicForContainer: View?)

    fun onHeaderAttached(header: FrameLayout?)

    fun setDataListener(dataListener: DataListener)

    fun setTabSelectListener(tabSelectListener: TabSelectListener)
}
