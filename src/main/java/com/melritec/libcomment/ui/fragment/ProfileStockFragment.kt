/*
 * Shows a member's watched stocks in a pull-to-refresh Epoxy list, or, when given a list of
 * securities, a filter sheet with All, Featured and one row per security. The "securities"
 * argument picks the mode: initParams reads it, and then onViewCreated, withModels and loadData
 * each branch on it. In list mode, loadData asks the view model to load, the LiveData observer
 * rebuilds the models and ends the refresh, and a watch-list callback keeps the view model's
 * counter ids current on the signed-in member's own profile. In sheet mode, the fragment's view is
 * moved into a BottomSheetDialog, and dismissing that dialog removes the fragment.
 */
package com.melritec.libcomment.ui.fragment

import android.graphics.Color
import android.os.Bundle
import android.view.View
import androidx.fragment.app.FragmentManager
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.melritec.android.mdcomment.export.entity.TopicStockSecurity
import com.melritec.android.libui.relativelayout.TopRefreshHeader
import com.melritec.common.base.MBaseFragment
import com.melritec.common.global.entity.BaseStock
import com.melritec.common.kotlin.extends_.dpToPx
import com.melritec.common.router.AppRoutes
import com.melritec.common.router.service.AccountService
import com.melritec.common.uiLib.DataEmptyView3Model
import com.melritec.common.uiLib.epoxy.EpoxyLayoutParams
import com.melritec.common.uiLib.epoxy.SpaceEpoxyModel
import com.melritec.libcomment.R
import com.melritec.libcomment.databinding.FragmentProfileShareListBinding
import com.melritec.libcomment.ui.view.ProfileStockModel
import com.melritec.libcomment.ui.view.ProfileStockTagModel
import com.melritec.libcomment.viewmodel.ProfileStockViewModel
import com.melritec.watchlist.export.router.WatchListManagerService
import watchlist.ServiceLocator
import watchlist.StockListType
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener
import watchlist.FollowListCallback
import skin.support.content.res.SkinCompatResources

class ProfileStockFragment : MBaseFragment<FragmentProfileShareListBinding>() {

    companion object {
        @JvmStatic
        fun newInstance(memberId: String): ProfileStockFragment {
            // The "member_id" key written here is the one initParams reads back.
            val fragment = ProfileStockFragment()
            val bundle = Bundle()
            bundle.putString("member_id", memberId)
            fragment.arguments = bundle
            return fragment
        }

        /** The activity tab's filter sheet: All, Featured and the securities of the member's posts. */
        @JvmStatic
        fun newInstance(memberId: String, securities: ArrayList<TopicStockSecurity>): ProfileStockFragment =
            newInstance(memberId).apply { arguments?.putSerializable("securities", securities) }
    }

    /**
     * Null means list mode and non-null means sheet mode, even when the list is empty.
     */
    private var securities: List<TopicStockSecurity>? = null
    private var clickAllAction: View.OnClickListener? = null
    private var clickFeatureAction: View.OnClickListener? = null
    /**
     * This is only set in sheet mode, and it is what the row click handlers dismiss.
     */
    private var sheet: BottomSheetDialog? = null

    fun setClickAllAction(action: View.OnClickListener?) {
        clickAllAction = action
    }

    fun setClickFeatureAction(action: View.OnClickListener?) {
        clickFeatureAction = action
    }

    /** Shows the fragment's list in a bottom sheet; closing the sheet removes the fragment. */
    fun show(manager: FragmentManager, tag: String?) {
        manager.beginTransaction().add(this, tag).commit()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Without securities no dialog is made, and the view stays wherever the host places it.
        if (securities == null) return
        sheet = BottomSheetDialog(requireContext()).apply {
            setContentView(view)
            // commitAllowingStateLoss lets the removal go through even when the dismiss happens
            // after the host's state is saved.
            setOnDismissListener { parentFragmentManager.beginTransaction().remove(this@ProfileStockFragment).commitAllowingStateLoss() }
            show()
        }
    }

    override fun onDestroyView() {
        // The listener is cleared before dismissing, so that a teardown does not queue a second
        // removal of this fragment.
        sheet?.setOnDismissListener(null)
        sheet?.dismiss()
        sheet = null
        super.onDestroyView()
    }

    /** The sheet's rows: a tap runs the row's action and closes the sheet. */
    private fun addFilterRows(controller: com.airbnb.epoxy.EpoxyController, list: List<TopicStockSecurity>) {
        // Dismissing the sheet fires the dismiss listener set in onViewCreated, so each row tap
        // also removes the fragment.
        val close = View.OnClickListener { sheet?.dismiss() }
        controller.add(ProfileStockTagModel().apply {
            id("filter_all")
            title(getString(R.string.common_all))
            clickListener { clickAllAction?.onClick(it); close.onClick(it) }
        })
        controller.add(ProfileStockTagModel().apply {
            id("filter_featured")
            title(getString(R.string.common_feature))
            clickListener { clickFeatureAction?.onClick(it); close.onClick(it) }
        })
        list.forEach { security ->
            controller.add(ProfileStockTagModel().apply {
                id("filter_${security.counter_id}")
                title(security.name_cn)
                market(security.market)
                symbol(security.symbol)
                clickListener {
                    // This opens the detail for this row's counter id only, and the row's own
                    // action then closes the sheet.
                    AppRoutes.instance.openStockDetail(0, arrayListOf(security.counter_id)).navigate(it.context)
                    close.onClick(it)
                }
            })
        }
    }

