package com.melritec.libcomment.ui.fragment

import android.view.View
import android.widget.TextView
import androidx.lifecycle.lifecycleScope
import com.airbnb.epoxy.EpoxyController
import com.airbnb.mvrx.fragmentViewModel
import com.airbnb.mvrx.withState
import com.alibaba.android.arouter.facade.annotation.Route
import com.melritec.android.mdcomment.export.entity.Article
import com.melritec.android.mdcomment.export.entity.Container
import com.melritec.android.mdcomment.export.entity.LikeToggleResultWrapper
import com.melritec.android.mdcomment.export.entity.TopicVoteDisRunWrapper
import com.melritec.android.mdcomment.export.util.ArticleRouter
import com.melritec.common.global.entity.BadgeItem
import com.melritec.common.mvvm.BaseListViewModel
import com.melritec.common.router.RouterPaths
import com.melritec.common.uiLib.epoxy.TextModel
import com.melritec.libcomment.R
import com.melritec.libcomment.util.addArticleItem
import com.melritec.libcomment.util.addDivider
import com.melritec.libcomment.util.containerFollow
import com.melritec.libcomment.viewmodel.CircleListState
import com.melritec.libcomment.viewmodel.CircleListViewModel
import kotlinx.coroutines.launch

/**
 * The news tab's "For you" feed (/community/comment_circle_fragment): the featured feed's posts
 * with its topic boxes among them; a tap on a topic follows or unfollows it.
 */
@Route(path = RouterPaths.CommunityPaths.circleFragment)
open class CommentCircleFragment : BaseCircleListFragment<CircleListState>() {
    private val viewModel: CircleListViewModel by fragmentViewModel(CircleListViewModel::class)

    /** Whether the feed is the latest activities (the Following tab) rather than the featured one. */
    protected open val following = false

    override fun initViews() {
        super.initViews()
        refreshData()
    }

    override fun shouldShowAddButton() = true

    override fun getViewModelInstance(): BaseListViewModel<CircleListState> = viewModel

    override fun refreshData() = viewModel.loadFeed(true, following)

    override fun loadMore() = viewModel.loadFeed(false, following)

    override fun buildModels(controller: EpoxyController) = withState(viewModel) { state ->
        addContainers(controller, state, -1)
        state.list.forEachIndexed { index, article ->
            addContainers(controller, state, index)
            controller.addArticleItem(article, index, pvTag = "circle",
                articleListener = View.OnClickListener { ArticleRouter.openArticle(article, "circle") })
            controller.addDivider(index)
        }
        // boxes placed after the last post (all of them when the feed is empty)
        state.featured.map { it.position }.filter { it >= state.list.size }.distinct().forEach { addContainers(controller, state, it) }
    }

    /** The topics of the featured boxes placed before the post at position, each with its follow state. */
    private fun addContainers(controller: EpoxyController, state: CircleListState, position: Int) {
        state.featured.filter { it.position == position }.forEachIndexed { index, entry ->
            entry.targets.orEmpty().mapNotNull { it.container }.forEach { container ->
                val follow = getString(if (container.is_star == true) R.string.comment_followed else R.string.comment_follow)
                ContainerRowModel { lifecycleScope.launch { containerFollow(container) } }
                    .id("circle_container_${position}_${index}_${container.id}")
                    .text("${container.title} · $follow")
                    .let { controller.add(it) }
            }
        }
    }

    override fun insertArticle(article: Article) = viewModel.insertArticle(article)

    override fun updateArticle(article: Article) = viewModel.updateArticle(article)

    override fun refreshList() = refreshData()

    override fun removeArticle(articleId: String) = viewModel.removeArticle(articleId)

    override fun applyLikeToggle(result: LikeToggleResultWrapper) =
        viewModel.updateLike(result.target_id, result.isLiked(), result.likeCount())

    override fun applyContainerFollow(container: Container) = viewModel.applyContainerFollow(container)

    override fun updateCommentCount(articleId: String, commentCount: Int) = viewModel.updateCommentCount(articleId, commentCount)

    override fun removeComment(commentId: String) = viewModel.removeComment(commentId)

    override fun applyTopicVote(topicVoteDisRunWrapper: TopicVoteDisRunWrapper) {
        topicVoteDisRunWrapper.article?.let { viewModel.updateArticle(it) }
    }

    override fun onUserFollowChanged(member_id: String?, following: Boolean) = viewModel.updateUserFollow(member_id, following)

    override fun onBadgeWearChanged(member_id: String?, wearBadges: List<BadgeItem>?) = viewModel.updateBadges(member_id, wearBadges)

    /** A text row that runs onClick when tapped. */
    private class ContainerRowModel(private val onClick: View.OnClickListener) : TextModel() {
        override fun bind(view: TextView) {
            super.bind(view)
            view.setOnClickListener(onClick)
        }

        override fun unbind(view: TextView) {
            view.setOnClickListener(null)
            super.unbind(view)
        }
    }
}
