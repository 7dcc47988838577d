/*
 * Shows the hot Hong Kong ETF categories as a list, with each category name as a sticky title
 * followed by its stocks, and supports pull-to-refresh only. It uses the same activity-scoped view
 * model as the all-stocks page. The first resume or a pull calls loadHotCategories. When
 * hotCategories emits, the spinners close and Epoxy rebuilds from the LiveData's current value. A
 * shared refresh event triggers autoRefresh only while this fragment is resumed.
 */
package com.melritec.market.mvvm.ui.fragment

import android.os.Bundle
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner
import com.airbnb.epoxy.EpoxyController
import com.airbnb.epoxy.stickyheader.StickyHeaderLinearLayoutManager
import com.melritec.common.base.MBaseFragment
import com.melritec.common.kotlin.extends_.dpToPx
import com.melritec.common.uiLib.DataEmptyView3Model
import com.melritec.common.uiLib.epoxy.TextModel
import com.melritec.market.R
import com.melritec.market.databinding.MarketFragmentEtfBinding
import com.melritec.market.mvvm.entity.EtfCategory
import com.melritec.market.mvvm.ui.widget.StockItemView
import com.melritec.market.mvvm.viewmodel.MarketHKEtfViewModule
import skin.support.content.res.SkinCompatResources

class HKEftHotFragment : MBaseFragment<MarketFragmentEtfBinding>() {

    /**
     * Set in onCreate, so observers and buildModels need onCreate to run first.
     */
    private lateinit var viewModule: MarketHKEtfViewModule

    /**
     * Calling finishLoadMore too is harmless here even though load-more is never wired up.
     */
    private fun finishRefreshing() {
        mBinding.refreshLayout.finishRefresh()
        mBinding.refreshLayout.finishLoadMore()
        mBinding.recyclerView.requestModelBuild()
    }

    private fun observeViewModel() {
        viewModule.hotCategories().observe(
            this,
            {
                onCategoriesChanged(it)
            }
        )

        viewModule.refreshEvent().observe(
            this,
            {
                // Hidden sibling pages ignore the shared event, so only the visible tab reloads.
                if (lifecycle.currentState != Lifecycle.State.RESUMED) return@observe

                mBinding.refreshLayout.autoRefresh()
            }
        )
    }

    /**
     * Limits the automatic load to the first onResume of this instance.
     */
    private var hasLoaded = false

    private fun onCategoriesChanged(data: List<EtfCategory>?) {
        // Null is ignored and leaves the refresh spinner running.
        data ?: return
        finishRefreshing()
    }

    private fun loadData() {
        viewModule.loadHotCategories()
    }

    override fun getLayoutId(): Int = R.layout.market_fragment_etf

    override fun initDataBinding() {
    }

    override fun initViews() {
        val ctx = context ?: return

        mBinding.recyclerView.setLayoutManager(StickyHeaderLinearLayoutManager(ctx))
        mBinding.recyclerView.setController(object : EpoxyController() {
            override fun buildModels() {
                // The value is read from the LiveData, not from the observer argument, so any
                // rebuild shows the latest categories.
                val list = viewModule.hotCategories().value
                list?.also {
                    if (it.isEmpty()) {
                        add(DataEmptyView3Model().apply {
                            id("dataEmptyView3")
                            emptyText(R.string.common_no_data)
                            emptyIcon(R.mipmap.common_no_data_icon)
                        })
                    } else {
                        it.forEachIndexed { index, etfCategory ->
                            // 分组标题
                            add(TextModel().apply {
                                // Title ids use the category index only, so two categories with
                                // the same name still get distinct ids.
                                id("commonTitleTextView_$index")
                                textSize(16f)
                                // The color is resolved through the skin library on each build, so
                                // a rebuild after a skin change picks up the new color.
                                textColor(SkinCompatResources.getColor(ctx, R.color.text_color_1))
                                text(etfCategory.category_name)
                                // dpToPx converts 20 dp into pixels for the current screen
                                // density.
                                paddingStart(dpToPx(20))
                                paddingEnd(dpToPx(20))
                                textBold(true)
                                backgroundRes(R.drawable.sp_rect_front_bg_color1_r20_top)
                            })

                            // A category whose items is null still shows its title, with no rows
                            // under it.
                            etfCategory.items?.forEachIndexed { itemIndex, etfStock ->
                                add(StockItemView().apply {
                                    // The id combines category and item positions, so the fourth
                                    // stock of the second category becomes
                                    // "hKEtfStockItemView_1_3".
                                    id("hKEtfStockItemView_${index}_$itemIndex")
                                    data(etfStock)
                                })
                            }
                        }
                    }
                }
            }

            // Every category title is a TextModel, so each title stays pinned while its own stocks
            // scroll under it.
            override fun isStickyHeader(position: Int): Boolean = adapter.getModelAtPosition(position) is TextModel
        })

        // Only a refresh listener is set and auto load-more is off, because hot categories are
        // loaded in one request.
        mBinding.refreshLayout.setEnableAutoLoadMore(false)
        mBinding.refreshLayout.setOnRefreshListener { loadData() }
        observeViewModel()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Activity scope gives this page the same view model instance as the all-stocks page.
        viewModule = ViewModelProvider(activity as ViewModelStoreOwner).get(MarketHKEtfViewModule::class.java)
    }

    override fun onResume() {
        super.onResume()
        if (!hasLoaded) {
            loadData()
            hasLoaded = true
        }
    }
}
