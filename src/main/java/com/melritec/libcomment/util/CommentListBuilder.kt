/*
 * Builds the ordered list of Epoxy models for a comment section: a header, then either an
 * empty-state row or the top-level comments each followed by its replies, then optional
 * fold-button and footer rows. The Java-callable entry addCommentModels hands off to
 * buildCommentList. That function runs addCommentItems, which calls buildChildComments for each
 * comment, while addFoldButton and addLongPortBottomPlaceView add the trailing rows. Every
 * function appends to the receiver ModelCollector as it goes, so the order of add calls is the
 * on-screen order. The only state written is each parent comment's showChildCommentCount, which
 * buildChildComments may raise for a targeted reply and then reads to cap the visible replies.
 */
package com.melritec.libcomment.util

import android.content.Context
import android.view.View
import android.view.ViewGroup
import appcontext.AppContextHolder
import com.airbnb.epoxy.EpoxyModel
import com.airbnb.epoxy.ModelCollector
import com.melritec.android.mdcomment.export.entity.Comment
import com.melritec.common.kotlin.extends_.dp
import com.melritec.common.kotlin.extends_.dpFloat
import com.melritec.common.manager.TenantConfigManager
import com.melritec.common.uiLib.epoxy.CommonSplitLineViewModel
import com.melritec.common.uiLib.epoxy.EpoxyLayoutParams
import com.melritec.common.uiLib.epoxy.SpaceEpoxyModel
import com.melritec.core.multilingual.LanguageUtils
import com.melritec.libcomment.R
import com.melritec.libcomment.dialog.CommentFoldListDialog
import com.melritec.libcomment.ui.view.CommentChildModel
import com.melritec.libcomment.ui.view.CommentItemModel
import com.melritec.libcomment.ui.view.CommentListBottomLongPortPlaceViewModel
import com.melritec.libcomment.ui.view.CommentListBottomPlaceViewModel
import com.melritec.libcomment.ui.view.CommentListEmptyModel
import com.melritec.libcomment.ui.view.CommentListHeaderModel
import com.melritec.libcomment.ui.view.CommentMoreRepliesModel
import com.melritec.libcomment.ui.view.TopicCommentFoldButtonModel
import com.melritec.libcomment.ui.view.TopicCommentFoldTipView
import com.melritec.libcomment.ui.view.TopicCommentFoldTipViewModel
import com.melritec.libcomment.ui.view.TopicCommentMoreModel
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper
import listener.VisibleListener
import kotlin.math.ceil

/**
 * Appends a divider inset 20dp on the start, end and top, then the placeholder row.
 * buildCommentList uses this pair in place of its own footer whenever the tenant feature flag is
 * on, for both empty and non-empty lists.
 */
private fun ModelCollector.addLongPortBottomPlaceView() {
    add(CommonSplitLineViewModel().apply {
        id("commentListBottomLongPortPlaceView_top_line")
        setLayoutMarginStart(20.dp)
        setLayoutMarginEnd(20.dp)
        setLayoutMarginTop(20.dp)
        setShowLine(true)
    })
    add(CommentListBottomLongPortPlaceViewModel().apply {
        id("commentListBottomLongPortPlaceView")
    })
}

/**
 * Emits the replies of parentComment, capped at its showChildCommentCount, with spacers and an
 * optional "more replies" row. The models are gathered in childModelList and added together at the
 * end, in the same order.
 */
