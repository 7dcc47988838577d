/*
 * Shows a stock's topic posts as an Epoxy list inside a Mavericks fragment driven by
 * TopicStockArticleViewModel. State reaches the list through invalidate, which copies topped,
 * featured, pinned, article and speaker data into fields and requests a model build. The
 * withModels builder then reads only those fields to lay out speaker cards, topped items, pinned
 * and featured inserts, articles and a bottom spacer. Messages from EventBus and LiveEventBus
 * about deletes, likes, comments, votes, follows, bookmarks and badges are passed to the view
 * model, and the new state returns by the same path. Visibility callbacks report exposure tracking
 * and queue per-article preload tasks, while a host can register a TabCountListener and start
 * reloads that end with a jump to the top.
 */
package com.melritec.libcomment.ui.fragment

import com.alibaba.android.arouter.facade.annotation.Route
import com.melritec.common.router.RouterPaths
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.RecyclerView
import bookmark.BookmarkEvent
import com.airbnb.epoxy.EpoxyController
import com.airbnb.epoxy.EpoxyVisibilityTracker
import com.airbnb.mvrx.MavericksView
import com.airbnb.mvrx.UniqueOnly
import com.airbnb.mvrx.Loading
import com.airbnb.mvrx.fragmentViewModel
import com.airbnb.mvrx.Uninitialized
import com.airbnb.mvrx.withState
import com.donkingliang.consecutivescroller.ConsecutiveScrollerLayout
import com.jeremyliao.liveeventbus.LiveEventBus
import com.melritec.android.mdcomment.export.entity.Article
import com.melritec.android.mdcomment.export.entity.LikeToggleResultWrapper
import com.melritec.android.mdcomment.export.entity.TopicActivityFeatured
import com.melritec.android.mdcomment.export.entity.TopicPinnedWrapper
import com.melritec.android.mdcomment.export.entity.TopicVoteDisRunWrapper
import com.melritec.android.mdcomment.export.inter.ArticleVisibilityListener
import com.melritec.android.mdcomment.export.inter.DataActionListener
import com.melritec.android.mdcomment.export.util.ArticleRouter
import com.melritec.common.base.MBaseFragment
import com.melritec.common.global.entity.OnUserFollowChangeEvent
import com.melritec.common.global.entity.PopupListItemBean
import com.melritec.common.global.entity.Stock
import com.melritec.common.kotlin.extends_.dp2px
import com.melritec.common.kotlin.extends_.dpToPxF
import com.melritec.common.manager.TenantConfigManager
import com.melritec.common.mvvm.TabCountListener
import com.melritec.common.uiLib.epoxy.EpoxyLayoutParams
import com.melritec.common.uiLib.epoxy.SpaceEpoxyModel
import com.melritec.common.utils.track.ExposureTask
import com.melritec.common.utils.track.ExposureTracker
import com.melritec.common.utils.track.TrackInfo
import com.melritec.common.utils.track.TrackUtils
import com.melritec.libcomment.R
import com.melritec.libcomment.databinding.ComentTopicArtilceNewTabBinding
import com.melritec.libcomment.entity.StockKeySpeakerUsersWrapper
import com.melritec.libcomment.ui.view.EmptyToCreateModel
import com.melritec.libcomment.ui.view.StockPostsMasterSpeakerModel
import com.melritec.libcomment.util.addArticleItem
import com.melritec.libcomment.util.addDivider
import com.melritec.libcomment.util.addFeaturedItems
import com.melritec.libcomment.util.addPinnedItems
import com.melritec.libcomment.util.filterValid
import com.melritec.libcomment.viewmodel.TopicStockArticleState
import com.melritec.libcomment.viewmodel.TopicStockArticleViewModel
import event.BadgeWearChangeEvent
import event.CommentCountEvent
import eventbus.EventBusHelper as EventBusUtils
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import appcontext.AppContextHolder as ResourceUtils
import visibility.VisibilityListener

