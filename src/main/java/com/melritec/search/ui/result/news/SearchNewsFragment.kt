/*
 * Shows news search results from the activity-scoped GlobalSearchViewModel in an Epoxy-backed list
 * with load-more paging. initDataBinding assigns the lateinit fields, so it has to run before the
 * observers and views use them. initObserver rebuilds every model each time newsList emits,
 * placing an optional horizontal live row ahead of the news rows, and sends the result through
 * resumeTask. initViews turns on load-more, which calls loadMoreNews, and newsLoadMoreResult then
 * closes the footer. Clicks and exposures on both news and live items send tracking events with
 * 1-based positions.
 */
package com.melritec.search.ui.result.news

import android.text.TextUtils
import androidx.lifecycle.Observer
import com.airbnb.epoxy.EpoxyModel
import com.airbnb.epoxy.EpoxyVisibilityTracker
import com.melritec.android.mdnews.export.api.MdNewsServiceImpl
import com.melritec.android.mdnews.export.entity.LiveEntity
import com.melritec.android.mdnews.export.service.MdNewsService
import com.melritec.common.base.MBaseFragment
import com.melritec.common.base.Callbacks
import com.melritec.common.kotlin.extends_.dp2px
import com.melritec.common.kotlin.extends_.notifyChanged
import com.melritec.common.router.AppRoutes
import com.melritec.common.tracker.LbTrackerManager
import com.melritec.common.uiLib.epoxy.HorizontalListModel_
import com.melritec.core.uitls.LogUtils
import com.melritec.search.R
import com.melritec.search.databinding.FragNormalListBinding
import com.melritec.search.entity.SearchNewsInfo
import com.melritec.search.epoxy.EmptySimpleEpoxyController
import com.melritec.search.ui.result.all.SearchAllFragment
import com.melritec.search.ui.result.all.view.SearchLiveIndexItemViewModel
import com.melritec.search.viewmodel.GlobalSearchViewModel
import com.melritec.common.utils.track.TrackUtils2
import visibility.OnItemVisibleListener

/**
 * 资讯
 */
class SearchNewsFragment : MBaseFragment<FragNormalListBinding>() {

    private val visibilityTracker by lazy { EpoxyVisibilityTracker() }
    private lateinit var viewModel: GlobalSearchViewModel
    private lateinit var epoxyController: EmptySimpleEpoxyController
    private lateinit var resumeTask: SearchAllFragment.ResumeTask

    override fun getLayoutId() = R.layout.frag_normal_list

    override fun initDataBinding() {
        resumeTask = SearchAllFragment.ResumeTask(this)
        viewModel = getActivityViewModel(GlobalSearchViewModel::class.java)
        epoxyController = EmptySimpleEpoxyController()
        epoxyController.setEmptyLayout(mBinding.rvList.context, R.layout.empty_search_result)
        // Returns true only while the keyword is non-empty, so a null or empty query gives false
        // and the empty-result layout is tied to an actual search.
        epoxyController.setPreShowEmptyCallBack { !TextUtils.isEmpty(viewModel.keyword().value) }
        // With no item animator, a rebuilt model list replaces rows without change animations.
        mBinding.rvList.itemAnimator = null
        mBinding.rvList.adapter = epoxyController.adapter
    }

