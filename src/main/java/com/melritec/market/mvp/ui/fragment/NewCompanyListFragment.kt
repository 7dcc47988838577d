/*
 * Shows a stock's company-action list and its notice list in two Epoxy RecyclerViews inside one
 * vertical scroller, with refresh and load-more driven by a Mavericks view model. The counter ID
 * goes in through newInstance's arguments and is read back in initParams. The first onResume wires
 * the refresh layout and asks the view model to load data. After that, each state change re-runs
 * invalidate, which rebuilds both model lists and sets the empty view and the refresh and
 * load-more flags, while initObserver separately fills the category menu. Notices report exposure
 * to an ExposureTracker as they bind and unbind, and the host drawer can be dragged only while the
 * scroller sits at its top.
 */
package com.melritec.market.mvp.ui.fragment

import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.airbnb.mvrx.MavericksView
import com.airbnb.mvrx.UniqueOnly
import com.airbnb.mvrx.Success
import com.airbnb.mvrx.Loading
import com.airbnb.mvrx.fragmentViewModel
import com.airbnb.mvrx.Fail
import com.airbnb.mvrx.Uninitialized
import com.airbnb.mvrx.withState
import com.melritec.android.libui.drawer.DrawerLayoutAware
import com.melritec.android.libui.drawer.VerticalDrawerLayout
import com.melritec.android.libui.relativelayout.TopRefreshHeader
import com.melritec.android.mdcomment.export.inter.IScrollToTop
import com.melritec.android.mdnews.export.entity.NewsNotice
import com.melritec.common.base.MBaseFragment
import com.melritec.common.kotlin.extends_.dp2px
import com.melritec.common.manager.FeatureManager
import com.melritec.common.uiLib.epoxy.CommonEmptyItemModel
import com.melritec.common.uiLib.epoxy.ItemSize
import com.melritec.common.uiLib.epoxy.LineItemModel
import com.melritec.common.uiLib.epoxy.LoadingItemModel
import com.melritec.common.uiLib.epoxy.SpaceItemModel
import com.melritec.common.uiLib.moduleview.ModuleViewFactory
import com.melritec.common.utils.track.ExposureItem
import com.melritec.common.utils.track.ExposureTracker
import com.melritec.common.utils.track.PageTracker
import com.melritec.common.utils.track.StockTracker
import com.melritec.core.multilingual.LanguageUtils
import com.melritec.core.uitls.DensityUtils
import com.melritec.market.R
import com.melritec.market.databinding.FragmentCompanyListNewBinding
import com.melritec.market.mvp.ui.activity.CompanyActListActivity
import com.melritec.market.mvp.ui.widget.StockNoticeRecentLiveModel
import com.melritec.market.mvp.ui.widget.stockDetail.CommonStockTitleBarView
import com.melritec.market.mvp.ui.widget.stockDetail.CompanyActItemModel
import com.melritec.market.mvp.ui.widget.stockDetail.CompanyItemHeaderModel
import com.melritec.market.mvp.ui.widget.stockDetail.NewsNoticeModel
import com.melritec.market.mvvm.viewmodel.CompanyListState
import com.melritec.market.mvvm.viewmodel.NewCompanyListViewModel
import event.ScrollStateEvent
import eventbus.EventBusHelper
import skin.support.content.res.SkinCompatResources

