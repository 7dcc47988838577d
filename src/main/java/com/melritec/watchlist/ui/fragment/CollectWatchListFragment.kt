/*
 * Shows the collected-stocks watch list by setting its list type and an empty state that, unlike
 * the other lists, offers no add-stock button.
 */
package com.melritec.watchlist.ui.fragment

import android.view.View
import com.melritec.common.eventbus.BindEventBus
import com.melritec.watchlist.R
import skin.support.content.res.SkinCompatResources

/**
 *Description:  收藏自选股列表
 */
@BindEventBus
class CollectWatchListFragment : StockWatchListFragment() {


    override fun getListType(): WatchListType {
        return WatchListType.TYPE_COLLECT
    }

    override fun initEmptyView() {
        mBinding.ivDataEmpty.setImageResource(SkinCompatResources.getTargetResId(context, R.mipmap.common_list_empty))
        mBinding.tvDataEmpty.setText(R.string.market_share_group_empty)
        // Set to GONE so the empty state keeps no space for a button.
        mBinding.tvCreateStockList.visibility = View.GONE
    }
}