    /**
     * These services are looked up through the routers when the fragment is constructed, not
     * lazily.
     */
    private val accountService: AccountService =
        AppRoutes.instance.accountRoute().provider().get() as AccountService

    private val watchListManagerService: WatchListManagerService =
        ServiceLocator.watchListManagerRoute().provider().get() as WatchListManagerService

    private val viewModel by lazy {
        getFragmentViewModel(ProfileStockViewModel::class.java)
    }

    var memberId: String? = null

    override fun getLayoutId(): Int = R.layout.fragment_profile_share_list

    override fun initDataBinding() {
        mBinding.setLifecycleOwner(this)
    }

    override fun initObserver() {
        // The observed value is not used directly: requestModelBuild re-runs withModels, which
        // reads the LiveData's current value itself.
        viewModel.getMemberWatchedStocks().observe(this) { watchedStocks ->
            mBinding.recyclerView.requestModelBuild()
            mBinding.refreshLayout.finishRefresh()
        }
    }

    override fun initParams(bundle: Bundle?) {
        if (bundle == null) return
        memberId = bundle.getString("member_id")
        @Suppress("UNCHECKED_CAST")
        securities = bundle.getSerializable("securities") as? List<TopicStockSecurity>
    }

    private fun applyBackground() {
        mBinding.refreshLayout.setBackgroundColor(
            SkinCompatResources.getColor(
                context,
                R.color.front_bg_color_1
            )
        )
    }

    override fun applySkin() {
        super.applySkin()
        // The skin can change before the binding exists, so the background is applied only once
        // there is a binding.
        if (mBinding == null)
            return
        applyBackground()
    }

    override fun initViews() {
        applyBackground()
        mBinding.refreshLayout.run {
            val rh = TopRefreshHeader(this@ProfileStockFragment.context)
            rh.setPrimaryColor(Color.TRANSPARENT)
            setRefreshHeader(rh)
            // Load-more is turned off, so only a pull-to-refresh calls loadData.
            setEnableLoadMore(false)
            setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener {
                override fun onLoadMore(refreshLayout: RefreshLayout) {

                }

                override fun onRefresh(refreshLayout: RefreshLayout) {
                    loadData()
                }

            })
        }
        // 12 dp is turned into pixels once and shared by every spacer model.
        val itemSpace = 12.dpToPx().toInt()
        mBinding.recyclerView.withModels {
            // In sheet mode the filter rows are the only models, and the return skips the
            // watched-stock rows.
            securities?.let { addFilterRows(this, it); return@withModels }
            val data = viewModel.getMemberWatchedStocks().value
            if (data.isNullOrEmpty()) {
                add(DataEmptyView3Model().apply {
                    id("dataEmptyView3_Center")
                    emptyText(R.string.common_no_data)
                    textColor(SkinCompatResources.getColor(context, R.color.text_color_2))
                    emptyIcon(R.mipmap.common_no_data_icon)
                })
            } else {
                // Every stock gets a spacer before it, and one more spacer closes the list, so two
                // stocks A and B build spacer_0, A_0, spacer_1, B_1 and stock_space_bottom.
                // Putting the index in each id keeps ids unique even when a counter id repeats.
                data.withIndex().forEach { part ->
                    val stock = part.value
                    add(SpaceEpoxyModel().apply {
                        id("stock_space_${part.index}")
                        layoutParams(EpoxyLayoutParams(0, itemSpace))
                    })
                    add(ProfileStockModel().apply {
                        id("${stock.counter_id}_${part.index}")
                        stock(stock)
                        // The star state depends on whether the signed-in member id equals the
                        // member id, the same test used for the watch-list observer.
                        isSelf(accountService.getMemberId() == memberId)
                    })
                }
                add(SpaceEpoxyModel().apply {
                    id("stock_space_bottom")
                    layoutParams(EpoxyLayoutParams(0, itemSpace))
                })
            }
        }
        // The first load starts as soon as the views are set up, without waiting for a pull.
        loadData()
    }

    fun loadData() {
        // There is nothing to fetch in sheet mode, so the refresh indicator is simply closed.
        if (securities != null) {
            mBinding.refreshLayout.finishRefresh()
            return
        }
        // A null memberId sends no request.
        memberId?.let { viewModel.loadMemberWatchedStocks(it) }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // When the shown profile is the current user's own, keep its list in step with the watch list
        watchListManagerService.bindFollowListCallBack(this, object : FollowListCallback {
            override fun isOneShot() = false

            override fun onResult(success: Boolean, type: StockListType, counterIds: List<String>) {
            // The member check runs on each result, so it uses whatever memberId holds at that
            // moment. It passes the counter ids of the whole watch list, not the callback's
            // counterIds, and passes null when getAllStocks returns null.
            if (memberId == accountService.getMemberId()) {
                viewModel.updateWatchedCounterIds(watchListManagerService.getAllStocks()?.map { it.counter_id })
            }
            }
        })
    }
}
