/*
 * Shows one watch-list group's news feed, with an optional live header above the articles, loaded
 * through OptionalGroupViewModel and drawn by an Epoxy list that rebuilds whenever the observed
 * LiveData changes. The first onResume sets initialized and calls refreshData, and canRefresh
 * reloads only when the group's counter list has changed. A socket callback filters pushed posts
 * by the group's counters and the "important" preference, removes duplicates by id, and queues
 * them in articles behind a new-message banner. Tapping the banner hands the queue to the view
 * model. The visibility listeners record exposures and feed the preload helper.
 */
package com.melritec.libnews.ui.fragment

import android.graphics.Color
import android.os.Bundle
import android.text.TextUtils
import android.view.View

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView

import com.airbnb.epoxy.EpoxyVisibilityTracker
import com.melritec.android.mdcomment.export.api.CommentRouter
import com.melritec.android.mdcomment.export.entity.Article
import com.melritec.libnews.ui.fragment.ArticleExposureListener
import com.melritec.android.mdcomment.export.service.CommentBuildService
import com.melritec.android.mdcomment.export.service.CommentService
import com.melritec.android.mdcomment.export.util.ArticleTrackUtils
import com.melritec.android.mdcomment.export.util.SkeletonHelper
import com.melritec.android.mdnews.export.entity.LiveEntity
import com.melritec.common.base.MBaseFragment
import com.melritec.common.global.entity.LoadNewsFinish
import com.melritec.common.global.entity.OptionalListScrolling
import com.melritec.common.global.entity.UpdateMarqueeView
import com.melritec.common.router.FundNavigator
import com.melritec.common.tracker.LbTrackerManager
import com.melritec.common.uiLib.DataEmptyView3Model
import com.melritec.common.utils.track.ExposureItem
import com.melritec.common.utils.track.ExposureTracker
import com.melritec.common.utils.track.TrackUtils
import com.melritec.common.ws.IWSCallBack
import com.melritec.common.ws.WSApi
import com.melritec.core.uitls.CollectionUtils
import com.melritec.libcomment.util.RecyclerViewArticlePreloadHelper
import com.melritec.libnews.R
import com.melritec.libnews.databinding.NewsOptionalDynamicGroupFragmentBinding
import com.melritec.libnews.ui.widget.OptionalLiveHeaderModel
import com.melritec.libnews.viewmodel.OptionalGroupViewModel
import com.melritec.watchlist.export.router.WatchListManagerService
import drawer.FollowDrawerViewStateEvent
import eventbus.EventBusHelper
import exposure.ItemExposureListener
import lb.quote.gateway.PostSummaryOuterClass.PostSummary
import com.scwang.smart.refresh.layout.api.RefreshLayout
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import prefs.SharedPrefs
import color.UpDownColorEvent
import recycler.RecyclerViewRefresher
import watchlist.ServiceLocator
import unnamed.visibleOrGone

