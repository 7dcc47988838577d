/*
 * Lists option-change big-order items from a MarketOptionsChangeDataModel that is looked up
 * through the hosting activity, so fragments in the same activity share one instance.
 * doRequestData runs the initial load, and refresh and load-more call loadBigOrders. The items
 * observer rebuilds the list, and the hasMore observer sets the load-more footer. Tapping an item
 * opens the big-order route with its code, the view model's current date and its underlying id.
 */
package com.melritec.market.mvvm.ui.fragment

import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner
import com.melritec.common.base.MBaseFragment
import com.melritec.common.kotlin.extends_.dp
import com.melritec.common.router.AppRoutes
import com.melritec.common.uiLib.epoxy.CommonEmptyViewModel
import com.melritec.common.uiLib.epoxy.CommonSplitLineViewModel
import com.melritec.market.R
import com.melritec.market.databinding.MarketFragmentOptionsChangeBigOrderBinding
import com.melritec.market.mvp.ui.fragment.market.entity.OptionsChangeItem
import com.melritec.market.mvvm.viewmodel.MarketOptionsChangeDataModel
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener

class OptionsChangeBigOrderFragment : MBaseFragment<MarketFragmentOptionsChangeBigOrderBinding>() {
    private val viewModel by lazy {
        // The cast needs the fragment to be attached; the lazy delegate first resolves inside
        // initViews.
        ViewModelProvider(activity as ViewModelStoreOwner).get(MarketOptionsChangeDataModel::class.java)
    }

    override fun getLayoutId(): Int = R.layout.market_fragment_options_change_big_order

    override fun getRequestTiming(): Int {
        return REQUEST_ONCE_FOR_USER_VISIBLE
    }

    override fun initDataBinding() {
    }

    override fun initViews() {
        mBinding.b.withModels {
            // A null value means nothing has been posted yet, so no models are built; an empty
            // list builds only the empty view.
            val list = viewModel.getItems().value ?: return@withModels
            if (list.isEmpty()) {
                CommonEmptyViewModel()
                    .id("OptionsChangeBigOrderFragment-empty")
                    .setDescRes(R.string.market_options_change_big_order_empty)
                    .setImage(R.mipmap.common_list_empty)
                    .setMatchParent(true)
                    .addTo(this)
                return@withModels
            }
            // Header first, then each item followed by a split line inset 20dp on both sides.
            OptionsChangeHeaderViewModel_()
                .key("OptionsChangeHeaderView")
                .addTo(this)
            list.forEachIndexed { index, item ->
                OptionsChangeItemViewModel_()
                    .key("optionsChangeItemView$index")
                    .item(item)
                    .clickListener { view ->
                        AppRoutes.instance
                            .openOptionBigOrder(item.code, viewModel.getDate().value, item.underlying_counter_id)
                            .build()
                            .start()
                    }
                    .addTo(this)
                CommonSplitLineViewModel()
                    .id("optionsChangeItemView_${index}_bottom_line")
                    .setLayoutMarginStart(dp(20))
                    .setLayoutMarginEnd(dp(20))
                    .setShowLine(true)
                    .addTo(this)
            }
        }

        // Refresh uses the default isRefresh true, and load-more passes false.
        mBinding.a.setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener {
            override fun onLoadMore(refreshLayout: RefreshLayout) {
                loadData(false)
            }

            override fun onRefresh(refreshLayout: RefreshLayout) {
                loadData()
            }
        })
        observeViewModel()
    }

    /**
     * Initial request hook from the base class; it always performs a refresh load.
     */
    override fun doRequestData() {
        loadData()
    }

    private fun observeViewModel() {
        viewModel.getHasMore().observe(this, { onLoadingChanged(it) })
        viewModel.getItems().observe(this, { onDataChanged(it) })
    }

    private fun onLoadingChanged(isLoading: Boolean) {
        if (isLoading) mBinding.a.finishLoadMore() else mBinding.a.finishLoadMoreWithNoMoreData()
    }

    /**
     * Auto load-more stays enabled only while the list has items. Only the refresh indicator is
     * finished here, because the load-more footer is settled by the hasMore observer.
     */
    private fun onDataChanged(list: MutableList<OptionsChangeItem>?) {
        if (list == null) return
        mBinding.a.setEnableAutoLoadMore(list.isNotEmpty())
        mBinding.a.finishRefresh()
        mBinding.b.requestModelBuild()
    }

    private fun loadData(isRefresh: Boolean = true) {
        viewModel.loadBigOrders(isRefresh)
    }
}
