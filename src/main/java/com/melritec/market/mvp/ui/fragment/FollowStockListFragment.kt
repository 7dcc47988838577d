package com.melritec.market.mvp.ui.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.ScrollView
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.melritec.core.uitls.DensityUtils
import com.melritec.market.R
import com.melritec.watchlist.export.router.WatchListManagerService
import watchlist.ServiceLocator

/**
 * The Follow tab's shared-lists page: the share lists the member follows, one row each.
 */
class FollowStockListFragment : Fragment() {

    private val watchListService: WatchListManagerService =
        ServiceLocator.instance.watchListManagerRoute().navigate().get() as WatchListManagerService

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val list = LinearLayout(inflater.context).apply {
            orientation = LinearLayout.VERTICAL
            id = R.id.market_follow_page_container
        }
        val padding = DensityUtils.dp2px(16f)
        val lists = watchListService.getStockListInfos()
        if (lists.isEmpty()) {
            list.addView(TextView(inflater.context).apply {
                setPadding(padding, padding, padding, padding)
                setText(R.string.market_share_group_empty)
            })
        }
        lists.forEach { info ->
            list.addView(TextView(inflater.context).apply {
                setPadding(padding, padding, padding, padding)
                text = info.id
            })
        }
        return ScrollView(inflater.context).apply { addView(list) }
    }
}
