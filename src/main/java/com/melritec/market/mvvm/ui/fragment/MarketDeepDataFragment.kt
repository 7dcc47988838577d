/*
 * Shows deep-data stock items from MarketDeepDataViewModule in up to three sections (latest month,
 * a month ago, interested), with an empty view when the month lists have nothing. The scope is
 * read from the arguments in initParams and passed to every loadDeepData call. The first load runs
 * on the first onResume, and pull-to-refresh and load-more trigger later loads. Observers on the
 * hasMore, month-ago and interested LiveData stop the refresh indicators and request a model
 * rebuild. The withModels builder then reads the current list values.
 */
package com.melritec.market.mvvm.ui.fragment

import android.os.Bundle
import androidx.lifecycle.ViewModelProvider
import com.melritec.common.base.MBaseFragment
import com.melritec.common.kotlin.extends_.dp
import com.melritec.common.uiLib.DataEmptyView3Model
import com.melritec.common.uiLib.epoxy.EpoxyLayoutParams
import com.melritec.common.uiLib.epoxy.SpaceEpoxyModel
import com.melritec.common.uiLib.epoxy.TextModel
import com.melritec.market.R
import com.melritec.market.databinding.MarketFragmentDeepDataBinding
import com.melritec.market.mvp.ui.fragment.market.viewmodel.MarketDeepDataViewModule
import com.melritec.market.mvvm.entity.DeepDataStockItem
import com.melritec.market.mvvm.ui.widget.DeepSectorItemModel
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener
import skin.support.content.res.SkinCompatResources

class MarketDeepDataFragment : MBaseFragment<MarketFragmentDeepDataBinding>() {
    /**
     * ViewModelProvider(this) scopes the view model to this fragment's own store, so it is not
     * shared with sibling fragments; it is created on first access.
     */
    private val viewModel by lazy {
        ViewModelProvider(this).get(MarketDeepDataViewModule::class.java)
    }
    /**
     * Null when the arguments carry no scope; passed as-is to loadDeepData and compared with
     * SCOPE_WATCH to choose the empty text.
     */
    private var scope: String? = null

    override fun getLayoutId(): Int {
        return R.layout.market_fragment_deep_data
    }

    override fun initParams(bundle: Bundle?) {
        scope = getStringExtra(EXTRA_SCOPE)
    }