private fun ModelCollector.buildChildComments(
    targetId: String?,
    parentComment: Comment,
    replyTo: String? = null,
    viewMoreListener: ((String) -> Unit)?,
    replyClickListener: ((Comment) -> Unit)?,
    longClickListener: ((Comment) -> Unit)?
) {
    val childComments = parentComment.comments
    if (!childComments.isNullOrEmpty()) {
        // An empty parentId is used when the parent has no id; it goes into the model ids and is
        // also the value that viewMoreListener receives.
        val parentId = parentComment.id ?: ""
        val childModelList = mutableListOf<EpoxyModel<*>>()
        // The result is -1 when replyTo is null or is not one of these children, and in that case
        // the stored count is left unchanged.
        var replyCommentIndex = childComments.indexOfFirst {
            it.id == replyTo
        }
        // The new count is always 2 plus a multiple of 5 and is larger than the index. Index 0 or
        // 1 gives 2, indexes 2 to 6 give 7 (ceil(0.2) and ceil(1.0) are both 1), and index 7 gives
        // 12. Because the value is overwritten rather than raised, a count the user had already
        // expanded past this point is reset to it.
        if (replyCommentIndex != -1) {
            // Expand the visible replies in steps of 5 so the replied-to comment is shown
            parentComment.showChildCommentCount = ceil((replyCommentIndex - 1) * 1f / 5).toInt() * 5 + 2
        }
        val showCommentCount = parentComment.showChildCommentCount
        // When the count is at least the number of replies, every reply is shown and no "more" row
        // is added.
        val shouldShowMoreChild = childComments.size > showCommentCount

        val childCommentList = if (shouldShowMoreChild) {
            childComments.subList(0, showCommentCount)
        } else {
            childComments
        }

        // A 20dp gap separates the parent from its first shown reply and is added only when at
        // least one reply is actually shown.
        if (childCommentList.isNotEmpty()) {
            childModelList.add(SpaceEpoxyModel().apply {
                id("top_comment_child_bottom_space_$parentId")
                layoutParams(EpoxyLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 20.dp))
            })

        }
        childCommentList.forEachIndexed { index, childComment ->
            val childModel = CommentChildModel()
                .id("comment_child_${parentId}_${childComment.id}")
                .position(index)
                .indent(61.dp)
                .targetId(targetId)
                .parentId(parentId)
                .comment(childComment)
                .replyClickListener { replyClickListener?.invoke(childComment) }
                .longClickListener(longClickListener)

            childModelList.add(childModel)
            // Replies are separated by 16dp gaps, with none after the last one, so 3 shown replies
            // get 2 gaps.
            if (index != childCommentList.lastIndex) {
                childModelList.add(SpaceEpoxyModel().apply {
                    id("${parentId}_${index}_comment_child_bottom_space")
                    layoutParams(EpoxyLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 16.dp))
                })
            }
        }
        if (shouldShowMoreChild) {
            // Only a count of 2 gets a numbered label. With 5 replies, more is 3 and the
            // comment_nums_replay string is filled with "3"; with exactly 3 replies, the
            // single-reply string is used instead. Any other count uses the generic "more" text.
            val text = if (showCommentCount == 2) {
                val more = childComments.size - showCommentCount
                if (more == 1) {
                    AppContextHolder.getContext().getString(R.string.comment_one_replay)
                } else {
                    AppContextHolder.getContext().getString(R.string.comment_nums_replay, more.toString())
                }
            } else {
                AppContextHolder.getContext().getString(R.string.comment_more_replay)
            }

            childModelList.add(CommentMoreRepliesModel()
                .id("comment_child_${parentId}_comment_more")
                .text(text)
                .indent(61.dp)
                .marginTop(16.dp)
                .marginBottom(4.dp)
                .clickListener { view ->
                    viewMoreListener?.invoke(parentId)
                    // The click is reported for tracking after the listener has run.
                    SensorsDataAutoTrackHelper.trackViewOnClick(view)
                })
        }
        childModelList.forEach {
            add(it)
        }
    }
}

/**
 * Public builder. The header is always added first; when context is null, the header is added with
 * only its id and gets no title, count or sort.
 */
