/*
 * Shows one member's activity feed on a profile page, topped by a horizontal tab strip: All,
 * Featured (only while the feature count is above zero), then one tag per topic security.
 * initParams reads the member id, resets the view model filter and starts loading. initViews
 * builds the tabs and fetches the securities. Tab clicks set the shared `kind` field and send it
 * through requestKind as a new filter, then refresh. LiveEventBus and EventBus events patch the
 * loaded list in place through ProfileActivityViewModel. Shown articles report exposure through
 * the ExposureTracker.
 */
package com.melritec.libcomment.ui.fragment

import android.graphics.Color
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import appcontext.AppContextHolder
import bookmark.BookmarkEvent
import com.airbnb.epoxy.EpoxyController
import com.airbnb.epoxy.EpoxyRecyclerView
import com.airbnb.epoxy.EpoxyVisibilityTracker
import com.airbnb.epoxy.OnModelClickListener
import com.airbnb.mvrx.UniqueOnly
import com.airbnb.mvrx.fragmentViewModel
import com.airbnb.mvrx.withState
import com.jeremyliao.liveeventbus.LiveEventBus
import com.melritec.android.libui.relativelayout.TopRefreshHeader
import com.melritec.android.mdcomment.export.entity.Article
import com.melritec.android.mdcomment.export.entity.CollectionSelectedWrapper
import com.melritec.android.mdcomment.export.entity.LikeToggleResultWrapper
import com.melritec.android.mdcomment.export.entity.TopicVoteDisRunWrapper
import com.melritec.android.mdcomment.export.inter.ArticleVisibilityListener
import com.melritec.android.mdcomment.export.util.ArticleTrackHelper
import com.melritec.common.global.entity.OnUserFollowChangeEvent
import com.melritec.common.kotlin.recycler.clearItemDecorations
import com.melritec.common.mvvm.BaseListViewModel
import com.melritec.common.mvvm.BaseMvRxListFragment
import com.melritec.common.utils.RecyclerViewUtils
import com.melritec.common.utils.track.ExposureItem
import com.melritec.common.utils.track.ExposureTracker
import com.melritec.common.utils.track.TrackInfo
import com.melritec.libcomment.R
import com.melritec.libcomment.databinding.FragProfileActivityBinding
import com.melritec.libcomment.ui.view.ProfileStockTagModel
import com.melritec.libcomment.util.addFeaturedItem
import com.melritec.libcomment.util.addTopSpace
import com.melritec.libcomment.util.isFeaturedItem
import com.melritec.libcomment.viewmodel.CommonStockViewModel
import com.melritec.libcomment.viewmodel.CommonStockViewState
import com.melritec.libcomment.viewmodel.ProfileActivityState
import com.melritec.libcomment.viewmodel.ProfileActivityViewModel
import com.melritec.libcomment.viewmodel.ProfileViewModel
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import event.CommentCountEvent
import eventbus.EventBusHelper
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import unnamed.setVisible

/**
 * The overrides near the end (getRecyclerView, getRefreshLayout, getViewModelInstance, loadMore,
 * refreshData, buildModels, onRefreshDone) are the hooks this fragment supplies to its list base
 * class.
 */
class ProfileActivityFragment : BaseMvRxListFragment<ProfileActivityState, FragProfileActivityBinding>() {
    companion object {
        /**
         * Kind codes are passed as strings to updateFilter; this file only ever assigns KIND_ALL
         * and KIND_FEATURE to `kind`.
         */
        const val KIND_OTHER = "2" //其他类型的动态
        const val KIND_FEATURE = "1" //精选
        const val KIND_ALL = "0"  // 全部

        @JvmStatic
        fun newInstance(memberId: String?): ProfileActivityFragment {
            // A null memberId is stored as an empty string under "member_id", the same key
            // initParams reads back.
            val fragment = ProfileActivityFragment()
            val args = Bundle()
            args.putString("member_id", memberId ?: "")
            fragment.arguments = args
            return fragment
        }
    }