@Route(path = RouterPaths.CommunityPaths.topicStockFragment)
open class TopicStockArticleNewFragment : MBaseFragment<ComentTopicArtilceNewTabBinding>(), MavericksView {
    /**
     * Tab key from the arguments. After initParams it is never null, because a missing value
     * becomes an empty string. Only "stock_topic" and "stock_opinion" select tab names, page tags
     * and author-exposure positions; any other value falls through to empty strings or null.
     */
    private var slug: String? = null
    private var counterId: String? = null
    private var featuredList: List<TopicActivityFeatured>? = null
    private var toppedList: List<TopicActivityFeatured>? = null
    /**
     * Null until the first updateData. While it is null the model builder adds nothing, not even
     * the empty state, so "not loaded yet" is kept apart from "loaded but empty".
     */
    private var articles: List<Article>? = null
    private var shareStock: Stock? = null
    private var listener: TabCountListener? = null
    private var dataActionListener: DataActionListener? = null
    /**
     * Guards onResume so viewModel.start runs once per fragment instance, not on every resume.
     */
    private var requested = false
    private var scrollToTopPending = false
    /**
     * Nearest enclosing ConsecutiveScrollerLayout, found by findScrollerLayout. When it is
     * present, its scroll state, rather than the RecyclerView's, decides whether a hidden article
     * drops its queued exposure task.
     */
    private var scrollerLayout: ConsecutiveScrollerLayout? = null
    private val pageTrack = TrackInfo(getPageName())
    /**
     * Holds ExposureTask entries keyed by article id plus a fixed suffix. An entry is added when
     * an article becomes visible and removed by the same key when it hides.
     */
    private val actionQueue = ExposureTracker()
    private val viewModel: TopicStockArticleViewModel by fragmentViewModel()

    /**
     * Exposure reporter handed to pinned items. It ignores hide events and reports only when an
     * article becomes visible.
     */
    private val articleVisibilityListener =
        object : VisibilityListener<Article> {
            // Holds the 1-based feed index of the last article slot that received pinned items
            // during a model build. It is sent with every exposure and keeps its last value across
            // builds, because nothing clears it.
            var pinnedPosition: Int? = null
            override fun onVisibilityChanged(
                position: Int?,
                article: Article,
                visible: Boolean,
            ) {
                if (!visible) {
                    return
                }
                // The content label is chosen by article.isTopicPost. pinnedPosition and position
                // are sent as strings, or as null when absent.
                TrackUtils.trackArticleExposure(article.id, getPageName(), if (article.isTopicPost) "长文" else "短评", getTabName(), article.algo_id, counterId, article.pin, article.pin_from, article.tracking_info, pinnedPosition?.toString(), position?.toString())
            }
        }

    companion object {
        /**
         * @param slug 话题对应的标识(个股里面的tab)
         */
        @JvmStatic
        fun newInstance(
            slug: String?,
            counterId: String?,
        ): TopicStockArticleNewFragment {
            // Arguments are put only when non-null. A missing slug is read back as an empty string
            // by initParams.
            val fragment = TopicStockArticleNewFragment()
            val bundle =
                Bundle().apply {
                    slug?.let { putString("slug", it) }
                    counterId?.let { putString("counter_id", it) }
                }
            fragment.arguments = bundle
            return fragment
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.coment_topic_artilce_new_tab
    }

    override fun initParams(bundle: Bundle?) {
        super.initParams(bundle)
        this.slug = bundle?.getString("slug") ?: ""
        counterId = bundle?.getString("counter_id")
    }

    override fun initDataBinding() {}

    override fun initViews() {
        // Attaching the tracker to the list makes Epoxy report item visibility, which drives the
        // exposure callbacks below.
        visibilityTracker.attach(mBinding.ervList)
        mBinding.ervList.addOnScrollListener(
            object : RecyclerView.OnScrollListener() {
            }
        )
        // The builder reads only fragment fields set by updateData, so each rebuild reflects the
        // last state copied in. The requestModelBuild call in updateData triggers it.
        mBinding.ervList.withModels {
            if (articles == null) return@withModels
            // The create-topic placeholder appears only when the topped, featured and article
            // lists are all empty. Speaker data is not checked, so a stock with speakers but no
            // posts shows the placeholder alone.
            if ((toppedList.isNullOrEmpty() && featuredList.isNullOrEmpty() && articles.isNullOrEmpty())) {
                addEmptyStateItem(this)
                return@withModels
            }
            // Speaker cards are added only in list mode 0, the default. A subclass returning
            // another mode skips them.
            if (getListMode() == 0) {
                addSpeakerItems(this)
            }
            // The list order is speaker cards, then topped items, then articles interleaved with
            // pinned and featured inserts, then a 12 dp spacer.
            addToppedItems(this)
            bindArticles(this)
            // 底部间距
            SpaceEpoxyModel().apply {
                id("list_bottom_space")
                layoutParams(EpoxyLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dpToPxF(12).toInt()))
            }.let { model ->
                add(model)
            }
        }
        findScrollerLayout()
    }

