package com.melritec.libcomment.ui.fragment

import android.view.View
import com.airbnb.epoxy.EpoxyController
import com.melritec.android.mdcomment.export.entity.Article
import com.melritec.android.mdcomment.export.entity.Comment
import com.melritec.android.mdcomment.export.uilib.widget.SocialAdBannerViewModelBuilder
import com.melritec.android.mdnews.export.api.MdNewsServiceImpl
import com.melritec.android.mdnews.export.service.MdNewsService
import com.melritec.common.kotlin.extends_.dp
import com.melritec.common.kotlin.extends_.dpFloat
import com.melritec.common.manager.AppConfigManager
import com.melritec.common.manager.TenantConfigManager
import com.melritec.common.uiLib.epoxy.BackgroundSpaceEpoxyModel
import com.melritec.common.uiLib.epoxy.CommonSplitLineViewModel
import com.melritec.common.uiLib.epoxy.EpoxyLayoutParams
import com.melritec.common.uiLib.epoxy.SpaceEpoxyModel
import com.melritec.core.uitls.CollectionUtils2
import com.melritec.core.uitls.JsonUtils
import com.melritec.libcomment.R
import com.melritec.libcomment.entity.event.CommentLongClickConfig
import com.melritec.libcomment.ui.view.TopicCopyrightNoteView
import com.melritec.libcomment.ui.view.TopicTweetView
import com.melritec.libcomment.ui.widget.TopicLikesView
import com.melritec.libcomment.util.ArticleDraftHolder
import com.melritec.libcomment.util.CommentListBuilder
import com.melritec.libcomment.viewmodel.TopicDetailState
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper
import visibility.ItemVisibilityListener

