/*
 * Base fragment for an Epoxy list screen with pull-to-refresh that turns app-wide events into
 * abstract hooks for subclasses to apply to their list. LiveEventBus keys are observed in
 * initObserver and bound to this fragment's lifecycle. The @Subscribe methods are registered with
 * EventBusHelper in onViewCreated and unregistered in onDestroy, so they can fire while the view
 * is gone. initViews wires the add button, a scroll listener and the preload helper. onResume
 * replays a scroll dispatch and may schedule a delayed tip anchored on the add button.
 */
package com.melritec.libcomment.ui.fragment

import android.os.Bundle
import android.text.TextUtils
import android.view.View
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.RecyclerView
import event.BadgeWearChangeEvent
import events.HotEventChangeEvent
import event.CommentCountEvent
import bookmark.BookmarkEvent
import color.UpDownColorEvent
import com.airbnb.epoxy.EpoxyRecyclerView
import com.airbnb.epoxy.EpoxyVisibilityTracker
import com.airbnb.mvrx.MavericksView
import com.jeremyliao.liveeventbus.LiveEventBus
import com.melritec.android.libui.tiptext.TipColor
import com.melritec.android.libui.tiptext.TipTool
import com.melritec.android.mdcomment.export.entity.Article
import com.melritec.android.mdcomment.export.entity.Container
import com.melritec.android.mdcomment.export.entity.LikeToggleResultWrapper
import com.melritec.android.mdcomment.export.entity.TopicActivityFeaturedTarget
import com.melritec.android.mdcomment.export.entity.TopicVoteDisRunWrapper
import com.melritec.android.mdcomment.export.event.DynamicTabScrollTopEvent
import com.melritec.common.dialog.pier.ChooseAddArticleDialog
import com.melritec.common.global.entity.BadgeItem
import com.melritec.common.global.entity.OnUserFollowChangeEvent
import com.melritec.common.mvvm.BaseListState
import com.melritec.common.mvvm.BaseMvRxListFragment
import com.melritec.common.router.AppRoutes
import com.melritec.common.router.service.AccountService
import com.melritec.libcomment.R
import com.melritec.libcomment.databinding.FrgCircleListBinding
import com.melritec.libcomment.util.ArticleInfoFormatter
import com.melritec.libcomment.util.CommentTipManager
import com.melritec.libcomment.util.EditorLauncher
import com.melritec.libcomment.util.RecyclerViewArticlePreloadHelper
import com.melritec.libcomment.util.TipConfig
import com.melritec.libcomment.util.TipShowRunnable
import com.melritec.libcomment.util.TipState
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import eventbus.EventBusHelper
import recycler.RecyclerViewRefresher
import skin.support.content.res.SkinCompatResources
import skin.support.widget.SkinCompatSupportable
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