class OptionalDynamicGroupFragment :
    MBaseFragment<NewsOptionalDynamicGroupFragmentBinding>() {

    companion object {
        /**
         * Bundle key under which newInstance stores the group id.
         */
        private const val GROUP_ID_KEY = "groupId"

        fun newInstance(groupId: String) = OptionalDynamicGroupFragment().apply {
            arguments = Bundle().apply {
                putString(GROUP_ID_KEY, groupId)
            }
        }
    }

    // 是否已经装载，第一次还需要初始化loading
    private var initialized: Boolean = false

    // 关注抽屉是否显示
    private var followDrawerShown = false

    // ws监听回调
    private var wsCallBack: IWSCallBack<PostSummary>? = null

    // 当前分组id
    private var groupId: String? = null

    // 分组关联的标的关联的标的id
    private var counterIds: List<String>? = null

    // 预加载
    private val preloadHelper = RecyclerViewArticlePreloadHelper()

    // 曝光记录器
    private val exposureTracker = ExposureTracker()

    /**
     * Attached to the list in initRvList; checkVisibility asks it to recheck which items are
     * visible.
     */
    private val visibilityTracker by lazy {
        EpoxyVisibilityTracker()
    }

    private val commentService: CommentService =
        CommentRouter.commentService().provider().get() as CommentService

    private val commentBuildService: CommentBuildService =
        CommentRouter.commentBuildService().provider().get() as CommentBuildService

    private val watchListManager: WatchListManagerService =
        ServiceLocator.watchListManagerRoute().provider().get() as WatchListManagerService

    /**
     * Scoped to this fragment through ViewModelProvider(this), so it outlives a view rebuild of
     * the same fragment instance.
     */
    private val viewModel: OptionalGroupViewModel by lazy {
        ViewModelProvider(this).get(OptionalGroupViewModel::class.java)
    }

    override fun getLayoutId(): Int = R.layout.news_optional_dynamic_group_fragment

    override fun initParams(savedInstanceState: Bundle?) {
        groupId = savedInstanceState?.getString(GROUP_ID_KEY)
    }

    override fun initDataBinding() {
    }

    override fun initObserver() {
        // The model builder reads liveList and articleList straight from the view model, so these
        // observers only need to request a rebuild.
        viewModel.liveList().observe(this) {
            mBinding.ervList.requestModelBuild()
        }

        viewModel.errorVisible().observe(this) {
            mBinding.vDataError.visibleOrGone(it)
        }

        // True ends loading with the footer in its no-more-data state; false just ends the current
        // load-more.
        viewModel.noMoreData().observe(this) {
            if (it) {
                mBinding.vRefreshLayout.finishLoadMoreWithNoMoreData()
            } else {
                mBinding.vRefreshLayout.finishLoadMore()
            }
        }

        // Ends the pull-refresh spinner and removes the skeleton that refreshData showed.
        viewModel.articleList().observe(this) {
            mBinding.vRefreshLayout.finishRefresh()
            mBinding.ervList.requestModelBuild()
            SkeletonHelper.hide(mBinding.vLoadingSkeleton)
            // Each new article list keeps only the dedup ids of pushes still queued in articles.
            articleIds.retainAll(articles.mapNotNull { it.id })
        }

        viewModel.loadFinished().observe(this) {
            // Only a true value posts LoadNewsFinish; false emissions are ignored.
            if (!it) return@observe
            EventBusHelper.post(LoadNewsFinish())

        }
    }

    override fun initViews() {
        mBinding.vRefreshLayout.apply {
            // Load-more runs only on an explicit pull-up, even when the content is shorter than
            // the screen.
            setEnableAutoLoadMore(false)
            setEnableLoadMoreWhenContentNotFull(true)
            this.setOnRefreshListener { onRefreshListener(it) }
            this.setOnLoadMoreListener { onLoadMoreListener(it) }
        }

        mBinding.vDataError.setOnErrorClickListener { onErrorRetry() }
        initRvList()
    }

    fun getLoadedArticles(): List<Article>? {
        // Returns null once the fragment is not added or is detached, so callers must handle null.
        return if (isAdded && !isDetached) {
            viewModel.articleList().value
        } else {
            null
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The socket subscription lives from here to onDestroy, paired with unbindWsNews, so
        // pushes are queued while no view exists.
        EventBusHelper.unregister(this)
        EventBusHelper.register(this)
        bindWsNews()
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBusHelper.unregister(this)
        unbindWsNews()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onFollowDrawerViewStateEvent(evt: FollowDrawerViewStateEvent?) {
        // A null event counts as closed. On open, visibility is rechecked after 500 ms and
        // refreshData reloads only if the group's counters changed.
        followDrawerShown = evt?.opened ?: false
        if (followDrawerShown) {
            mBinding.ervList.postDelayed({
                checkVisibility()
            }, 500L)
            followDrawerShown = false
            refreshData()
        }
    }

    override fun onResume() {
        super.onResume()
        // Only the first resume loads. Later reloads come from the drawer event or
        // markInitialized.
        if (!initialized) {
            initialized = true
            refreshData()
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onUpDownColorEvent(event: UpDownColorEvent) {
        // mBinding is tied to the view, so the list is refreshed only while a view exists.
        if (view != null) {
            RecyclerViewRefresher.refresh(mBinding.ervList)
        }
    }

    fun getLiveEntities(): List<LiveEntity>? {
        return if (isAdded && !isDetached) {
            viewModel.liveList().value
        } else {
            null
        }
    }

    /**
     * Returns silently when canRefresh is false; otherwise it shows the skeleton and starts a
     * refreshing load.
     */
    fun refreshData() {
        if (!canRefresh()) {
            return
        }
        SkeletonHelper.show(
            mBinding.vLoadingSkeleton,
            R.layout.comment_dynamic_news_list_skeleton
        )
        loadData(true)
    }

    /**
     * Pushed articles still waiting behind the banner, newest first, not the loaded list.
     */
    fun getCachedArticles(): List<Article>? {
        return if (isAdded && !isDetached) {
            articles
        } else {
            null
        }
    }

    /**************ui*************** */
    private fun showNewMessageNotice() {
        // The count is the number of queued pushes; for example, three pending pushes show the
        // notice formatted with 3.
        val count = articles.size
        if (count > 0) {
            mBinding.vNewMessage.visibility = View.VISIBLE
            mBinding.vNewMessage.alpha = 1f
            mBinding.vMessageCount.text =
                context?.getString(R.string.news_follow_news_new_message_notice, count)
            mBinding.vMessageCount.setOnClickListener(newMessageClickListener)
        } else {
            mBinding.vNewMessage.visibility = View.GONE
        }
    }


    /**************ws*************** */

    /**
     * 绑定ws
     */
    private fun bindWsNews() {
        wsCallBack = object :
            IWSCallBack<PostSummary> {
            // Runs for every pushed post. With no counter ids in the view model, every push is
            // dropped.
            override fun onWSReceived(newsItem: PostSummary?) {
                if (!isAdded || isDetached || context == null) return
                val key = viewModel.counterIds()
                if (key.isNullOrEmpty()) return
                newsItem?.apply {
                    val article = Article.covertToArticle(this)
                    val htmlUrl = commentService.getCachedUrl(article.description_html)
                    // A push with neither a title nor a cached HTML URL is dropped.
                    if (article.title.isNullOrEmpty() && htmlUrl.isNullOrEmpty()) return
                    // The stored flag defaults to false, so by default only pushes not marked
                    // important pass; when it is true, only important ones pass.
                    val important =
                        SharedPrefs.getBoolean("key_follow_news_important", false)
                    val counters = article.counter_ids
                    // The post must name at least one counter shared with the group.
                    if (article.important == important && !counters.isNullOrEmpty()
                        && CollectionUtils.hasIntersection(key, counters)
                    ) {
                        // Empty ids and ids already queued are skipped; accepted posts go to index
                        // 0 so the queue stays newest first.
                        if (!TextUtils.isEmpty(article.id) && !articleIds.contains(article.id)) {
                            articleIds.add(article.id)
                            articles.add(0, article)
                            showNewMessageNotice()
                            // The marquee update is posted only while this fragment is resumed.
                            if (lifecycle.currentState == Lifecycle.State.RESUMED) {
                                EventBusHelper.post(UpdateMarqueeView())
                            }
                        }
                    }
                }
            }
        }
        WSApi.bindStockNews(wsCallBack)
    }

    /**
     * 解绑ws
     */
    private fun unbindWsNews() {
        // Nothing to unbind if the callback was never created.
        wsCallBack?.let {
            WSApi.unBindStockNews(it)
        }
    }

    /****************data  data*****************/


    /**
     * 加载新闻数据
     */
    private fun loadData(isRefresh: Boolean) {
        // Returns without requesting data when the base fragment reports it is not enabled.
        if (!isFragmentEnable()) return
        viewModel.loadNews(groupId, isRefresh)
    }

    /**
     * 检查分组变更的数据，以及是否可以刷新
     */
    private fun canRefresh(): Boolean {
        // checkGroupChanged is checked last because it stores the new counter list as a side
        // effect; an earlier false return leaves a pending change to be detected later.
        if (!isFragmentEnable() || mBinding == null) return false
        // 1.是否已经加载
        if (!initialized) return false
        // 2.判断关注的标的是否有变化
        if (!checkGroupChanged(groupId)) return false
        return true
    }

    /**
     * 检查分组内标的是否变化
     */
    private fun checkGroupChanged(groupId: String?): Boolean {
        // With a null group id, refresh never happens.
        if (groupId == null) return false
        val group = watchListManager.getGroupById(groupId)
        // The first call, with counterIds still null, always returns true. Example: cached [A,B]
        // and group [A,B] returns false; group [A,C] stores [A,C] and returns true. A missing
        // group stores null, so the next call returns true again.
        if (counterIds != null && CollectionUtils.isSameList(counterIds!!, group?.counter_ids)) {
            return false
        }
        counterIds = group?.counter_ids
        return true
    }

    /********************item event   item event**********************************/

    // new message ids
    private val articles: MutableList<Article> = mutableListOf()
    /**
     * Ids of queued pushes, used to drop repeats. The articleList observer trims it to the ids
     * still in articles.
     */
    private val articleIds: MutableSet<String> = mutableSetOf()

    /**
     * 初始化list
     */
    private fun initRvList() {
        //初始化list
        mBinding.ervList.withModels {
            // Builds nothing until the first article list arrives. Both lists empty gives only the
            // empty view. Otherwise any live header is added before the articles.
            val lives = viewModel.liveList().value
            val newsList = viewModel.articleList().value

            if (newsList == null) return@withModels
            if (newsList.isEmpty() && lives.isNullOrEmpty()) {
                // center empty
                add(DataEmptyView3Model().apply {
                    id("dataEmptyView3_Center")
                    emptyText(R.string.common_no_data)
                    backgroundColor(Color.WHITE)
                    emptyIcon(R.mipmap.common_no_data_icon)
                })
            }
            if (!lives.isNullOrEmpty()) {
                //直播item
                add(OptionalLiveHeaderModel().apply {
                    id("optionalLiveHeaderView")
                    source("follow_drawer_news")
                    liveEntities(lives)
                    exposureListener(liveExposureListener)
                    moreClickListener {
                        FundNavigator.openLiveList()
                    }
                })
            }
            //动态item
            newsList.forEachIndexed { index, article ->
                val onClickListener = View.OnClickListener {
                    LbTrackerManager.trackEvent("10007", 7, article.id)
                    ArticleTrackUtils.trackClick(
                        article, "关注动态",
                        null, index, null
                    )
                }
                // The shared builder adds the article's model to this controller.
                commentBuildService.buildArticleModel(
                    this,
                    article,
                    "optional_",
                    true,
                    onClickListener,
                    articleExposureListener
                )
            }
        }
        mBinding.ervList.addOnScrollListener(object : RecyclerView.OnScrollListener() {

            // Posts OptionalListScrolling only on idle/moving transitions; for example, DRAGGING
            // to SETTLING posts nothing.
            private var scrolling: Boolean = false

            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                val s = newState != RecyclerView.SCROLL_STATE_IDLE
                if (scrolling != s) {
                    EventBusHelper.post(OptionalListScrolling(s))
                    scrolling = s
                }
            }
        })
        // Trackers are attached after the builder and scroll listener are set on the list.
        visibilityTracker.attach(mBinding.ervList)
        preloadHelper.attach(mBinding.ervList)
    }

    /**
     * 下拉刷新
     */
    private fun onRefreshListener(it: RefreshLayout) {
        // Drops the push queue; the next articleList emission then empties articleIds through
        // retainAll.
        loadData(true)
        articles.clear()
    }

    /**
     * 上拉加载
     */
    private fun onLoadMoreListener(it: RefreshLayout) {
        loadData(false)
    }

    /**
     * 错误重试
     */
    private fun onErrorRetry() {
        // Triggers the refresh layout's own refresh, which calls onRefreshListener.
        mBinding.vRefreshLayout.autoRefresh()
    }

    /**
     *直播曝光监听
     */
    private val liveExposureListener = object : ItemExposureListener<LiveEntity>() {
        override fun onVisibleChanged(position: Int?, data: LiveEntity?, visible: Boolean) {
            data?.let {
                // The suffix keys the exposure to this screen; it is added when visible and
                // removed only when it hides during a scroll.
                val id = "${it.id}_OptionalDynamicGroupFragment"
                if (visible) {
                    exposureTracker.add(ExposureItem(id) {
                        TrackUtils.trackLiveExposure(
                            data.id, "关注动态", "直播", null, null
                        )
                    })
                } else {
                    if (mBinding.ervList.scrollState != RecyclerView.SCROLL_STATE_IDLE) {
                        exposureTracker.remove(id)
                    }
                }
            }
        }
    }

    /**
     * 曝光监听器
     */
    private val articleExposureListener = object : ArticleExposureListener() {
        override fun onVisibleChanged(itemPosition: Int?, article: Article, visible: Boolean) {
            // The preload helper sees every visibility change before the exposure logic runs.
            preloadHelper.onItemVisibilityChanged(itemPosition, article, visible)
            val id = "${article.id}_OptionalDynamicGroupFragment"
            if (visible) {
                // A null position is reported as -1.
                exposureTracker.add(ExposureItem(id) {
                    ArticleTrackUtils.trackExposure(
                        article, "关注动态",
                        "", itemPosition ?: -1, null
                    )
                })
            } else {
                if (mBinding.ervList.scrollState != RecyclerView.SCROLL_STATE_IDLE) {
                    exposureTracker.remove(id)
                }
            }
        }
    }

    /**
     * 检查可视状态
     */
    private fun checkVisibility() {
        // Called after the follow drawer opens, once layout has had 500 ms to settle.
        visibilityTracker.requestVisibilityCheck()
    }

    /**
     * Lets a caller enable loading before the first onResume and refresh at once, still subject to
     * canRefresh.
     */
    fun markInitialized() {
        initialized = true
        refreshData()
    }

    /***************item click event************/

    private val newMessageClickListener = View.OnClickListener {
        // Hides the banner and hands the queue to the view model, then clears the queue and ids so
        // the next banner counts only later pushes.
        mBinding.vNewMessage.visibility = View.GONE
        viewModel.insertArticles(articles)
        articles.clear()
        articleIds.clear()
    }
}