    /**
     * Holds pending exposure entries keyed by article id plus a suffix; visibilityListener adds
     * and removes them.
     */
    private val tracker = ExposureTracker()
    private val visibilityTracker: EpoxyVisibilityTracker by lazy {
        EpoxyVisibilityTracker()
    }
    private val pageTrackName = TrackInfo("profile 页")
    /**
     * Scoped to the host activity, so it is shared with that activity; the cast requires the
     * fragment to be attached to an AppCompatActivity when this is first read.
     */
    private val profileViewModel: ProfileViewModel by lazy {
        ViewModelProvider(context as AppCompatActivity).get(ProfileViewModel::class.java)
    }
    private val viewModel: ProfileActivityViewModel by fragmentViewModel(ProfileActivityViewModel::class)
    private val stockViewModel: CommonStockViewModel by fragmentViewModel(CommonStockViewModel::class)
    /**
     * Set from the arguments in initParams; stays "" if no extras arrive.
     */
    private var memberId = ""
    /**
     * Tab currently chosen in the strip; tab models read it at build time to mark themselves
     * selected.
     */
    private var kind = KIND_ALL

    private val visibilityListener = object : ArticleVisibilityListener {
        override fun onVisibilityChanged(position: Int?, article: Article, visible: Boolean) {
            // The id gets a suffix, so article "42" is tracked as "42_ProfileActivityFragment".
            val id = "${article.id}_ProfileActivityFragment"
            if (visible) {
                tracker.add(ExposureItem(id) {
                    openArticleDetailTrack(article)
                })
            } else {
                // An article leaving view is dropped from the tracker only while the list is
                // moving; if the list is idle, its entry is kept.
                if (mBinding.rvProfileActivity.scrollState != RecyclerView.SCROLL_STATE_IDLE) {
                    tracker.remove(id)
                }
            }
        }
    }

    private val articleClickListener = object : ArticleClickListener {
        override fun onArticleClick(article: Article) {
            openArticleTrack(article)
        }
    }

    /**
     * The header is made transparent before being installed, then the tabs are built and the stock
     * tags are requested.
     */
    override fun initViews() {
        super.initViews()
        val footer = TopRefreshHeader(context)
        footer.setPrimaryColor(Color.TRANSPARENT)
        mBinding.refreshLayout.setRefreshHeader(footer)
        initTabView()
        loadData()
    }

    private fun loadData() {
        // The source must be set before the fetch, because the fetch is scoped to "Member" and to
        // memberId as it stands at this call.
        stockViewModel.setSource("Member", memberId)
        stockViewModel.fetchTopicSecurities()
    }

    private fun updateTabVisibility() {
        // The shadow and divider show only when the tab strip's content is wider than its view and
        // can scroll.
        val visible = RecyclerViewUtils.isScrollable(mBinding.epoxyTabRv)
        mBinding.tabShadow.setVisible(visible)
        mBinding.tabDivider.setVisible(visible)
    }

    private fun initTabView() {
        // Clearing first and then adding one empty decoration keeps decorations from stacking when
        // this method runs again.
        val itemDecoration = object : RecyclerView.ItemDecoration() {}
        mBinding.epoxyTabRv.clearItemDecorations()
        mBinding.epoxyTabRv.addItemDecoration(itemDecoration)
        mBinding.epoxyTabRv.layoutManager = LinearLayoutManager(mBinding.epoxyTabRv.context, RecyclerView.HORIZONTAL, false)
        // These listener objects are created once and shared by every tab model on each rebuild.
        val bgCreate = BgCreateAction(this)
        val clickAll = ClickAllAction(this)
        val clickFeature = ClickFeatureAction(this)
        // Tab order is All, then Featured, then one tag per security; the block runs again on each
        // requestModelBuild.
        mBinding.epoxyTabRv.withModels {
            add(ProfileStockTagModel().apply {
                id("commentProfileStockTagItemView_All")
                // Selection is taken from `kind` only when models are built, which is why
                // requestCurrentKind also asks for a rebuild.
                selected(kind == KIND_ALL)
                title(AppContextHolder.getContext().getString(R.string.common_all))
                backgroundCreator(bgCreate)
                clickListener(clickAll)
            })

            withState(viewModel, TabFeatureBuilder(this, this@ProfileActivityFragment, bgCreate, clickFeature))

            withState(stockViewModel, TabStockBuilder(this, bgCreate, this@ProfileActivityFragment))
        }

        // With securities loaded, the filter button opens ProfileStockFragment as a dialog; with
        // none, it behaves like tapping All.
        mBinding.tabFilterView.setOnClickListener {
            withState(stockViewModel, TabClickCallback(this, it, clickAll, clickFeature))
        }
    }

