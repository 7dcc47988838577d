package com.melritec.watchlist.ui.fragment

import android.view.View
import com.melritec.common.eventbus.BindEventBus
import com.melritec.watchlist.R
import skin.support.content.res.SkinCompatResources

/**
 * The watchlist page of funds: the group's stocks; it has no add-stock action when empty.
 */
@BindEventBus
class FundWatchListFragment : StockWatchListFragment() {

    override fun getListType(): WatchListType = WatchListType.TYPE_FUND

    override fun initEmptyView() {
        mBinding.ivDataEmpty.setImageResource(SkinCompatResources.getTargetResId(context, R.mipmap.common_list_empty))
        mBinding.tvDataEmpty.setText(R.string.market_follow_list_empty)
        mBinding.tvCreateStockList.visibility = View.GONE
    }
}
