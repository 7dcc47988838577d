/*
 * Shows every Hong Kong ETF from a view model shared at activity level as one list with a sticky
 * sort header, driven by pull-to-refresh and load-more. Loading starts in onResume or from the
 * refresh listener, and calls viewModel.loadAllStocks. When allStocks emits, the fragment ends
 * both refresh spinners and rebuilds the Epoxy models, which read the LiveData's current value
 * directly. A shared refresh event re-triggers loading, but only while this fragment is resumed.
 */
package com.melritec.market.mvvm.ui.fragment

import android.os.Bundle
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner
import com.airbnb.epoxy.EpoxyController
import com.airbnb.epoxy.stickyheader.StickyHeaderLinearLayoutManager
import com.melritec.common.base.MBaseFragment
import com.melritec.common.uiLib.DataEmptyView3Model
import com.melritec.market.R
import com.melritec.market.databinding.MarketFragmentEtfBinding
import com.melritec.market.mvvm.entity.EtfStock
import com.melritec.market.mvvm.ui.widget.StockHeaderView
import com.melritec.market.mvvm.ui.widget.StockItemView
import com.melritec.market.mvvm.viewmodel.MarketHKEtfViewModule
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener

class HKEftAllFragment : MBaseFragment<MarketFragmentEtfBinding>() {

    /**
     * Set in onCreate; observeViewModel and buildModels both read it, so they depend on onCreate
     * having run first.
     */
    private lateinit var viewModel: MarketHKEtfViewModule

    /**
     * Both spinners are closed because a load can come from either gesture, and the rebuild makes
     * buildModels pick up the new allStocks value.
     */
    private fun finishRefreshing() {
        mBinding.refreshLayout.finishRefresh()
        mBinding.refreshLayout.finishLoadMore()
        mBinding.recyclerView.requestModelBuild()
    }

    private fun observeViewModel() {
        viewModel.allStocks().observe(
            this,
            {
                onStocksChanged(it)
            }
        )

        viewModel.refreshEvent().observe(
            this,
            {
                // The view model is shared with sibling fragments, so this guard keeps hidden
                // pages from each starting their own refresh.
                if (lifecycle.currentState != Lifecycle.State.RESUMED) return@observe

                // autoRefresh shows the spinner and fires onRefresh, which calls loadData.
                mBinding.refreshLayout.autoRefresh()
            }
        )
    }

    /**
     * Makes onResume load only the first time this fragment instance resumes; later reloads come
     * from refresh gestures or refreshEvent.
     */
    private var hasLoaded = false

    private fun onStocksChanged(data: List<EtfStock>?) {
        // A null emission is skipped, so the spinners keep running until a non-null list arrives.
        data ?: return
        finishRefreshing()
    }

    private fun loadData(isRefresh: Boolean = true) {
        viewModel.loadAllStocks()
    }

    override fun getLayoutId(): Int = R.layout.market_fragment_etf

    override fun initDataBinding() {
    }

    override fun initViews() {
        val ctx = context ?: return

        mBinding.recyclerView.setLayoutManager(StickyHeaderLinearLayoutManager(ctx))
        mBinding.recyclerView.setController(object : EpoxyController() {
            override fun buildModels() {
                // A null value adds no models; an empty list adds only the empty-state view.
                val list = viewModel.allStocks().value
                list?.also {
                    if (it.isEmpty()) {
                        add(DataEmptyView3Model().apply {
                            id("dataEmptyView3")
                            emptyText(R.string.common_no_data)
                            emptyIcon(R.mipmap.common_no_data_icon)
                        })
                    } else {
                        // 首个分组头部
                        add(StockHeaderView().apply {
                            id("hKEtfStockHeaderView")
                            // The header shows the view model's current sort choice, and a click
                            // passes the new choice to updateHeader.
                            highlight(viewModel.currentHeader())
                            onClickHighlight { header ->
                                viewModel.updateHeader(header!!)
                            }
                        })

                        it.forEachIndexed { index, etfStock ->
                            add(StockItemView().apply {
                                // Index is included so stocks with the same counter_id still get
                                // unique Epoxy ids, for example "hKEtfStockItemView700_0" and
                                // "hKEtfStockItemView700_1".
                                id("hKEtfStockItemView${etfStock.counter_id}_$index")
                                data(etfStock)
                            })
                        }
                    }
                }
            }

            // Only the header model is pinned at the top while items scroll.
            override fun isStickyHeader(position: Int): Boolean = adapter.getModelAtPosition(position) is StockHeaderView
        })

        mBinding.refreshLayout.setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener {
            override fun onLoadMore(refreshLayout: RefreshLayout) {
                loadData(false)
            }

            override fun onRefresh(refreshLayout: RefreshLayout) {
                loadData()
            }
        })
        observeViewModel()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Scoping to the activity makes every fragment there that asks for MarketHKEtfViewModule
        // get the same instance, so they share data and refresh events.
        viewModel = ViewModelProvider(activity as ViewModelStoreOwner).get(MarketHKEtfViewModule::class.java)
    }

    override fun onResume() {
        super.onResume()
        if (!hasLoaded) {
            loadData()
            hasLoaded = true
        }
    }
}