    override fun invalidate() {
        withState(viewModel) {
            // While dataRequest is Uninitialized or Loading, updateData is skipped, so the list keeps whatever it
            // last showed.
            if (it.dataRequest is Uninitialized || it.dataRequest is Loading) return@withState
            updateData(it.topped, it.featured, it.pinned, it.list, shareStock, it.speakerUsers)
        }
    }

    /**
     * For each article index, pinned items and featured items tied to that index are added first,
     * followed by the article and its divider. Returns null when articles is null.
     */
    private fun bindArticles(controller: EpoxyController): Unit? =
        articles?.forEachIndexed { index, article ->
            if (controller.addPinnedItems(
                    index,
                    pinned,
                    { featuredArticle, batchPin ->
                        val pageName = getPageName()
                        val tabName = getTabName()
                        val positionLabel = if (featuredArticle.isTopicPost) "长文" else "短评"
                        // Pinned exposures report a 1-based feed position: pinned items at article
                        // index 2 report "3".
                        val feedPosition = (index + 1)
                        TrackUtils.trackPinnedExposure(featuredArticle.id, pageName, positionLabel, tabName, featuredArticle.algo_id, counterId, featuredArticle.pin, featuredArticle.pin_from, featuredArticle.tracking_info, feedPosition.toString(), batchPin?.toString())
                    },
                    articleVisibilityListener,
                ) { viewModel.setPinnedExpand(it) }
            ) {
                // addPinnedItems returned true, so pinned content was added at this slot. Its
                // 1-based index is remembered for later article exposures.
                articleVisibilityListener.pinnedPosition = index + 1
            }
            // A divider follows the featured inserts only when at least one was added for this
            // index.
            if (controller.addFeaturedItems(index, featuredList ?: emptyList()) > 0) {
                controller.addDivider(index)
            }
            bindArticleItem(controller, article, index)
        }

    private fun bindArticleItem(
        controller: EpoxyController,
        article: Article,
        position: Int,
    ) {
        // Per-article visibility callback. Showing an article reports author exposure and queues a
        // preload task; hiding it may cancel that task, depending on scroll state.
        val exposureCallback =
            object : ArticleVisibilityListener {
                override fun onVisibilityChanged(
                    position: Int?,
                    article: Article,
                    visible: Boolean,
                ) {
                    // The key ties the queue's add and remove to the article id, so a hide event
                    // cancels the task that the earlier show event queued.
                    val exposureKey = "${article.id}_TopicStockArticleFragment"
                    if (visible) {
                        val positionDetail =
                            when (slug) {
                                "stock_topic" -> "posts-drawer"
                                "stock_opinion" -> "insight-drawer"
                                else -> null
                            }
                        // Author exposure needs a position, a known slug and an author. If any is
                        // missing, only the preload task is queued.
                        position?.let { pos ->
                            positionDetail?.let { detail ->
                                article.author?.let { author ->
                                    TrackUtils.trackAuthorExposure(detail, author, pos)
                                }
                            }
                        }
                        // The queued task runs openArticleDeferred, which preloads the article
                        // through ArticleRouter instead of opening it.
                        actionQueue.add(ExposureTask(exposureKey) { openArticleDeferred(article) })
                        return
                    }
                    when {
                        // A hidden article keeps its task while the governing scroller is idle
                        // (state 0). That scroller is the outer ConsecutiveScrollerLayout when one
                        // was found, otherwise the RecyclerView. Example: with no outer layout and
                        // the list idle, the branch returns and the task stays queued; with the
                        // list scrolling, the task is removed.
                        scrollerLayout != null -> {
                            if (scrollerLayout?.scrollState == 0) return
                        }
                        mBinding.ervList.scrollState != 0 -> Unit
                        else -> return
                    }
                    actionQueue.remove(exposureKey)
                }
            }
        // The page tag follows the same slug mapping as getTabName and is empty for other slugs.
        val pv = if (slug == "stock_topic") "StockDetailDrawerDiscuss" else if (slug == "stock_opinion") "StockDetailDrawerDeep" else ""
        // Clicks open the article directly. shareStock is whatever was last stored, either by
        // setShareStock or by updateData.
        controller.addArticleItem(article, position, pvTag = pv, stock = shareStock, articleListener = View.OnClickListener { openArticle(article) }, visibilityListener = exposureCallback, track = pageTrack)
        controller.addDivider(position)
    }