internal class TopicDetailModelsBuilder(
    private val withModels: EpoxyController,
    private val fragment: TopicArticleNewDetailFragment
) : (TopicDetailState) -> Unit {
    override fun invoke(vm: TopicDetailState) {
        // Without an article nothing is built; the later `!!` reads of vm.article depend on this
        // check.
        if (vm.article == null) return

        val article = vm.article!!
        // The news service is passed to TopicSectionAction and also adds the recommended-articles
        // section.
        val newsService = MdNewsServiceImpl.getInstance().getNewsService().get() as MdNewsService
        // Tweets get their own header model plus 20dp of bottom spacing; other article kinds get
        // no header here.
        if (article.isTopicTweet()) {
            val tweetModel = TopicTweetView()
            tweetModel.setKey("topic_" + article.id)
            tweetModel.setArticle(article)
            withModels.add(tweetModel)

            SpaceEpoxyModel().apply {
                setKey("topicDetailItemView-bottom-space")
                setLayoutParams(EpoxyLayoutParams(-1, dpFloat(20).toInt()))
            }.also { withModels.add(it) }
        } else if (article.isTopicPost()) {
            // For a topic post, nothing at all is added until canShowTopicPost returns true, so
            // the list stays empty.
            if (!fragment.viewModelOf().canShowTopicPost()) {
                return
            }
        }

        val space = CommonSplitLineViewModel().apply {
            setKey("topicCopyrightNoteView-Top-Line")
            setLayoutMarginStart(20.dp)
            setLayoutMarginEnd(20.dp)
            setLayoutMarginBottom(20.dp)
        }
        withModels.add(space)
        TopicCopyrightNoteView().apply {
            setKey("topic_copyright_note")
        }.also { withModels.add(it) }
        SpaceEpoxyModel().apply {
            setKey("topicCopyrightNoteView_bottom_padding")
            setLayoutParams(EpoxyLayoutParams(-1, 20.dp))
        }.also { withModels.add(it) }

        // A 12dp band in bg_color closes the article part before the optional sections.
        BackgroundSpaceEpoxyModel().apply {
            setKey("article_bottom_space")
            setLayoutParams(EpoxyLayoutParams(-1, 12.dp))
            setBackgroundColorRes(R.color.bg_color)
        }.also { withModels.add(it) }

        // Called with a key naming each optional section's top line, just before that section is
        // added.
        val invokeWhenWithMore: (String) -> Unit = TopicSectionAction(false, newsService, withModels)

        val recommendArticleList: List<Article> = vm.recommendArticles
        // Recommended reading needs the loaded detail, a non-empty list and the
        // topic_recommended_reading flag; the list is handed to the news service as JSON.
        if (vm.isDetailLoaded && !CollectionUtils2.isEmpty(recommendArticleList)
            && TenantConfigManager.getInstance().isFeatureEnabled("topic_recommended_reading")
        ) {
            invokeWhenWithMore.invoke("TopicRecommendArticle-top-Line")
            val jsonRecommendArticle = JsonUtils.toJson(recommendArticleList)
            newsService.addArticleSection(withModels, "TopicRecommendArticle", jsonRecommendArticle, "讨论详情")
        }

        // The ad banner needs the loaded detail and at least one popup; a click forwards the popup
        // id, which may be null, to the view model.
        if (vm.isDetailLoaded && !vm.adPopups.isNullOrEmpty()) {
            invokeWhenWithMore.invoke("socialAdBannerView-top-Line")
            SpaceEpoxyModel().apply {
                setKey("socialAdBannerView-top-space")
                setLayoutParams(EpoxyLayoutParams(-1, dpFloat(20).toInt()))
            }.also { withModels.add(it) }
            SocialAdBannerViewModelBuilder().apply {
                setKey("socialAdBannerView")
                setPage("TopicPage")
                setPopups(vm.adPopups)
                setOnAdClick {
                    fragment.viewModelOf().onSocialAdClicked(it?.id)
                }
            }.also { withModels.add(it) }
        }

        // The likes row needs the loaded detail, at least one liker and the news_topic_like flag;
        // the count shown is the article's likes_count.
        if (vm.isDetailLoaded && !vm.likeUsers.isNullOrEmpty() &&
            TenantConfigManager.getInstance()
                .isFeatureEnabled("news_topic_like")
        ) {
            invokeWhenWithMore.invoke("newsDetailLikesView-top-Line")
            TopicLikesView().apply {
                setKey("topic_detail_likes")
                setLikesCount(vm.article?.likes_count)
                setLikers(vm.likeUsers)
                setSource("Topic")
                setOnLikesClick(fragment.likesClickListenerOf())
            }.also { withModels.add(it) }
        }

        // Comments need both the news_topic_comment flag and the article's comment switch;
        // returning here also skips the adapter observer step at the end.
        if (!TenantConfigManager.getInstance().isFeatureEnabled("news_topic_comment") || !vm.article!!.isCommentOpen()) {
            return
        }
        val commentList = vm.comments
        val context = fragment.context
        val msgId = vm.article!!.id
        val type = vm.commentType
        val isAuthor = vm.article!!.isSelf
        val deleted = vm.isDeleted
        val onShareClick = View.OnClickListener {
            fragment.shareArticle()
            SensorsDataAutoTrackHelper.trackViewOnClick(it)
        }
        // Multi-page mode is on only past the first comment page: commentPage 2 gives true, 1
        // gives false.
        val supportMulti = vm.commentPage > 1
        val onLoadMoreClick = View.OnClickListener {
            fragment.viewModelOf().loadMoreComments()
            SensorsDataAutoTrackHelper.trackViewOnClick(it)
        }

        // The end-of-list flag passed below is true only when hasMoreComments is exactly false;
        // null counts as more to come.
        CommentListBuilder.addCommentModels(
            withModels,
            context,
            msgId,
            "Topic",
            commentList,
            type,
            isAuthor,
            deleted,
            onShareClick,
            { fragment.viewModelOf().loadReplies(it) },
            { fragment.replyTo(it) },
            {
                // Because && binds tighter than ||, management rights apply when the
                // social.report.admin flag is on or the viewer owns the article, and in both cases
                // only for comments the viewer does not own.
                val isMgmAuth = AppConfigManager.getInstance().isFeatureEnabled("social.report.admin") && !it.is_owner() || vm.article!!.isSelf && !it.is_owner()
                // Pinning is offered to the article's author, and only on main comments.
                val isTopUpAuth = vm.article!!.isSelf && it.isMainComment()
                // Reporting stays on unless the comment's user is the viewer or is blocked; a null
                // user matches neither test, so reporting is allowed.
                val config = CommentLongClickConfig(
                    mgmAuthed = isMgmAuth,
                    topUpAuthed = isTopUpAuth,
                    reportAuthed = it.user?.isSelf != true && it.user?.isBlocked() != true,
                    isTopic = true
                )
                // Each menu action ignores its own argument and acts on the comment captured by
                // this long-press.
                ArticleDraftHolder.alertCommentLongClick(
                    fragment.context,
                    config,
                    it,
                    null,
                    { _ -> fragment.replyTo(it) },
                    { _ -> fragment.viewModelOf().pinComment(it, it.target_id, it.target_type) },
                    { _ -> fragment.viewModelOf().hideComment(it, it.target_id, it.target_type) },
                    { _ -> fragment.viewModelOf().deleteComment(it) }
                )
            },
            supportMulti,
            onLoadMoreClick,
            fragment.commentTitleOf(),
            vm.commentCount,
            vm.hasMoreComments == false,
            object :
                ItemVisibilityListener<Comment>() {
                // Prefetch the next page once the fifth-from-last comment shows up.
                override fun onCommentVisible(pos: Int?, data: Comment, visible: Boolean) {
                    // With 20 comments, the next page loads when position 15 becomes visible; a
                    // null position reads as 0, which matches only when there are exactly 5
                    // comments.
                    if (visible && commentList.isNotEmpty() && (pos ?: 0) == commentList.size - 5) {
                        fragment.viewModelOf().loadNextPage()
                    }
                }
            }
        )

        // Runs only when comments exist; the fragment's observer is detached and then attached
        // again on the controller's adapter, when both are present.
        if (commentList.isNotEmpty()) {
            fragment.epoxyControllerOf()?.adapter?.apply {
                unregisterAdapterDataObserver(fragment.adapterObserverOf())
                registerAdapterDataObserver(fragment.adapterObserverOf())
            }
        }

    }

}