    override fun initObserver() {
        viewModel.newsList().observe(this, object : Observer<ArrayList<SearchNewsInfo>> {
            // Fetched once per observer and shared by the read-state lookup and the click
            // callback.
            private val newsService = MdNewsServiceImpl.getInstance().getNewsService().get() as MdNewsService
            // Holds ids that have already been reported by exposureCallback, so each news id is
            // reported at most once while this observer lives.
            private val clickedIds = mutableSetOf<String>()

            override fun onChanged(t: ArrayList<SearchNewsInfo>) {
                LogUtils.log("searchrefresh", "SearchNewsFragment")
                mBinding?.refreshLayout?.finishRefresh()
                // The live row uses whatever liveList holds at the moment news changes; only
                // newsList is observed here, so a change to liveList alone does not rebuild the
                // list.
                val liveModel = buildLiveModels(viewModel.liveList().value)
                val models = t.mapIndexed { index, info ->
                    SearchNewsItemModel_().apply {
                        id(info.id)
                        newsInfo(info)
                        // Read state is queried again on every rebuild, and that is how a clicked
                        // item comes to appear as read.
                        read(newsService.isNewsRead(info.id))
                        // The 0-based index into t is what both callbacks receive and use to look
                        // the item up in newsList again.
                        position(index)
                        onClickCallback(clickCallback)
                        onExposureCallback(exposureCallback)
                    }
                }
                // Submission is handed to resumeTask instead of calling setModels directly.
                resumeTask.postWhenResumed { submitModels(liveModel, models) }
            }

            private val clickCallback: Callbacks.Callback<Int> =
                Callbacks.Callback { integer: Int? ->
                    val newsList = viewModel.newsList().value ?: return@Callback
                    // The index is the model's 0-based position. For example, a click on the third
                    // row gives 2 here.
                    val newsInfo = newsList[integer!!] ?: return@Callback
                    newsService.markNewsRead(newsInfo.id)
                    AppRoutes.instance.openNewsDetail(newsInfo.id, 0, "").navigate()
                    // A click also stores the current keyword through saveKeyword.
                    viewModel.keyword().value?.let {
                        viewModel.saveKeyword(it)
                    }
                    LbTrackerManager.trackEvent(
                        "10008",
                        24,
                        newsInfo.id,
                        HashMap<String, String>(3).apply {
                            set("news_order", "${(integer + 1)}")
                            set("search_query", "${viewModel.keyword().value}")
                            set("source", "news")
                        })
                    TrackUtils2.trackSearchClick(
                        viewModel.keyword().value,
                        "资讯",
                        "资讯",
                        newsInfo.id,
                        if (TextUtils.isEmpty(newsInfo.title)) newsInfo.description else newsInfo.title,
                        "${(integer + 1)}",
                        viewModel.trackSource(),
                        viewModel.trackExtra()
                    )
                    // Runs after markNewsRead so that, when the models are rebuilt, isNewsRead
                    // reflects the clicked item.
                    viewModel.newsList().notifyChanged()
                }
            private val exposureCallback: Callbacks.Callback<Int> = Callbacks.Callback { integer: Int? ->
                val newsList = viewModel.newsList().value ?: return@Callback
                // getOrNull turns an index past the end of the current list into no event instead
                // of an exception.
                val newsInfo = newsList.getOrNull(integer!!) ?: return@Callback
                if (clickedIds.contains(newsInfo.id)) {
                    return@Callback
                }
                TrackUtils2.trackSearchExposure(
                    viewModel.keyword().value,
                    if (viewModel.exposureFlag().value == true) "1" else "0",
                    "资讯",
                    "资讯",
                    newsInfo.id,
                    if (TextUtils.isEmpty(newsInfo.title)) newsInfo.description else newsInfo.title,
                    "${(integer + 1)}",
                    viewModel.trackSource(),
                    viewModel.trackExtra()
                )
                clickedIds.add(newsInfo.id ?: "")
            }

            private fun submitModels(
                liveModel: List<EpoxyModel<*>>,
                models: List<SearchNewsItemModel_>
            ) {
                // Live models always come before the news models, so news positions shown to
                // tracking stay the 0-based indices into the news list, not adapter positions.
                epoxyController.setModels(liveModel + models)
            }

        })
        // SmartRefreshLayout's third argument is noMoreData, so a false result marks the end of
        // paging and a true result leaves load-more open.
        viewModel.newsLoadMoreResult().observe(this) { mBinding?.refreshLayout?.finishRefresh();mBinding?.refreshLayout?.finishLoadMore(0, true, !it) }
    }

    override fun initViews() {
        visibilityTracker.attach(mBinding.rvList)
        mBinding?.refreshLayout?.setEnableAutoLoadMore(true)
        // Pull-to-refresh is off and only load-more pages data, though finishRefresh is still
        // called defensively.
        mBinding?.refreshLayout?.setEnableRefresh(false)
        mBinding?.refreshLayout?.setOnLoadMoreListener {
            viewModel.loadMoreNews()
        }
    }

    /**
     * Returns an empty list for a null or empty liveList, and otherwise a single horizontal row
     * holding one card per live entity in list order.
     */
    private fun buildLiveModels(liveList: List<LiveEntity>?): List<EpoxyModel<*>> {
        val liveModels = mutableListOf<EpoxyModel<*>>()
        if (!liveList.isNullOrEmpty()) {
            // One listener serves all cards in the row. A null position is reported as "1", and
            // otherwise the position is shifted to 1-based.
            val visibleListener = object : OnItemVisibleListener<LiveEntity>() {
                override fun onVisibleChanged(position: Int?, data: LiveEntity, visible: Boolean) {
                    if (visible) TrackUtils2.trackSearchExposure(
                        viewModel.keyword().value,
                        if (viewModel.exposureFlag().value == true) "1" else "0",
                        "资讯",
                        "直播",
                        data.id,
                        data.title,
                        "${(position ?: 0) + 1}",
                        viewModel.trackSource(),
                        viewModel.trackExtra()
                    )
                }
            }
            liveModels.add(
                HorizontalListModel_().apply {
                    // A fixed id lets Epoxy treat the live row as the same model across rebuilds.
                    id("lives_model")
                    startPadding(20.dp2px())
                    endPadding(12.dp2px())
                    itemSpacing(12)
                    models(liveList.mapIndexed { index, liveEntity ->
                        SearchLiveIndexItemViewModel().apply {
                            id("live_${liveEntity.id}")
                            // Each card takes the keyword as it was when the models were built.
                            setKeyWord(viewModel.keyword().value)
                            setLiveEntity(liveEntity)
                            setItemClickListener {
                                AppRoutes.instance.openNewsLiveDetail(liveEntity.id).navigate()
                                // index is captured when the row is built, so the reported
                                // position is the entity's 1-based place in liveList.
                                TrackUtils2.trackSearchClick(
                                    viewModel.keyword().value,
                                    "资讯",
                                    "直播",
                                    liveEntity.id,
                                    liveEntity.title,
                                    "${index + 1}",
                                    viewModel.trackSource(),
                                    viewModel.trackExtra()
                                )
                            }
                            setVisibleListener(visibleListener)
                        }
                    })
                }
            )
        }
        return liveModels
    }
}