    /**
     * The placeholder's click goes to the host's DataActionListener and does nothing when none is
     * set.
     */
    private fun addEmptyStateItem(controller: EpoxyController) {
        EmptyToCreateModel().apply {
            id("article_empty_to_create")
            titleRes(R.string.comment_first_add_topic)
            clickListener(View.OnClickListener { dataActionListener?.onCreateTopic() })
        }.let {
            controller.add(it)
        }
    }

    /**
     * Subclasses override this. The value gates speaker cards in the builder and is passed to
     * viewModel.start on the first resume.
     */
    open fun getListMode(): Int = 0

    /**
     * Builds filter entries from the stock_topic_filter string array, using each entry's index as
     * its value. The third argument is true only for the first entry.
     */
    open fun getFilterItems(): List<PopupListItemBean> {
        val stringArray = ResourceUtils.getResources().getStringArray(R.array.stock_topic_filter)
        val list = ArrayList<PopupListItemBean>()
        stringArray.forEachIndexed { index, name ->
            list.add(PopupListItemBean(name, index, index == 0))
        }
        return list
    }

    private fun addToppedItems(controller: EpoxyController) {
        // Topped items use index -1, so they are placed before any article slot. One divider
        // follows them when at least one was added.
        if (controller.addFeaturedItems(-1, toppedList ?: emptyList()) > 0) {
            controller.addDivider(-1)
        }
    }

