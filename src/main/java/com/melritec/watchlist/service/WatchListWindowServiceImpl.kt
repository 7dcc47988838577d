/*
 * Maps a StockGroup to the watch list fragment that shows it, both as a class and as a ready
 * instance whose arguments carry the group ID, and supplies the follow-list view, for other
 * modules through ARouter. getGroupFragmentClass and createGroupFragment run the same checks in
 * the same order. They must stay in step so the class reported for a group matches the fragment
 * built for it.
 */
package com.melritec.watchlist.service

import android.content.Context
import android.os.Bundle

import com.alibaba.android.arouter.facade.annotation.Route
import com.melritec.common.base.BaseBindingFragment
import com.melritec.common.global.entity.StockGroup
import com.melritec.common.quoteCenter.QuoteUtils
import com.melritec.watchlist.export.router.WatchListWindowService
import com.melritec.watchlist.export.widget.WarrantDetailView
import com.melritec.watchlist.ui.fragment.AllWatchListFragment
import com.melritec.watchlist.ui.fragment.BaseWatchListFragment
import com.melritec.watchlist.ui.fragment.CollectWatchListFragment
import com.melritec.watchlist.ui.fragment.CustomWatchListFragment
import com.melritec.watchlist.ui.fragment.FundWatchListFragment
import com.melritec.watchlist.ui.fragment.HoldingWatchListFragment
import com.melritec.watchlist.ui.fragment.OptionWatchListFragment
import com.melritec.watchlist.ui.fragment.SystemWatchListFragment
import com.melritec.watchlist.ui.widget.MarketMayFollowView

@Route(path = "/watchlist/window/service")
class WatchListWindowServiceImpl : WatchListWindowService {
    override fun init(context: Context?) = Unit
    override fun getGroupFragmentClass(group: StockGroup): Class<*> {
        // The QuoteUtils name checks run before the group's own flags, and the first match wins.
        // For example, a group whose name passes isFundGroup and which also reports isOptions()
        // gets FundWatchListFragment. A group matching no check gets CustomWatchListFragment.
        return when {
            QuoteUtils.isAllGroup(group.name) -> AllWatchListFragment::class.java
            QuoteUtils.isFundGroup(group.name) -> FundWatchListFragment::class.java
            QuoteUtils.isHoldingGroup(group.name) -> HoldingWatchListFragment::class.java
            group.isOptions() -> OptionWatchListFragment::class.java
            group.checkIsSystem() -> SystemWatchListFragment::class.java
            group.isCollect() -> CollectWatchListFragment::class.java
            else -> CustomWatchListFragment::class.java
        }
    }
    /**
     * Stores the group ID under the key groupId. createGroupFragment uses this method to set the
     * arguments of each fragment it builds.
     */
    override fun buildGroupArguments(group: StockGroup): Bundle = Bundle().apply {
        putString("groupId", group.id)
    }
    override fun createGroupFragment(group: StockGroup): BaseBindingFragment<*> {
        val fragment: BaseWatchListFragment<*> = when {
            QuoteUtils.isAllGroup(group.name) -> AllWatchListFragment()
            QuoteUtils.isFundGroup(group.name) -> FundWatchListFragment()
            QuoteUtils.isHoldingGroup(group.name) -> HoldingWatchListFragment()
            group.isOptions() -> OptionWatchListFragment()
            group.checkIsSystem() -> SystemWatchListFragment()
            group.isCollect() -> CollectWatchListFragment()
            else -> CustomWatchListFragment()
        }
        // Arguments are set on the new instance before any transaction adds it, since Fragment
        // rejects new arguments once it is added and its state is saved.
        return (fragment as BaseBindingFragment<*>).apply {
            arguments = buildGroupArguments(group)
        }
    }

    override fun createFollowListView(context: Context): WarrantDetailView {
        // MarketMayFollowView is returned as the WarrantDetailView type the interface requires.
        return MarketMayFollowView(context)
    }
}