    override fun initObserver() {
        // Each observer is bound to this fragment's lifecycle through observe(this, ...).
        LiveEventBus.get("topic_create", Article::class.java).observe(this, Observer {
            onTopicCreated(it)
        })
        LiveEventBus.get("topic_update", Article::class.java).observe(this, Observer {
            onTopicUpdated(it)
        })
        LiveEventBus.get("topic_pin", Article::class.java).observe(this, Observer {
            onTopicPinned(it)
        })
        LiveEventBus.get("topic_delete", String::class.java).observe(this, Observer {
            onTopicDeleted(it)
        })
        // javaObjectType asks for the boxed Boolean class, which the generic event channel needs.
        LiveEventBus.get("topic_anim_completed", Boolean::class.javaObjectType).observe(this, Observer {
            onAnimCompleted(it)
        })

        LiveEventBus.get("article_like", LikeToggleResultWrapper::class.java).observe(this, Observer {
            onArticleLikeEvent(it)
        })
        LiveEventBus.get("comment_total_count", CommentCountEvent::class.java).observe(this, Observer {
            onCommentTotalCount(it)
        })
        LiveEventBus.get("comment_delete", String::class.java).observe(this, Observer {
            onCommentDeleted(it)
        })
        LiveEventBus.get("comment_like", LikeToggleResultWrapper::class.java).observe(this, Observer {
            onCommentLikeEvent(it)
        })

        LiveEventBus.get("article_add_to_collection", CollectionSelectedWrapper::class.java).observe(this, Observer {
            onCollectionEvent(it)
        })

        LiveEventBus.get("topic_vote_changed", TopicVoteDisRunWrapper::class.java).observe(this, Observer {
            onVoteEvent(it)
        })

        // If needToTop is true, the list scrolls to the top after 50 ms, giving the new rows time
        // to lay out. Resetting the flag afterwards lets a later true value trigger the scroll
        // again.
        viewModel.onEach(ProfileActivityState::needToTop, UniqueOnly("needToTop")) { needToTop ->
            if (isDetached || !isAdded) return@onEach
            if (needToTop) {
                mBinding.rvProfileActivity.postDelayed({
                    mBinding.rvProfileActivity.scrollToPosition(0)
                    viewModel.resetNeedToTop()
                }, 50)
            }
        }

        // The Featured tab exists only while featureTotalCount is above zero, so a change rebuilds
        // the strip. The 400 ms delay lets the strip lay out before updateTabVisibility measures
        // whether it can scroll.
        viewModel.onEach(ProfileActivityState::featureTotalCount, UniqueOnly("featureTotalCount")) {
            mBinding.epoxyTabRv.requestModelBuild()
            mBinding.epoxyTabRv.postDelayed({
                updateTabVisibility()
            }, 400)
        }

        // New securities add or remove stock tags, so the strip is rebuilt and its scrollability
        // is checked again after layout.
        stockViewModel.onEach(CommonStockViewState::topicSecurities, UniqueOnly("topicSecurities")) {
            mBinding.epoxyTabRv.requestModelBuild()
            mBinding.epoxyTabRv.postDelayed({
                updateTabVisibility()
            }, 400)
        }
    }

    override fun initParams(extras: Bundle?) {
        // Null extras return early, leaving memberId empty and starting no load.
        val bundle = extras ?: return
        memberId = bundle.getString("member_id") ?: ""
        // Member id and filter are set before refreshData so the first load uses them; the feature
        // count is fetched separately for the Featured tab.
        viewModel.setMemberId(memberId)
        viewModel.updateFilter("", KIND_ALL)
        refreshData()
        viewModel.fetchFeatureTotalCount(memberId)
    }

    /****
     * liveeventbus event
     */
    private fun onTopicCreated(it: Article) {
        // Only topics written by this profile's member are inserted; a null author id is skipped.
        if (it.author?.id != null && it.author?.id == memberId) {
            viewModel.addTopic(it)
        }
    }

    private fun onTopicUpdated(it: Article) {
        viewModel.updateTopic(it)
    }

    private fun onTopicPinned(it: Article) {
        val pin = it.pin
        // `scrolled` limits the scroll to one per pin event, even if the reload callback runs more
        // than once; an unpinned topic reloads without scrolling.
        var scrolled = false
        viewModel.reloadActivities(true) {
            if (pin && !scrolled) {
                scrolled = true
                mBinding.rvProfileActivity.scrollToPosition(0)
            }
        }
    }

