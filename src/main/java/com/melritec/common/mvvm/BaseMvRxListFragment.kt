package com.melritec.common.mvvm

import androidx.databinding.ViewDataBinding
import com.airbnb.epoxy.EpoxyController
import com.airbnb.epoxy.EpoxyRecyclerView
import com.airbnb.mvrx.MavericksView
import com.airbnb.mvrx.withState
import com.melritec.common.base.MBaseFragment
import com.scwang.smart.refresh.layout.SmartRefreshLayout

/**
 * A paged list page on a Mavericks view model: the recycler view's models come from buildModels
 * each time the state changes; pull-down calls refreshData, pull-up loadMore. When the state tells
 * that a load ended, the spinners stop, paging follows hasMore and onRefreshDone runs.
 */
abstract class BaseMvRxListFragment<S : BaseListState, B : ViewDataBinding> : MBaseFragment<B>(), MavericksView {
    private var recyclerView: EpoxyRecyclerView? = null
    private var handledLoads = 0

    abstract fun getRecyclerView(): EpoxyRecyclerView

    abstract fun getRefreshLayout(): SmartRefreshLayout?

    abstract fun getViewModelInstance(): BaseListViewModel<S>

    abstract fun loadMore()

    abstract fun refreshData()

    abstract fun buildModels(controller: EpoxyController)

    open fun onRefreshDone(isRefresh: Boolean, noMoreData: Boolean) {}

    override fun initViews() {
        val list = getRecyclerView()
        recyclerView = list
        list.withModels { buildModels(this) }
        getRefreshLayout()?.apply {
            setOnRefreshListener { refreshData() }
            setOnLoadMoreListener { loadMore() }
        }
    }

    override fun invalidate() {
        withState(getViewModelInstance()) { state ->
            recyclerView?.requestModelBuild()
            if (state.loadedCount != handledLoads) {
                handledLoads = state.loadedCount
                getRefreshLayout()?.apply {
                    finishRefresh()
                    finishLoadMore()
                    setEnableLoadMore(state.hasMore)
                }
                onRefreshDone(state.isRefresh, !state.hasMore)
            }
        }
    }

    override fun onDestroyView() {
        recyclerView = null
        super.onDestroyView()
    }
}