    private fun addSpeakerItems(controller: EpoxyController) {
        // Speaker cards depend first on a tenant feature flag, then on at least one of the master,
        // speaker or daren groups having entries. If either check fails, nothing is added, not
        // even the spacer.
        if (!TenantConfigManager.getInstance().isFeatureEnabled("stock_drawer_posts_stockpro")) {
            return
        }
        val master = speakerUsers?.master
        val speaker = speakerUsers?.speaker
        val daren = speakerUsers?.daren
        if (master?.profiles.isNullOrEmpty() &&
            speaker?.active_speakers.isNullOrEmpty() && daren?.profiles.isNullOrEmpty()
        ) {
            return
        }
        StockPostsMasterSpeakerModel().apply {
            id("commentStockPostsMasterSpeakerView")
            counterId(counterId)
            speakerUsers(speakerUsers)
        }.let {
            controller.add(it)
        }

        // 底部间距
        SpaceEpoxyModel().apply {
            id("commentStockPostsMasterSpeakerView_bottom_space")
            layoutParams(EpoxyLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dp2px(20)))
        }.let {
            controller.add(it)
        }
    }

    /**
     * Tab label for tracking and routing, derived from slug. It is empty for unknown slugs.
     */
    private fun getTabName(): String {
        return when (slug) {
            "stock_topic" -> "讨论"
            "stock_opinion" -> "深度观点"
            else -> ""
        }
    }

    private fun getPageName(): String {
        return "个股详情页"
    }

    /**
     * Lazy, so the tracker is created on first use in initViews.
     */
    private val visibilityTracker by lazy { EpoxyVisibilityTracker() }

    /**
     * Set together with the other list fields in updateData and read during model builds.
     */
    private var pinned: TopicPinnedWrapper? = null
    private var speakerUsers: StockKeySpeakerUsersWrapper? = null

    /**
     * Each LiveEventBus observer is bound to this fragment as lifecycle owner. After a guard, it
     * passes the event to a view-model update, and the resulting state comes back through
     * invalidate.
     */
    override fun initObserver() {
        LiveEventBus.get("topic_delete", String::class.java)
            .observe(
            this,
                Observer {
                    if (!isFragmentEnable()) return@Observer
                    // Empty ids are dropped before reaching the view model.
                    if (TextUtils.isEmpty(it)) return@Observer
                    viewModel.deleteArticle(it)
                },
            )
        LiveEventBus.get("topic_update", Article::class.java)
            .observe(
            this,
                Observer {
                    // This observer checks isAdded and isDetached instead of isFragmentEnable.
                    if (!isAdded || isDetached) return@Observer
                    viewModel.updateArticle(it)
                },
            )
        LiveEventBus.get("topic_anim_completed", Boolean::class.java).observe(
            this,
            Observer {
                if (!isFragmentEnable()) return@Observer
                viewModel.onAnimCompleted()
            },
        )
        LiveEventBus.get("article_like", LikeToggleResultWrapper::class.java).observe(
            this,
            Observer {
                if (!isFragmentEnable()) return@Observer
                // A missing target_id is passed as an empty string.
                viewModel.updateLike(it.target_id ?: "", it.isLiked(), it.likeCount())
            },
        )
        LiveEventBus.get("comment_total_count", CommentCountEvent::class.java).observe(
            this,
            Observer {
                if (!isFragmentEnable()) return@Observer
                viewModel.updateCommentCount(it.articleId, it.count)
            },
        )
        LiveEventBus.get("comment_delete", String::class.java).observe(
            this,
            Observer {
                if (!isFragmentEnable()) return@Observer
                if (TextUtils.isEmpty(it)) return@Observer
                viewModel.deleteComment(it)
            },
        )
        // UniqueOnly means this runs once per distinct dataRequest value. Every value except Uninitialized
        // pushes topicCount to the listener and may run a pending scroll to the top.
        viewModel.onEach(TopicStockArticleState::dataRequest, UniqueOnly("dataRequest")) { data ->
            if (!isFragmentEnable()) return@onEach
            when (data) {
                is Uninitialized -> return@onEach
                else -> {}
            }
            observeState()
        }
        // needToTop is reset right after scrolling so the same flag cannot scroll again, and
        // UniqueOnly limits this block to changed values.
        viewModel.onEach(TopicStockArticleState::needToTop, UniqueOnly("needToTop")) { needToTop ->
            if (!isFragmentEnable()) return@onEach
            if (!needToTop) return@onEach
            scrollToTopDelayed()
            viewModel.resetNeedToTop()
        }
        LiveEventBus.get("topic_vote_changed", TopicVoteDisRunWrapper::class.java)
            .observe(
            this,
                Observer {
                    if (!isFragmentEnable()) return@Observer
                    viewModel.updateVote(it)
                },
            )
    }

    /**
     * Walks up the parent-fragment chain and keeps the first ancestor view holding a
     * ConsecutiveScrollerLayout with id scroller_layout. If none is found, scrollerLayout stays
     * null and the RecyclerView's own scroll state is used instead.
     */
    private fun findScrollerLayout() {
        var parentFragment = parentFragment
        while (parentFragment != null) {
            val view = parentFragment.view?.findViewById<View>(R.id.scroller_layout)
            if (view is ConsecutiveScrollerLayout) {
                scrollerLayout = view
                return
            }
            parentFragment = parentFragment.parentFragment
        }
    }

    private fun observeState() {
        withState(viewModel) {
            // Both callbacks receive the same topicCount on each dataRequest change that is not
            // Uninitialized.
            listener?.onCountChanged(it.topicCount)
            listener?.onCountLoaded(it.topicCount)
        }
        // refreshAndScrollToTop sets this flag before loading. It is consumed only after the next
        // dataRequest change that is not Uninitialized, so the jump to the top follows the new data.
        if (scrollToTopPending) {
            scrollToTopPending = false
            scrollToTopDelayed()
        }
    }

    /**
     * Called from invalidate once dataRequest has settled. Topped and featured lists pass through
     * filterValid before being stored, and the final rebuild request makes the builder read the
     * new fields. invalidate passes the fragment's own shareStock, so that field is written back
     * unchanged.
     */
    private fun updateData(
        topped: List<TopicActivityFeatured>,
        featured: List<TopicActivityFeatured>,
        pinned: TopicPinnedWrapper,
        list: List<Article>,
        shareStock: Stock?,
        stockKeySpeakerUsersWrapper: StockKeySpeakerUsersWrapper,
    ) {
        toppedList = filterValid(topped)
        featuredList = filterValid(featured)
        this.pinned = pinned
        articles = list
        this.shareStock = shareStock
        this.speakerUsers = stockKeySpeakerUsersWrapper
        mBinding.ervList.requestModelBuild()
    }

    fun setDataActionListener(dataActionListener: DataActionListener?) {
        this.dataActionListener = dataActionListener
    }

    /**
     * Takes effect at the next model build; it does not request one itself.
     */
    fun setShareStock(shareStock: Stock?) {
        this.shareStock = shareStock
    }

    fun setListener(listener: TabCountListener?) {
        this.listener = listener
    }

    /**
     * Reads the current view-model state synchronously and returns 0 when isFragmentEnable is
     * false.
     */
    fun getTopicCount(): Int =
        if (!isFragmentEnable()) {
            0
        } else {
            withState(viewModel) { it.topicCount }
        }

    fun getTotalArticleCount(): Int {
        return if (!isFragmentEnable()) {
            0
        } else {
            withState(viewModel) { it.totalCount }
        }
    }

    /**
     * Reloads with loadData(true) and schedules no scroll to the top, unlike
     * refreshAndScrollToTop.
     */
    fun refreshData() {
        if (!isFragmentEnable()) return
        viewModel.loadData(true)
    }

    /**
     * Calls loadData with its default argument, unlike refreshData. Nothing is set or loaded when
     * isFragmentEnable is false.
     */
    fun refreshAndScrollToTop() {
        if (!isFragmentEnable()) return
        scrollToTopPending = true
        viewModel.loadData()
    }

    /**
     * The new type is set on the view model first, so the reload started by refreshAndScrollToTop
     * uses it.
     */
    fun switchArticleType(articleType: Int) {
        if (!isFragmentEnable()) return
        withState(viewModel) {
            viewModel.setArticleType(articleType)
            refreshAndScrollToTop()
        }
    }

    /**
     * Only inserts the article into the view-model list; nothing is opened here, and the list
     * shows the article after the next state update.
     */
    fun openArticleWithClick(article: Article) {
        if (!isFragmentEnable()) return
        viewModel.insertArticle(article)
    }

    /**
     * smooth chooses smoothScrollToPosition over an immediate jump.
     */
    fun scrollToPosition(position: Int, smooth: Boolean) {
        val binding = mBinding ?: return
        if (smooth) {
            binding.ervList.smoothScrollToPosition(position)
            return
        }
        binding.ervList.scrollToPosition(position)
    }

    private fun openArticle(article: Article?) {
        if (article == null) return
        ArticleRouter.openArticle(article, getPageName(), getTabName(), counterId = counterId)
    }

    /**
     * Preloads instead of opening. Called from queued exposure tasks.
     */
    private fun openArticleDeferred(article: Article?) {
        if (article == null) return
        ArticleRouter.preloadArticle(article, getPageName(), getTabName(), counterId = counterId)
    }

    /**
     * The jump runs 50 ms later on the list's message queue rather than immediately.
     */
    private fun scrollToTopDelayed() {
        mBinding.ervList.postDelayed({
            mBinding.ervList.scrollToPosition(0)
        }, 50L)
    }

    /**
     * slug falls back to an empty string, and counterId may be null.
     */
    override fun onResume() {
        super.onResume()
        if (!requested) {
            requested = true
            viewModel.start(slug ?: "", counterId, getListMode())
        }
    }

    /**
     * Only successful follow changes are forwarded.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun updateUserFollow(onUserFollowChangeEvent: OnUserFollowChangeEvent) {
        if (!onUserFollowChangeEvent.isSuccess) {
            return
        }
        viewModel.updateFollow(onUserFollowChangeEvent.member_id, onUserFollowChangeEvent.isFollowing)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The subscriber is unregistered before registering and unregistered again in onDestroy.
        // This pairs the @Subscribe handlers with the fragment's create-to-destroy span.
        EventBusUtils.unregister(this)
        EventBusUtils.register(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBusUtils.unregister(this)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onBookmarkEvent(event: BookmarkEvent?) {
        // A null event returns before reaching the view model.
        viewModel.updateBookmark(event ?: return)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onBadgeWearChangeEvent(event: BadgeWearChangeEvent) {
        viewModel.updateBadge(event.memberId, event.wearBadges)
    }

}