class NewCompanyListFragment : MBaseFragment<FragmentCompanyListNewBinding>(), MavericksView,
    IScrollToTop, DrawerLayoutAware {
    /**
     * Filled in initParams; when the bundle or key is missing it falls back to an empty string
     * rather than null.
     */
    private var counterId: String? = ""
    /**
     * Makes onResume run initView and loadData only on the first resume, not on every return to
     * the foreground.
     */
    private var initPending = true
    /**
     * One tracker shared by every notice model's bind and unbind callbacks, so exposure records
     * from all notices land in the same place.
     */
    private val tracker: ExposureTracker = ExposureTracker()
    /**
     * Scoped to this fragment through fragmentViewModel, so the state lives as long as the
     * fragment.
     */
    private val viewModel: NewCompanyListViewModel by fragmentViewModel()
    override fun getLayoutId(): Int {
        return R.layout.fragment_company_list_new
    }

    /**
     * Stays null until the host calls bindDrawerLayout; while null, the setEnableDrag calls in
     * onResume are skipped.
     */
    private var drawerLayout: VerticalDrawerLayout? = null

    override fun initContentView(inflater: LayoutInflater, container: ViewGroup?): View? {
        val inflatedContentView: View?
        val localInflater = inflater.cloneInContext(context)
        localInflater.factory2 = ModuleViewFactory()
        inflatedContentView = super.initContentView(localInflater, container)
        return inflatedContentView
    }

    override fun initDataBinding() {
        // Lets LiveData-backed bindings in the layout follow this fragment's lifecycle.
        mBinding.lifecycleOwner = this
    }

    override fun applySkin() {
        super.applySkin()
        // The menu view is nullable in the binding, so skinning is skipped when the layout lacks
        // it.
        val menuView = mBinding.categoryMenuView ?: return
        menuView.background =
            SkinCompatResources.getDrawable(context, R.color.front_bg_color_1)
    }

    override fun initViews() {}
    override fun initParams(bundle: Bundle?) {
        super.initParams(bundle)
        counterId = bundle?.getString("counterId") ?: ""
    }

    override fun initObserver() {
        // Fires when either the category list or the current category changes; with UniqueOnly
        // under this key, a value already delivered is not replayed when the view comes back.
        viewModel.onEach(
            CompanyListState::categoryList,
            CompanyListState::currCategoryId,
            UniqueOnly("categoryList-currCategoryId")
        ) { list, currCategoryId ->
            if (!isDetached && isAdded) {
                // An empty list hides the menu entirely instead of showing a bar with no items.
                if (list.isEmpty()) {
                    mBinding.categoryMenuView?.visibility = View.GONE
                } else {
                    mBinding.categoryMenuView?.visibility = View.VISIBLE
                    val options = list.map {
                        // Chinese UI uses the plain title; other languages use the localized
                        // title.
                        if (LanguageUtils.isChinese()) it.title else it.title_locales.titleByLanguage
                    }
                    val index = list.indexOfFirst { it.category == currCategoryId }
                    // No match gives -1 from indexOfFirst and falls back to the first item; e.g.
                    // categories [A, B, C] with current B start at index 1, while an unknown
                    // current ID starts at 0.
                    val startIndex = if (index < 0) {
                        0
                    } else {
                        index
                    }
                    // The callback receives the tapped index and looks it up in the list captured
                    // from this emission, so it stays in step with the options shown.
                    mBinding.categoryMenuView?.setMenuItems(options, startIndex) {
                        viewModel.selectCategory(list[it].category)
                    }
                }
            }
        }
    }

    /**
     * Called once, from the first onResume, before loadData.
     */
    fun initView() {
        val header = TopRefreshHeader(context)
        header.setPrimaryColor(Color.TRANSPARENT)
        // The transparent header keeps the refresh indicator from painting a color over the list.
        mBinding.refreshLayout?.setRefreshHeader(header)
        // The pull gesture starts disabled, so a refresh begins only from code.
        mBinding.refreshLayout?.setEnableRefresh(false)
        // Both callbacks only notify the view model; the spinners are stopped later in invalidate
        // once the resulting state arrives.
        mBinding.refreshLayout?.setOnRefreshListener {
            viewModel.refresh(true)
        }
        mBinding.refreshLayout?.setOnLoadMoreListener {
            viewModel.loadMore()
        }

        mBinding.emptyView?.setOnButtonClickListener {
            // The empty view's button goes through scrollToTop with animation, which also calls
            // setEnableRefresh(true) and autoRefresh() on refreshLayout.
            scrollToTop(true)
        }
        // Applies the skin background to the category menu now that the views are set up.
        applySkin()
    }

    /**
     * Mavericks calls this on each state change; a single state snapshot drives every view update
     * below.
     */
    override fun invalidate() = withState(viewModel) { state ->
        if (!isFragmentEnable()) return@withState
        // setEnableRefresh(false) here matches the call in initView. scrollToTop is the only place that calls
        // setEnableRefresh(true).
        if ((state.categoryRequest is Success && state.noticeCategories.isEmpty()) ||
            (state.noticeRequest !is Uninitialized && state.noticeRequest !is Loading)
        ) {
            // Reached once categories loaded empty, so there are no notices to fetch, or once
            // noticeRequest has settled as Success or Fail. While noticeRequest is Loading and
            // categories exist, the spinners keep running.
            mBinding.refreshLayout?.finishRefresh()
            mBinding.refreshLayout?.finishLoadMore()
            mBinding.refreshLayout?.setEnableRefresh(false)
        }

        // Captured once so every model built below uses the same non-null ID.
        val currentCounterId = counterId ?: ""

        val showCompanyActionList = state.actItems.isNotEmpty()
        val showCategory = state.noticeCategories.isNotEmpty()
        val showNotice = state.notices.isNotEmpty()
        // True only when actions, categories and notices are all empty.
        val showNothing = !showCompanyActionList && !showCategory && !showNotice

        // The full-page empty view is used only when all three lists are empty and categoryRequest
        // is neither Loading nor Uninitialized. Fail picks the error layout; any other state picks the generic "no
        // data" layout.
        if (showNothing && state.categoryRequest !is Loading && state.categoryRequest !is Uninitialized) {
            when (state.categoryRequest) {
                is Fail -> mBinding.emptyView?.showError()
                else -> mBinding.emptyView?.showEmpty(R.mipmap.common_list_empty, R.string.common_no_data)
            }
            mBinding.emptyView?.visibility = View.VISIBLE
            // Load-more is turned off behind the full-page empty view; otherwise it follows
            // hasMore from the state.
            mBinding.refreshLayout?.setEnableLoadMore(false)
        } else {
            mBinding.emptyView?.visibility = View.GONE
            mBinding.refreshLayout?.setEnableLoadMore(state.hasMore)
        }

        // Converted once per invalidate and captured by the model builders below.
        val entityOffset = 16.dp2px()
        val containOffset = 20.dp2px()

        // Rebuilt on every invalidate; Epoxy diffs by model id, so the ids below must stay stable
        // and unique within this list.
        mBinding.actRecyclerView?.withModels {
            // Leaving the list empty lets the full-page empty view stand alone.
            if (showNothing) return@withModels

            // The live row is added only while the feature flag is on.
            if (FeatureManager.getInstance().isEnabled("stock_report_live")) {
                add(StockNoticeRecentLiveModel().apply {
                    id("stockNoticeRecentLiveView")
                    counterId(currentCounterId)
                })
            }

            // The header is always added when anything is shown; its "more" action opens the full
            // action list for the current counter.
            add(CompanyItemHeaderModel().apply {
                id("companyItemHeaderView")
                title(resources.getString(R.string.market_big_new_remind))
                showMore(true)
                moreText(resources.getString(R.string.market_industry_all_year))
                paddingLeft(containOffset)
                paddingRight(containOffset)
                paddingTop(containOffset)
                titleBarListener(object : CommonStockTitleBarView.OnTitleBarClickListener {
                    override fun onTitleClick() {
                    }

                    override fun onMoreClick() {
                        CompanyActListActivity.start(context, currentCounterId, null)
                    }

                    override fun onTipsClick() {
                    }
                })
            })

            if (showCompanyActionList) {
                // The top spacer goes in only when there are action rows below it.
                add(SpaceItemModel().apply {
                    id("articles_space_top")
                    itemSize(ItemSize(ViewGroup.LayoutParams.MATCH_PARENT, containOffset))
                })
                state.actItems.forEachIndexed { index, item ->
                    add(CompanyActItemModel().apply {
                        // The id joins index, item id and date; e.g. index 2, id "7", date "d"
                        // gives "act id 2_7d", so equal items at different positions still get
                        // distinct ids.
                        id("act id $index" + "_" + item.id + item.date)
                        actItem(item)
                        counterId(currentCounterId)
                    })
                }
            } else {
                // An inline placeholder marks an empty action block while notices or categories
                // still make the page non-empty.
                add(CommonEmptyItemModel().apply {
                    id("commonEmptyItemView-news")
                    emptyText(R.string.stock_detail_overview_no_data)
                    paddingTop(DensityUtils.dp2px(40f))
                    paddingBottom(DensityUtils.dp2px(40f))
                })
            }

            // An 8dp divider closes the action block.
            add(LineItemModel().apply {
                id("lines-company")
                lineHeight(8.dp2px())
                lineColor(SkinCompatResources.getColor(context, R.color.bg_color))
            })
        }

        // Built from the same snapshot as the action list and cleared under the same showNothing
        // rule.
        mBinding.noticeRecyclerView?.withModels {
            if (showNothing) return@withModels

            if (!showNotice) {
                // && binds tighter than ||, so the empty item shows when there are no categories,
                // or when noticeRequest is neither Uninitialized nor Loading. A loading row shows only when
                // categories exist and noticeRequest is Uninitialized or Loading.
                if (!showCategory || state.noticeRequest !is Uninitialized && state.noticeRequest !is Loading) {
                    // Placeholder for the cases described in the comment above.
                    add(CommonEmptyItemModel().apply {
                        id("commonEmptyItemView-notices")
                        icon(
                            SkinCompatResources.getTargetResId(
                                context,
                                R.mipmap.common_list_empty
                            )
                        )
                        iconMarginTop(DensityUtils.dp2px(40f))
                        textMarginTop(DensityUtils.dp2px(15f))
                        emptyText(R.string.stock_detail_overview_no_data)
                        paddingBottom(DensityUtils.dp2px(40f))
                    })
                } else {
                    // Shown while categories exist but noticeRequest has not settled.
                    add(LoadingItemModel().apply {
                        id("notices-loading")
                    })
                }
            } else {
                // Each notice adds a spacer (except the first), the notice row and a divider; e.g.
                // three notices give 2 + 3 + 3 = 8 models.
                state.notices.forEachIndexed { index, it ->
                    val visibleListener = object : NoticeVisibleListener {
                        override fun onVisibleChange(p: Int?, article: NewsNotice, visible: Boolean) {
                            // The key depends only on the article id, so rebinding the same
                            // article maps to one exposure record.
                            val uniqueKey = "${article.id}_NewCompanyListFragment"
                            if (visible) {
                                // The exposure callback is handed to the tracker rather than
                                // called here.
                                tracker.addItem(ExposureItem(uniqueKey) {
                                    trackNoticeVisible(article)
                                })
                            } else {
                                // exposure records are only dropped while the list is not idle
                                if (mBinding.noticeRecyclerView?.scrollState != RecyclerView.SCROLL_STATE_IDLE) {
                                    tracker.removeItem(uniqueKey)
                                }
                            }
                        }
                    }
                    // The first notice gets no top spacer, so the list starts flush.
                    if (index != 0) {
                        add(SpaceItemModel().apply {
                            id("noticeItemView_top_space_${it.id}")
                            itemSize(
                                ItemSize(
                                    ViewGroup.LayoutParams.MATCH_PARENT,
                                    entityOffset
                                )
                            )
                        })
                    }
                    add(NewsNoticeModel().apply {
                        id("notice ${it.id}")
                        itemPosition(index)
                        notice(it)
                        counterId(currentCounterId)
                        // This listener records a click event for the notice.
                        clickListener(View.OnClickListener { _ ->
                            trackNoticeClick(it)
                        })
                        // Binding counts as becoming visible; unbinding below counts as leaving
                        // view.
                        onBind { model, holder, position ->
                            visibleListener.onVisibleChange(
                                null, it, true
                            )
                        }
                        onUnbind { _, _ ->
                            visibleListener.onVisibleChange(
                                null, it, false
                            )
                        }
                    })

                    add(LineItemModel().apply {
                        id("lines_${it.id}")
                        lineHeight(0.5f.dp2px())
                        marginTop(16.dp2px())
                        marginStart(20.dp2px())
                        marginEnd(20.dp2px())
                        lineColor(
                            SkinCompatResources.getColor(
                                context,
                                R.color.market_stock_detail_drawer_line_color
                            )
                        )
                    })
                }
            }
        }
    }

    /**
     * The scroll listener is set on every resume and cleared in onPause, so it acts only while the
     * fragment is resumed.
     */
    override fun onResume() {
        super.onResume()
        if (initPending) {
            initView()
            viewModel.loadData(counterId)
            initPending = false
        }
        mBinding?.scrollerLayout?.setOnVerticalScrollChangeListener { _, _, _, scrollState ->
            drawerLayout?.setEnableDrag(mBinding.scrollerLayout?.isScrollTop() ?: false)
            EventBusHelper.post(ScrollStateEvent(scrollState != 0))
        }
        // Syncs drag state right away, because the listener fires only once scrolling happens.
        drawerLayout?.setEnableDrag(mBinding.scrollerLayout?.isScrollTop() ?: false)
        // Sets the page and tab names used by page tracking while this fragment is showing.
        PageTracker.setPageName("个股页面")
        PageTracker.setTabName("公告")
    }

    override fun onPause() {
        super.onPause()
        mBinding.scrollerLayout?.setOnVerticalScrollChangeListener(null)
    }

    /**
     * With animate false, this does nothing.
     */
    override fun scrollToTop(animate: Boolean) {
        mBinding?.run {
            if (animate) {
                if (scrollerLayout?.isScrollTop() == false) {
                    // scrollToChildWithOffset is applied to actRecyclerView only when isScrollTop() returns false.
                    actRecyclerView?.let { scrollerLayout?.scrollToChildWithOffset(it, 0) }
                }
                // Resets the action list to its first item whether or not the scroller moved.
                actRecyclerView?.scrollToPosition(0)
                // setEnableRefresh(true) comes before autoRefresh(), undoing the setEnableRefresh(false) set in initView and invalidate.
                refreshLayout?.setEnableRefresh(true)
                refreshLayout?.autoRefresh()
            }
        }
    }

    private fun trackNoticeClick(notice: NewsNotice?) {
        // A null notice records nothing.
        notice ?: return
        StockTracker.trackArticleClick(notice.id, "新闻", "个股公告")
    }

    private fun trackNoticeVisible(notice: NewsNotice?) {
        notice ?: return
        // Exposure is sent with an empty string and null for the last two arguments.
        StockTracker.trackArticleExposure(notice.id, "新闻", "个股公告", "", null)
    }

    override fun bindDrawerLayout(v: VerticalDrawerLayout?) {
        // Called by the host; the stored drawer is used in onResume and the scroll listener.
        drawerLayout = v
    }

    override fun getSensorPageName(): String {
        // Fixed page name reported for analytics.
        return "lb_stock_filing_drawer"
    }

    companion object {
        @JvmStatic
        fun newInstance(
            counterId: String?
        ): NewCompanyListFragment {
            val detailFragment = NewCompanyListFragment()
            val arguments = Bundle()
            // Stored under the same "counterId" key that initParams reads; a null value there
            // becomes an empty string once it is read back.
            arguments.putString("counterId", counterId)
            detailFragment.arguments = arguments
            return detailFragment
        }
    }
}