    override fun initViews() {
        // This builder runs again on every requestModelBuild from finishRefreshing and reads the
        // LiveData values directly, not the values passed to the observers.
        mBinding.a.withModels {
            // Adds no models at all while viewModel.isAnswered() is false, not even an empty view.
            if (!viewModel.isAnswered()) return@withModels

            val itemSpacingInPx = dp(8)

            val latestOneMonthList = viewModel.getLatestOneMonth().value
            val oneMonthAgoList = viewModel.getOneMonthAgo().value
            val interestedList = viewModel.getInterested().value

            // Null and empty lists are treated the same in every check below.
            val listLatestOneMonthEmpty = latestOneMonthList.isNullOrEmpty()
            val listOneMonthAgoEmpty = oneMonthAgoList.isNullOrEmpty()
            val listInterestedEmpty = interestedList.isNullOrEmpty()

            // Both month lists are empty, but interested stocks are listed below the empty view
            val showEmptyTop = listLatestOneMonthEmpty && listOneMonthAgoEmpty && !listInterestedEmpty
            // Example: latest and month-ago both empty with interested [A, B] gives showEmptyTop
            // true and this false; with interested also empty this becomes true. If either month
            // list has items, both flags are false and no empty view is added.
            val showEmptyInCenter = listLatestOneMonthEmpty && listOneMonthAgoEmpty && listInterestedEmpty

            if (showEmptyTop) {
                // The fixed 340dp height leaves room for the interested section added further down
                // in the same build.
                DataEmptyView3Model()
                    .id("dataEmptyView3_Top")
                    .setTitle(getEmptyTextResId())
                    .setHeight(dp(340))
                    .setImageView(R.mipmap.common_no_data_icon)
                    .addTo(this)
            } else if (showEmptyInCenter) {
                // Passes -1 in place of the fixed 340dp of the top variant, since nothing is
                // listed below it.
                DataEmptyView3Model()
                    .id("dataEmptyView3_Center")
                    .setTitle(getEmptyTextResId())
                    .setHeight(-1)
                    .setImageView(R.mipmap.common_no_data_icon)
                    .addTo(this)
            }

            if (!latestOneMonthList.isNullOrEmpty()) {
                TextModel()
                    .id("latestOneMonthList_title")
                    .textSize(12f)
                    .textColor(SkinCompatResources.getColor(context, R.color.text_color_2))
                    .text(getString(R.string.market_deep_data_lastest_one_month))
                    .paddingTop(dp(2))
                    .paddingBottom(dp(20))
                    .paddingStart(dp(12))
                    .addTo(this)

                // Size is used so that a spacer goes only between items: with 3 items, spacers
                // follow index 0 and 1 but not 2.
                val size = latestOneMonthList.size
                latestOneMonthList.forEachIndexed { index, deepDataStockItem ->
                    DeepSectorItemModel()
                        .id("latestOneMonthList_${index}")
                        .setItem(deepDataStockItem)
                        .addTo(this)
                    // Spacer ids include the index so each stays unique within the build.
                    if (index != size - 1) {
                        SpaceEpoxyModel().id("latestOneMonthList_space_$index")
                            .layoutParams(EpoxyLayoutParams(0, itemSpacingInPx))
                            .addTo(this)
                    }
                }
            }

            if (!oneMonthAgoList.isNullOrEmpty()) {
                TextModel()
                    .id("oneMonthAgoList_title")
                    .textSize(12f)
                    .textColor(SkinCompatResources.getColor(context, R.color.text_color_2))
                    .text(getString(R.string.market_deep_data_ago_one_month))
                    .paddingTop(dp(2))
                    .paddingBottom(dp(20))
                    .paddingStart(dp(12))
                    .addTo(this)

                // Unlike the latest-month section, a spacer follows every item here, including the
                // last one.
                oneMonthAgoList.forEachIndexed { index, deepDataStockItem ->
                    DeepSectorItemModel()
                        .id("oneMonthAgoList_${index}")
                        .setItem(deepDataStockItem)
                        .addTo(this)
                    SpaceEpoxyModel().id("oneMonthAgoList_space_$index")
                        .layoutParams(EpoxyLayoutParams(0, itemSpacingInPx))
                        .addTo(this)
                }
            }

            // showEmptyTop already means both month lists are empty, so interested items appear
            // only in that case. If either month list has items, the interested items are not
            // built even when present.
            if (!interestedList.isNullOrEmpty() && showEmptyTop) {
                TextModel()
                    .id("interestedList_title")
                    .textSize(16f)
                    .textColor(SkinCompatResources.getColor(context, R.color.text_color_1))
                    .text(getString(R.string.market_deep_data_interested))
                    .paddingTop(dp(2))
                    .paddingStart(dp(12))
                    .addTo(this)

                interestedList.forEachIndexed { index, deepDataStockItem ->
                    DeepSectorItemModel()
                        .id("interestedList_${index}")
                        .setItem(deepDataStockItem)
                        .addTo(this)
                    SpaceEpoxyModel().id("interestedList_space_$index")
                        .layoutParams(EpoxyLayoutParams(0, itemSpacingInPx))
                        .addTo(this)
                }
            }

        }
        // Pull-to-refresh passes isRefresh true through the default, and load-more passes false.
        mBinding.b.setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener {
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
     * Runs the initial load on the first resume only; the loaded flag stops later resumes from
     * reloading.
     */
    override fun onResume() {
        super.onResume()
        if (!loaded) {
            loadData()
            loaded = true
        }
    }

    private var loaded = false

    /**
     * Stops both indicators whichever one was active, then rebuilds so withModels picks up the
     * newest list values.
     */
    private fun finishRefreshing() {
        mBinding.b.finishRefresh()
        mBinding.b.finishLoadMore()
        mBinding.a.requestModelBuild()
    }


    /**
     * Only SCOPE_WATCH gets its own empty text; any other scope, including null, gets the generic
     * one.
     */
    private fun getEmptyTextResId(): Int {
        return if (scope == SCOPE_WATCH) {
            R.string.market_deep_data_list_empty
        } else {
            R.string.common_no_data
        }
    }

    /**
     * The observers are bound to this fragment's lifecycle. Rebuilds come from the month-ago and
     * interested lists, while hasMore only sets the load-more footer state.
     */
    private fun observeViewModel() {
        viewModel.getHasMore().observe(this, { onLoadingChanged(it) })
        viewModel.getOneMonthAgo().observe(this, { onOneMonthAgoChanged(it) })
        viewModel.getInterested().observe(this, { onInterestedChanged(it) })
    }

    /**
     * The flag carries the hasMore value: true finishes load-more normally, false marks that no
     * more data can be loaded.
     */
    private fun onLoadingChanged(loading: Boolean) {
        if (loading) {
            mBinding.b.finishLoadMore()
        } else {
            mBinding.b.finishLoadMoreWithNoMoreData()
        }
    }

    /**
     * A null value returns early, so no rebuild happens and the indicators keep running.
     */
    private fun onOneMonthAgoChanged(list: MutableList<DeepDataStockItem>?) {
        if (list == null) return
        finishRefreshing()
    }

    private fun onInterestedChanged(list: MutableList<DeepDataStockItem>?) {
        if (list == null) return
        finishRefreshing()
    }

    private fun loadData(isRefresh: Boolean = true) {
        viewModel.loadDeepData(scope, isRefresh)
    }

    override fun initDataBinding() {
    }

    companion object {
        const val EXTRA_SCOPE = "scope"
        const val SCOPE_WATCH = "watch"

        /**
         * Stores the scope under EXTRA_SCOPE, which initParams reads back through getStringExtra.
         */
        @JvmStatic
        fun newInstance(scope: String): MarketDeepDataFragment {
            return MarketDeepDataFragment().also { fragment ->
                val bundle = Bundle()
                bundle.putString(EXTRA_SCOPE, scope)
                fragment.arguments = bundle
            }
        }
    }
}