fun ModelCollector.buildCommentList(
    context: Context?,
    targetId: String?,
    targetType: String?,
    comments: List<Comment>,
    total: Int,
    isAuthor: Boolean,
    hasFoldedComments: Boolean,
    naviToCommentListener: View.OnClickListener?,
    viewMoreListener: ((String) -> Unit)?,
    replyClickListener: ((Comment) -> Unit)?,
    longClickListener: ((Comment) -> Unit)?,
    hasPreComments: Boolean? = null,
    loadPreClickListener: View.OnClickListener? = null,
    replyTo: String? = null,
    commentSort: Int? = null,
    noMoreData: Boolean? = null,
    visibleListener: VisibleListener<Comment>? = null
) {
    add(CommentListHeaderModel().apply {
        id("comment_list_header")
        context?.apply {
            var commentText = getString(R.string.comment_comment_text)

            // In English the title is made plural by appending "s" when total is greater than 1,
            // so a total of 0 or 1 stays singular; other languages use the string unchanged.
            if (total > 1 && LanguageUtils.isEnglish()) {
                commentText += "s"
            }
            title(commentText)
            count(total)
            sort(commentSort)
        }
    })

    // The flag is read again on every build and decides which footer rows are added in both
    // branches below.
    val longportBrand = TenantConfigManager.getInstance().isFeatureEnabled("comments_longport_brand")

    // The empty branch ignores hasPreComments and noMoreData.
    if (comments.isEmpty()) {
        add(CommentListEmptyModel().apply {
            id("comment_list_empty")
            textRes(R.string.comment_first_add_comment)
            naviClickListener(naviToCommentListener)
        })
        // The fold button is still offered when no comments are visible, so that folded comments
        // can be opened.
        if (hasFoldedComments) {
            addFoldButton(context, targetId, targetType, isAuthor, false)
        }

        if (longportBrand) {
            addLongPortBottomPlaceView()
        } else {

            add(SpaceEpoxyModel().apply {
                id("topic_comment_fold_button_bottom_epoxySpace")
                layoutParams(EpoxyLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 20.dpFloat.toInt()))
            })
        }
    } else {
        // The fold tip is shown only to the author, and only until TopicCommentFoldTipView reports
        // that it has been shown.
        if (isAuthor && !TopicCommentFoldTipView.isTipShown()) {
            add(TopicCommentFoldTipViewModel().apply {
                id("topic_comment_fold_tip_view")
            })
            add(SpaceEpoxyModel().apply {
                id("topic_comment_fold_tip_view-bottom-space")
                layoutParams(EpoxyLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 20.dpFloat.toInt()))
            })
        }

        // A null value hides the "earlier comments" row, just as false does.
        if (hasPreComments == true) {
            add(TopicCommentMoreModel().apply {
                id("topic_comment_more")
                clickListener(loadPreClickListener)
            })
        }
        addCommentItems(targetId, comments, viewMoreListener, replyClickListener, longClickListener, replyTo, visibleListener)
        if (hasFoldedComments) {
            addFoldButton(context, targetId, targetType, isAuthor, false)
        }

        if (longportBrand) {
            addLongPortBottomPlaceView()
        } else {
            // Without the flag, the footer appears only when noMoreData is true; when it is null
            // or false, nothing is added after the items.
            if (noMoreData == true) {
                add(CommonSplitLineViewModel().apply {
                    id("commentListBottomPlaceView_top_line")
                    setLayoutMarginStart(20.dp)
                    setLayoutMarginEnd(20.dp)
                    setLayoutMarginTop(20.dp)
                    setShowLine(true)
                })
                add(CommentListBottomPlaceViewModel().apply {
                    id("commentListBottomPlaceView")
                    noMoreData(noMoreData)
                })
            }
        }
    }
}

/**
 * Emits each top-level comment, then its replies directly beneath it. A 20dp spacer goes before
 * every comment whose index is not 0.
 */
