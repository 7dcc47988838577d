/*
 * Shows a share list's change log as a scrolling timeline grouped by year, month, operation and
 * stock, with pull-to-refresh and load-more. The fragment gets ShareListDetailViewModel through
 * its activity in initParams, then initViews subscribes to that view model's LiveData and wires
 * the refresh layout to loadLogs. Each emission of the year list triggers an Epoxy rebuild and
 * ends any running refresh or load-more animation. The rebuild flattens the nested year, month,
 * operation and stock data into spacers, headers, rows and dividers. The first load runs on the
 * first onResume only.
 */
package com.melritec.libcomment.ui.fragment

import android.os.Bundle
import com.melritec.common.base.MBaseFragment
import com.melritec.common.kotlin.extends_.dp2px
import com.melritec.common.manager.TenantConfigManager
import com.melritec.common.router.AppRoutes
import com.melritec.common.uiLib.epoxy.EpoxyLayoutParams
import com.melritec.common.uiLib.epoxy.SpaceEpoxyModel
import com.melritec.common.utils.ToastUtils
import com.melritec.core.uitls.CollectionUtils
import com.melritec.libcomment.R
import com.melritec.libcomment.databinding.CommentFragmentShareListDetailLogBinding
import com.melritec.libcomment.ui.view.EmptyTipModel
import com.melritec.libcomment.ui.widget.ShareListLogDashDividerModel
import com.melritec.libcomment.ui.widget.ShareListLogMonthModel
import com.melritec.libcomment.ui.widget.ShareListLogOperateModel
import com.melritec.libcomment.ui.widget.ShareListLogStockModel
import com.melritec.libcomment.ui.widget.ShareListLogYearModel
import com.melritec.libcomment.viewmodel.ShareListDetailViewModel
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener

class ShareListDetailLogFragment : MBaseFragment<CommentFragmentShareListDetailLogBinding>() {
    /**
     * Stays null until initParams runs, so every use goes through a safe call and silently does
     * nothing while null.
     */
    private var viewModel: ShareListDetailViewModel? =  null
    /**
     * Set after the first load so that coming back to this fragment does not reload; later reloads
     * come only from the refresh layout.
     */
    private var hasLoaded = false

    override fun getLayoutId(): Int {
        return R.layout.comment_fragment_share_list_detail_log
    }

    override fun initDataBinding() {
        mBinding.lifecycleOwner = this
    }

    override fun initParams(arguments: Bundle?) {
        // initViews depends on this being set; if it were still null there, no observers or loads
        // would take effect.
        viewModel = getActivityViewModelProvider(activity).get(ShareListDetailViewModel::class.java)
    }

    override fun initViews() {
        // Observers are attached here, before the first loadLogs in onResume, so the first result
        // already triggers a rebuild.
        observeViewModel()
        mBinding.refreshLayout.setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener {
            override fun onRefresh(refreshLayout: RefreshLayout) {
                // false reloads the list, while load-more below passes true.
                viewModel?.loadLogs(false)
            }
            override fun onLoadMore(refreshLayout: RefreshLayout) {
                viewModel?.loadLogs(true)
            }
        })