    private fun onTopicDeleted(it: String) {
        // An empty or null id is ignored.
        if (TextUtils.isEmpty(it)) return
        viewModel.removeTopic(it)
    }

    private fun onAnimCompleted(it: Boolean) {
        viewModel.consumeTopicAnim()
    }

    private fun onArticleLikeEvent(it: LikeToggleResultWrapper) {
        // A null target id is passed on as "".
        viewModel.updateArticleLike(it.target_id ?: "", it.isLiked(), it.likeCount())
    }

    private fun onCommentTotalCount(it: CommentCountEvent) {
        if (TextUtils.isEmpty(it.articleId)) return
        // isEmpty also covers null, so the !! is reached only with a non-empty id.
        viewModel.updateCommentCount(it.articleId!!, it.count)
    }

    private fun onCommentDeleted(it: String) {
        if (TextUtils.isEmpty(it)) return
        viewModel.removeComment(it)
    }

    private fun onCommentLikeEvent(it: LikeToggleResultWrapper) {
        viewModel.updateCommentLike(it.target_id ?: "", it.isLiked(), it.likeCount())
    }

    private fun onCollectionEvent(it: CollectionSelectedWrapper) {
        viewModel.updateCollection(it)
    }

    private fun onVoteEvent(it: TopicVoteDisRunWrapper) {
        viewModel.updateVote(it)
    }

    /**
     * EventBus subscriber run on the main thread; follow changes that did not succeed are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun updateUserFollow(it: OnUserFollowChangeEvent) {
        if (!it.isSuccess) return
        viewModel.updateUserFollow(it.member_id, it.isFollowing)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onBookmarkEvent(it: BookmarkEvent?) {
        if (it == null) return
        viewModel.updateBookmark(it)
    }

    //- Private methods
    private fun computeKindKey(): String {
        // Reads the kind from the view model state, which can differ from the fragment's `kind`
        // field; it is passed to each featured item as it is built.
        return withState(viewModel) { it.kind }
    }

    private fun requestCurrentKind() {
        // A null action becomes an empty filter action in RequestKindAction.
        requestKind(null, kind)
        mBinding.epoxyTabRv.requestModelBuild()
    }

    private fun requestKind(action: String?, kind: String) {
        withState(viewModel, RequestKindAction(action, kind, this))
    }

    /**
     * Track
     */

    // 上报文章点击
    private fun openArticleTrack(article: Article?) {
        if (article == null) return
        // Click and exposure reports both use the "profile 页" page name.
        ArticleTrackHelper.trackArticleClick(article, "profile 页")
    }

    // 上报文章曝光
    private fun openArticleDetailTrack(article: Article?) {
        if (article == null) return
        ArticleTrackHelper.trackArticleExposure(article, "profile 页", null)
    }

    override fun getLayoutId(): Int = R.layout.frag_profile_activity

    /**
     * The visibility tracker is attached each time the base class asks for the list.
     */
    override fun getRecyclerView(): EpoxyRecyclerView = mBinding.rvProfileActivity.also {
        visibilityTracker.attach(it)
    }

    override fun getRefreshLayout(): SmartRefreshLayout? = mBinding?.refreshLayout

    override fun getViewModelInstance(): BaseListViewModel<ProfileActivityState> = viewModel

    override fun loadMore() {
        // Passing false asks for the next page; refreshData calls the same method with its default
        // argument.
        viewModel.loadActivities(false)
    }

    override fun refreshData() {
        viewModel.loadActivities()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Unregistering here pairs with the register call in onViewCreated.
        EventBusHelper.unregister(this)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // 先反注册，避免重复注册
        EventBusHelper.unregister(this)
        EventBusHelper.register(this)
    }

    override fun buildModels(controller: EpoxyController) {
        // Only featured items produce models, each followed by a spacer keyed by the same index;
        // items that are not featured add nothing.
        withState(viewModel) { state ->
            state.list.forEachIndexed { index, item ->
                if (item.isFeaturedItem()) {
                    controller.addFeaturedItem(item, index, true, visibilityListener,
                            articleClickListener, computeKindKey(), pageTrackName)
                    controller.addTopSpace(index)
                }
            }
        }
    }