abstract class BaseCircleListFragment<S : BaseListState> : BaseMvRxListFragment<S, FrgCircleListBinding>(),
    MavericksView, SkinCompatSupportable {

    /**
     * Resolved through the router on first access only; the `as` cast throws if navigation returns
     * anything that is not an AccountService.
     */
    protected val accountService: AccountService by lazy {
        AppRoutes.instance.openAccountService().route().navigation() as AccountService
    }
    /**
     * Created once and reused, so removeCallbacks in scheduleWriteTopicTip can cancel a
     * still-pending post of the same instance.
     */
    private var showTipRunnable: Runnable? = null
    /**
     * The Lazy is kept as its own field, so the tracker is only built the first time
     * getRecyclerView runs.
     */
    private val visibilityTrackerLazy = lazy {
        EpoxyVisibilityTracker()
    }
    private val visibilityTracker: EpoxyVisibilityTracker
        get() = visibilityTrackerLazy.value

    protected val preloadHelper = RecyclerViewArticlePreloadHelper()
    /**
     * Every call attaches the tracker to ervCircle again before returning the list.
     */
    override fun getRecyclerView(): EpoxyRecyclerView {
        visibilityTracker.attach(mBinding.ervCircle)
        return mBinding.ervCircle
    }

    override fun getRefreshLayout(): SmartRefreshLayout? {
        // The safe call makes this return null when the binding is absent.
        return mBinding?.refreshLayout
    }

    /**
     * Passed as the source to both editors opened from the add dialog; subclasses may override it.
     */
    open var sourceValue: String = ""
    override fun getLayoutId(): Int {
        return R.layout.frg_circle_list
    }

    open fun onBookmarkChanged(bookmarkEvent: BookmarkEvent) {}

    open fun onHotTargetChanged(target: TopicActivityFeaturedTarget?, showTargetsCount: Int) {}

    /**
     * Read once in initViews for the add button's visibility, and on every topic_create event to
     * decide whether the new article is inserted.
     */
    abstract fun shouldShowAddButton(): Boolean

    override fun initDataBinding() {
        mBinding.setLifecycleOwner(this)
    }

    override fun initObserver() {
        // Created topics are dropped on screens without an add button, so only lists that offer
        // creation receive them.
        LiveEventBus.get("topic_create", Article::class.java).observe(this, Observer {
            if (!shouldShowAddButton()) {
                return@Observer
            }
            insertArticle(it)
        })

        LiveEventBus.get("topic_update", Article::class.java).observe(
            this,
            Observer { it1 -> updateArticle(it1) }
        )
        // Empty or null ids are skipped before removeArticle, because TextUtils.isEmpty is true
        // for both.
        LiveEventBus.get("topic_delete", String::class.java)
            .observe(this, Observer {
                if (TextUtils.isEmpty(it)) {
                    return@Observer
                }
                removeArticle(it)
            })
        // The Boolean payload is ignored; any post on this key triggers a full refreshList.
        LiveEventBus.get("topic_anim_completed", Boolean::class.javaObjectType)
            .observe(this, Observer { refreshList() })

        LiveEventBus.get("article_like", LikeToggleResultWrapper::class.java).observe(
            this, Observer {
                applyLikeToggle(it)
            })
        LiveEventBus.get("container_follow", Container::class.java).observe(
            this,
            Observer<Container> {
                applyContainerFollow(it)
            }
        )

        // The isEmpty check also rejects a null articleId, so the following `!!` cannot throw.
        LiveEventBus.get("comment_total_count", CommentCountEvent::class.java)
            .observe(this, Observer {
                if (TextUtils.isEmpty(it.articleId)) {
                    return@Observer
                }
                updateCommentCount(it.articleId!!, it.count)
            })

        LiveEventBus.get("comment_delete", String::class.java).observe(
            this, Observer {
                if (TextUtils.isEmpty(it)) {
                    return@Observer
                }
                removeComment(it)
            }
        )

        LiveEventBus.get("topic_vote_changed", TopicVoteDisRunWrapper::class.java).observe(
            this,
            Observer { applyTopicVote(it) },
        )
    }

    override fun initViews() {
        super.initViews()
        applySkin()
        // Visibility is fixed here and is not re-evaluated later.
        mBinding.ivToComment.visibility = if (shouldShowAddButton()) View.VISIBLE else View.GONE
        mBinding.ivToComment.setOnClickListener {
            showAddArticleDialog()
        }
        mBinding.ervCircle.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                // Scroll deltas are forwarded only while resumed; onResume replays a dispatch to
                // cover scrolls dropped here.
                if (lifecycle.currentState != Lifecycle.State.RESUMED) {
                    return
                }
                ArticleInfoFormatter.dispatchScroll(recyclerView, dy)
                super.onScrolled(recyclerView, dx, dy)
            }

            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                // Both dragging and settling count as scrolling, so the button shows at 0.6 alpha
                // until the list is idle again.
                val isScrolling = newState != RecyclerView.SCROLL_STATE_IDLE
                mBinding.ivToComment.alpha = if (isScrolling) 0.6f else 1.0f
            }
        })

        preloadHelper.attach(mBinding.ervCircle)
    }

    /**
     * 处理徽章佩戴变化
     */
    abstract fun onBadgeWearChanged(member_id: String?, wearBadges: List<BadgeItem>?)

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onBadgeWearChangeEvent(event: BadgeWearChangeEvent) {
        onBadgeWearChanged(event.memberId, event.wearBadges)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onBookmarkEvent(bookmarkEvent: BookmarkEvent?) {
        bookmarkEvent?.let {
            onBookmarkChanged(it)
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onCommunityTabScrollTopEvent(event: DynamicTabScrollTopEvent) {
        if (lifecycle.currentState != Lifecycle.State.RESUMED) {
            return
        }
        // Only types 3 and 4 act. Both scroll to position 0, and only type 3 also refreshes the
        // list.
        if (3 == event.type || 4 == event.type) {
            // Ends any in-progress load-more before jumping to the top, so the footer does not
            // stay in its loading state.
            mBinding.refreshLayout.finishLoadMore()
            mBinding.ervCircle.scrollToPosition(0)
            if (3 == event.type) {
                mBinding.refreshLayout.autoRefresh()
            }
        }
    }


    /**
     * Pairs with the registration in onViewCreated, so events keep arriving after the view is
     * destroyed until here.
     */
    override fun onDestroy() {
        super.onDestroy()
        EventBusHelper.unregister(this)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onHotEventChangeEvent(event: HotEventChangeEvent) {
        onHotTargetChanged(event.target, event.showTargetsCount)
    }


    override fun onResume() {
        super.onResume()
        // Passes the list's current scrollY with the extra true flag, giving ArticleInfoFormatter
        // the position it missed while onScrolled was ignoring non-resumed states.
        ArticleInfoFormatter.dispatchScroll(mBinding.ervCircle, mBinding.ervCircle.scrollY, true)
        scheduleWriteTopicTip()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onUpDownColorEvent(event: UpDownColorEvent) {
        // Because EventBus registration outlives the view, this guard keeps mBinding from being
        // read after the view is destroyed.
        if (view == null) {
            return
        }
        RecyclerViewRefresher.refresh(mBinding.ervCircle)
    }

    abstract fun insertArticle(article: Article)
    abstract fun updateArticle(article: Article)
    abstract fun refreshList()
    abstract fun removeArticle(articleId: String)
    abstract fun applyLikeToggle(result: LikeToggleResultWrapper)
    abstract fun applyContainerFollow(container: Container)
    abstract fun updateCommentCount(articleId: String, commentCount: Int)
    abstract fun removeComment(commentId: String)
    abstract fun applyTopicVote(topicVoteDisRunWrapper: TopicVoteDisRunWrapper)
    /**
     * 当关注状态变更时的处理
     *
     * @param member_id 关注/取消关注的用户ID
     * @param following true: 关注, false: 取消关注
     */
    abstract fun onUserFollowChanged(member_id: String?, following: Boolean)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // 防止重复注册，先反注册再注册
        EventBusHelper.unregister(this)
        EventBusHelper.register(this)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun updateUserFollow(onUserFollowChangeEvent: OnUserFollowChangeEvent) {
        // Follow changes that did not succeed are dropped, so subclasses only see confirmed
        // states.
        if (!onUserFollowChangeEvent.isSuccess) {
            return
        }
        onUserFollowChanged(onUserFollowChangeEvent.member_id, onUserFollowChangeEvent.isFollowing)
    }

    /**
     * A new dialog is built on every click; either choice dismisses it before opening the editor
     * with the current member id, the fixed "Member" value and sourceValue.
     */
    private fun showAddArticleDialog() {
        val addArticleDialog = ChooseAddArticleDialog()
        addArticleDialog.setOnChooseListener(object : ChooseAddArticleDialog.OnChooseListener {
            override fun onChooseTopic() {
                addArticleDialog.dismiss()
                EditorLauncher.openTopicEditor(
                    activity, accountService.getMemberId(),
                    "Member", "", "", null, sourceValue
                )
            }

            override fun onChooseArticle() {
                addArticleDialog.dismiss()
                EditorLauncher.openArticleEditor(activity, accountService.getMemberId(), "Member", source = sourceValue)
            }
        })
        addArticleDialog.show(activity)
    }

    private fun scheduleWriteTopicTip() {
        // Skips scheduling when the fragment is hidden or detached.
        if (!isVisible || isDetached) {
            return
        }
        // Math.random() is in [0, 1), so randomInt is 0..9; only odd values go on. For example
        // 0.37 gives 3 and schedules, while 0.42 gives 4 and returns, so about half of the resumes
        // try to show the tip.
        val random = Math.random()
        val randomInt = (random * 10).toInt()
        if (randomInt % 2 == 0) {
            return
        }
        // The runnable is built on first need and reused on later resumes.
        if (showTipRunnable == null) {
            showTipRunnable = Runnable {
                CommentTipManager.showTip(
                    "WriteTopicPage",
                    object : TipShowRunnable {
                        override fun show(tip: TipState, config: TipConfig) {
                            // Checked again because this runs at least a second after scheduling
                            // and through CommentTipManager, by which time the fragment may have
                            // left the resumed state.
                            if (!isVisible || isDetached || lifecycle.currentState != Lifecycle.State.RESUMED) {
                                return
                            }
                            val activateView = mBinding.ivToComment
                            // The tip is anchored on the add button and bound to this fragment's
                            // lifecycle, colored with the skin-aware brand color.
                            val anchorPoint = TipTool.Builder(activateView)
                            anchorPoint.setTipColor(
                                TipColor(
                                    SkinCompatResources.getColor(
                                        requireContext(),
                                        R.color.brand_100
                                    )
                                )
                            ).setGravity(48, 0, 0)
                                .setText(tip.tip)
                                .setDuration(config.duration)
                                .bindLifecycle(lifecycle)
                                .build()
                                .show()
                        }
                    }
                )
            }
        }
        // Removing before posting keeps at most one pending tip per view, so repeated resumes
        // within a second restart the 1000 ms delay instead of stacking shows.
        mBinding.ivToComment.removeCallbacks(showTipRunnable)
        mBinding.ivToComment.postDelayed(showTipRunnable, 1000)
    }
}