        // The whole model list is rebuilt from the current LiveData value on every
        // requestModelBuild; no state is kept between builds.
        mBinding.recyclerView.withModels {
            viewModel?.logYearList()?.value?.forEachIndexed { yearIndex, shareListLogYear ->
                add(SpaceEpoxyModel().apply {
                    id("shareListDetailLogYearItemView-space$yearIndex")
                    // The first year gets no top gap and every later year gets 20dp, separating
                    // year blocks.
                    layoutParams(EpoxyLayoutParams(-1,
                        if (yearIndex == 0) 0 else dp2px(20).toInt()))
                })
                add(ShareListLogYearModel().apply {
                    id("shareListDetailLogYearItemView$yearIndex")
                    year(shareListLogYear.log_time)
                    addNum(shareListLogYear.add_count)
                    removeNum(shareListLogYear.remove_count)
                })
                // Months and the bottom spacing are only shown when the year has month logs
                if (!shareListLogYear.monthLogs.isNullOrEmpty()) {
                    shareListLogYear.monthLogs?.forEachIndexed { monthIndex, shareListLogMonth ->
                        add(SpaceEpoxyModel().apply {
                            id("shareListDetailLogMonthItemView-space$yearIndex$monthIndex")
                            layoutParams(EpoxyLayoutParams(-1, dp2px(16).toInt()))
                        })
                        add(ShareListLogMonthModel().apply {
                            id("shareListDetailLogMonthItemView$yearIndex$monthIndex")
                            // The month header summarizes its last log entry; with an empty or
                            // null logs list, time, operate and stock count are all null.
                            val lastLog = shareListLogMonth.logs?.lastOrNull()
                            logTime(lastLog?.log_time)
                            operate(lastLog?.operate)
                            // The first month of the first year always shows expanded even if
                            // isExpanded is null; the click only ever sets true, so nothing here
                            // collapses a month.
                            isExpanded(shareListLogMonth.isExpanded == true || (yearIndex == 0 && monthIndex == 0))
                            stockCount(lastLog?.stocks?.size)
                            logClickListener { view ->
                                viewModel?.setMonthExpanded(yearIndex, monthIndex, true)
                            }
                        })

                        // Uses the same condition as the header's isExpanded, so the header state
                        // matches whether details are added.
                        if (shareListLogMonth.isExpanded == true || yearIndex == 0 && monthIndex == 0) {
                            if (!CollectionUtils.isEmpty(shareListLogMonth.logs)) {
                                add(SpaceEpoxyModel().apply {
                                    id("shareListDetailLogOperateItemView-space$yearIndex$monthIndex")
                                    layoutParams(
                                            EpoxyLayoutParams(-1, dp2px(10).toInt()))
                                })
                                shareListLogMonth?.logs?.forEachIndexed { operateIndex, shareListLogEntity ->
                                    add(ShareListLogOperateModel().apply {
                                        id("shareListDetailLogOperateItemView$yearIndex$monthIndex$operateIndex")
                                        logTime(shareListLogEntity.log_time)
                                        operate(shareListLogEntity.operate)
                                        // Every operation row except the first in a month gets a
                                        // divider above it.
                                        needDivider(operateIndex != 0)
                                    })

                                    shareListLogEntity?.stocks?.forEachIndexed { stockIndex, stock ->
                                        add(ShareListLogStockModel().apply {
                                            id("shareListDetailLogStockItemView$yearIndex$monthIndex$operateIndex$stockIndex")
                                            // The number passed here is zero-based.
                                            number(stockIndex)
                                            name(stock.name)
                                            market(stock.market)
                                            // Looked up per stock by counter_id; a stock missing
                                            // from the map gets a null yearly change.
                                            val map = viewModel?.stockItemMap()
                                            val item = map?.get(stock.counter_id)
                                            yearRiseVal(item?.this_year_chg)
                                            itemClickListener { v ->
                                                if (!TenantConfigManager.getInstance().isFundamentalsDataQuote()) {
                                                    ToastUtils.showToast(R.string.comment_share_list_quote_permission_toast)
                                                    return@itemClickListener
                                                }
                                                val counterIDList = java.util.ArrayList<String>()
                                                // The detail route receives a list holding only the
                                                // tapped stock.
                                                counterIDList.add(stock.counter_id)
                                                AppRoutes.Companion.openStockDetailFlagged(0, counterIDList).navigate()
                                            }
                                        })
                                    }
                                    // A dash divider separates consecutive operations; none
                                    // follows the last, for example indexes 0 and 1 of two logs
                                    // give one divider.
                                    if (operateIndex != shareListLogMonth.logs?.lastIndex) {
                                        add(ShareListLogDashDividerModel().apply {
                                            id("shareListDetailLogStockItemDashDividerView$yearIndex$monthIndex$operateIndex")
                                        })
                                    }
                                }
                            }
                        }
                    }
                    // The bottom spacer is only added for years that have month logs.
                    add(SpaceEpoxyModel().apply {
                        id("shareListDetailLogBottomView-space" + yearIndex)
                        layoutParams(EpoxyLayoutParams(-1, dp2px(20).toInt()))
                    })
                }
            }
            // The empty tip needs a non-null empty list, so nothing is shown before the first
            // value arrives.
            if (viewModel?.logYearList()?.value?.isEmpty() == true) {
                add(EmptyTipModel().apply {
                    id("log_empty_to_create")
                    text(R.string.common_no_data)
                })
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // Only the first resume loads; hasLoaded stays true for the fragment's lifetime.
        if (!hasLoaded) {
            viewModel?.loadLogs(false)
            hasLoaded = true
        }
    }

    private fun observeViewModel() {
        // Both finish calls run on every emission because the layout does not track which of
        // refresh or load-more started the request.
        viewModel?.logYearList()?.observe(this) {
            mBinding.recyclerView.requestModelBuild()
            mBinding.refreshLayout.finishRefresh()
            mBinding.refreshLayout.finishLoadMore()
        }
        viewModel?.loadMoreState()?.observe(this) {
            // Load-more is enabled only while loadMoreState is false.
            mBinding.refreshLayout.setEnableLoadMore(!it)
        }
        viewModel?.refreshState()?.observe(this) {
            // Refresh is enabled exactly when refreshState emits true.
            mBinding.refreshLayout.setEnableRefresh(it!!)
        }
    }
}