    override fun onRefreshDone(isRefresh: Boolean, noMoreData: Boolean) {
        // Only a refresh scrolls back to the top, after 50 ms for layout; loading more leaves the
        // position as it is.
        if (isRefresh) {
            mBinding.rvProfileActivity.postDelayed({
                mBinding.rvProfileActivity.scrollToPosition(0)
            }, 50L)
        }
    }

    /**
     * Given to every tag model as its backgroundCreator; when invoked, it scrolls the feed to the
     * top.
     */
    private class BgCreateAction(private val fragment: ProfileActivityFragment) : OnModelClickListener<ProfileStockTagModel, View> {
        override fun onClick(model: ProfileStockTagModel?, parentView: View?, clickedView: View?, position: Int) {
            fragment.mBinding.rvProfileActivity.scrollToPosition(0)
        }
    }

    /**
     * Setting kind and then calling requestCurrentKind applies the filter and rebuilds the tabs;
     * ProfileStockFragment is given these same actions, so its choices take the same path.
     */
    private class ClickAllAction(private val fragment: ProfileActivityFragment) : View.OnClickListener {
        override fun onClick(p0: View?) {
            fragment.kind = KIND_ALL
            fragment.requestCurrentKind()
        }
    }

    private class ClickFeatureAction(private val fragment: ProfileActivityFragment) : View.OnClickListener {
        override fun onClick(p0: View?) {
            fragment.kind = KIND_FEATURE
            fragment.requestCurrentKind()
        }
    }

    private class TabClickCallback(private val fragment: ProfileActivityFragment,
                                   private val it: View,
                                   private val clickAll: ClickAllAction,
                                   private val clickFeature: ClickFeatureAction
    ) : (CommonStockViewState) -> Unit {
        override fun invoke(state: CommonStockViewState) {
            val securities = state.topicSecurities
            if (securities.isNotEmpty()) {
                // The securities are copied into an ArrayList for the dialog, which is shown under
                // its class's simple name as the tag.
                val profileStockFragment = ProfileStockFragment.newInstance(memberId = fragment.memberId, securities = ArrayList(securities))
                profileStockFragment.setClickAllAction(clickAll)
                profileStockFragment.setClickFeatureAction(clickFeature)
                profileStockFragment.show(fragment.childFragmentManager, ProfileStockFragment::class.java.simpleName)
            } else {
                clickAll.onClick(it)
            }
        }
    }

    private class TabStockBuilder(private val controller: EpoxyController,
                                  private val bgCreate: BgCreateAction,
                                  private val fragment: ProfileActivityFragment
    ) : (CommonStockViewState) -> Unit {
        override fun invoke(state: CommonStockViewState) {
            // Stock tags get ids from their symbols, are never marked selected and get no click
            // listener here.
            for (security in state.topicSecurities) {
                controller.add(ProfileStockTagModel().apply {
                    id("commentProfileStockTagItemView_${security.symbol}")
                    selected(false)
                    backgroundCreator(bgCreate)
                    title(security.name_cn)
                    market(security.market)
                    symbol(security.symbol)
                })
            }
        }
    }

    private class TabFeatureBuilder(private val controller: EpoxyController,
                                    private val fragment: ProfileActivityFragment,
                                    private val bgCreate: BgCreateAction,
                                    private val clickFeature: ClickFeatureAction
    ) : (ProfileActivityState) -> Unit {
        override fun invoke(state: ProfileActivityState) {
            // With a count of zero or below, no Featured tab is added.
            if (state.featureTotalCount <= 0) return
            controller.add(ProfileStockTagModel().apply {
                id("commentProfileStockTagItemView_featured")
                selected(fragment.kind == KIND_FEATURE)
                icon(R.mipmap.ic_featured)
                title(AppContextHolder.getContext().getString(R.string.common_feature))
                backgroundCreator(bgCreate)
                clickListener(clickFeature)
            })
        }
    }

    private class RequestKindAction(private val action: String?,
                                    private val kind: String,
                                    private val fragment: ProfileActivityFragment) : (ProfileActivityState) -> Unit {
        override fun invoke(state: ProfileActivityState) {
            // A null action is sent as "", and the list reloads right away with the new filter.
            fragment.viewModel.updateFilter(action ?: "", kind)
            fragment.refreshData()
        }
    }
}
