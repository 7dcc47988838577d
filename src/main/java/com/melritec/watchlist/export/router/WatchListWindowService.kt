/*
 * Lets other modules get watchlist UI through ARouter. For a StockGroup it returns either the
 * fragment class plus its argument Bundle, so the caller can build the fragment itself, or a ready
 * fragment. It also creates a follow-list view for a Context.
 */
package com.melritec.watchlist.export.router

import android.content.Context
import android.os.Bundle
import com.alibaba.android.arouter.facade.template.IProvider
import com.melritec.common.base.BaseBindingFragment
import com.melritec.common.global.entity.StockGroup
import com.melritec.watchlist.export.widget.WarrantDetailView

interface WatchListWindowService : IProvider {
    fun getGroupFragmentClass(group: StockGroup): Class<*>

    fun buildGroupArguments(group: StockGroup): Bundle

    fun createFollowListView(context: Context): WarrantDetailView

    fun createGroupFragment(group: StockGroup): BaseBindingFragment<*>
}