private fun ModelCollector.addCommentItems(
    targetId: String?,
    comments: List<Comment>,
    viewMoreListener: ((String) -> Unit)?,
    replyClickListener: ((Comment) -> Unit)?,
    longClickListener: ((Comment) -> Unit)?,
    replyTo: String? = null,
    visibleListener: VisibleListener<Comment>? = null
) {
    for (i in comments.indices) {
        val comment = comments[i]
        // Folded comments that have no replies are dropped, while folded comments that do have
        // replies are still shown.
        if (comment.isFolded && comment.comments.isNullOrEmpty()) {
            continue
        }
        if (i != 0) {
            add(SpaceEpoxyModel().apply {
                id("${i}_top_space")
                layoutParams(EpoxyLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 20.dp))
            })
        }
        add(CommentItemModel().apply {
            id("comment_${comment.id}")
            comment(comment)
            // The comment whose id equals replyTo is highlighted, which is the same target
            // buildChildComments expands the replies to reach.
            highlighted(comment.id == replyTo)
            replyClickListener { replyClickListener?.invoke(comment) }
            longClickListener(longClickListener)
            // The position passed here is the index in the full comments list, so it also counts
            // the comments skipped above.
            position(i)
            visibleListener(visibleListener)
        })
        buildChildComments(targetId, comment, replyTo, viewMoreListener, replyClickListener, longClickListener)
    }
}

/**
 * needLine selects either a padded divider or a 20dp spacer above the button. Both callers pass
 * false, so the spacer is the one used.
 */
private fun ModelCollector.addFoldButton(
    context: Context?,
    targetId: String?,
    targetType: String?,
    isAuthor: Boolean,
    needLine: Boolean
) {
    if (needLine) {
        add(CommonSplitLineViewModel().apply {
            id("topic_comment_fold_button_top_line")
            setLayoutMarginStart(20.dp)
            setLayoutMarginEnd(20.dp)
            setLayoutMarginTop(20.dp)
            setLayoutMarginBottom(20.dp)
            setShowLine(true)
        })
    } else {
        add(SpaceEpoxyModel().apply {
            id("topic_comment_fold_button_top_epoxySpace")
            layoutParams(EpoxyLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 20.dpFloat.toInt()))
        })
    }

    add(TopicCommentFoldButtonModel().apply {
        // A fixed id is acceptable here because buildCommentList reaches this function at most
        // once per build.
        id("topic_comment_fold_button")
        // With a null context, the click is only reported for tracking and no dialog opens;
        // otherwise the fold list dialog opens first and the click is reported after it.
        clickListener { v ->
            context?.let { context ->
                CommentFoldListDialog.show(context, targetId, targetType, isAuthor)
            } ?: run {
                SensorsDataAutoTrackHelper.trackViewOnClick(v)
                return@clickListener
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(v)
        }
    })
}

/** The comment list under a post (the topic detail page), in the form its page builder calls. */
object CommentListBuilder {
    /**
     * Lists [comments] of the article [targetId] under a header of [total] comments, nothing once the
     * article is [deleted]. [onShareClick] is the empty list's action, [supportMulti] shows the
     * "earlier comments" row that runs [onLoadMoreClick]; [title] is the page's name for the list (the header
     * writes its own).
     */
    @JvmStatic
    fun addCommentModels(
        models: ModelCollector,
        context: Context?,
        targetId: String?,
        targetType: String?,
        comments: List<Comment>,
        commentSort: Int?,
        isAuthor: Boolean,
        deleted: Boolean,
        onShareClick: View.OnClickListener?,
        viewMoreListener: ((String) -> Unit)?,
        replyClickListener: ((Comment) -> Unit)?,
        longClickListener: ((Comment) -> Unit)?,
        supportMulti: Boolean,
        onLoadMoreClick: View.OnClickListener?,
        title: String?,
        total: Int,
        noMoreData: Boolean,
        visibleListener: VisibleListener<Comment>?
    ) {
        // A deleted article adds nothing at all, not even the header.
        if (deleted) return
        // hasFoldedComments is derived from the comments themselves, and supportMulti becomes
        // hasPreComments. replyTo is not passed, so it stays null and no comment is highlighted or
        // auto-expanded on this path.
        models.buildCommentList(context, targetId, targetType, comments, total, isAuthor, comments.any { it.isFolded },
            onShareClick, viewMoreListener, replyClickListener, longClickListener, supportMulti, onLoadMoreClick,
            commentSort = commentSort, noMoreData = noMoreData, visibleListener = visibleListener)
    }
}
