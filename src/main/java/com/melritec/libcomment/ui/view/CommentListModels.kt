package com.melritec.libcomment.ui.view

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.airbnb.epoxy.EpoxyModel
import com.airbnb.epoxy.VisibilityState
import com.melritec.android.mdcomment.export.entity.Comment
import com.melritec.libcomment.R
import listener.VisibleListener

/**
 * The rows of a comment list (CommentListBuilder.buildCommentList): each is a text row built in code,
 * so the models give no layout (view type 0: Epoxy gives each class its own).
 */
abstract class CommentTextModel : EpoxyModel<TextView>() {
    override fun getDefaultLayout(): Int = throw UnsupportedOperationException("built in code")

    override fun getViewType(): Int = 0

    override fun buildView(parent: ViewGroup): View = TextView(parent.context).apply {
        layoutParams = ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
    }

    override fun unbind(view: TextView) {
        view.setOnClickListener(null)
        view.setOnLongClickListener(null)
    }
}

/** The list's title with the comment count. */
class CommentListHeaderModel : CommentTextModel() {
    private var title: String? = null
    private var count = 0
    private var sort: Int? = null

    fun title(title: String?) = apply { this.title = title }
    fun count(count: Int) = apply { this.count = count }
    fun sort(sort: Int?) = apply { this.sort = sort }

    override fun bind(view: TextView) {
        view.text = if (title == null) "" else "$title $count"
    }

    override fun equals(other: Any?) = other is CommentListHeaderModel && super.equals(other) &&
        title == other.title && count == other.count && sort == other.sort

    override fun hashCode() = (super.hashCode() * 31 + title.hashCode()) * 31 + count
}

/** No comments yet: a tap opens the comment box. */
class CommentListEmptyModel : CommentTextModel() {
    private var textRes = 0
    private var naviClickListener: View.OnClickListener? = null

    fun textRes(textRes: Int) = apply { this.textRes = textRes }
    fun naviClickListener(listener: View.OnClickListener?) = apply { naviClickListener = listener }

    override fun bind(view: TextView) {
        if (textRes != 0) view.setText(textRes)
        view.setOnClickListener(naviClickListener)
    }

    override fun equals(other: Any?) = other is CommentListEmptyModel && super.equals(other) && textRes == other.textRes
    override fun hashCode() = super.hashCode() * 31 + textRes
}

/** The end of the list, once all comments are loaded. */
class CommentListBottomPlaceViewModel : CommentTextModel() {
    private var noMoreData = false

    fun noMoreData(noMoreData: Boolean) = apply { this.noMoreData = noMoreData }

    override fun bind(view: TextView) {
        view.text = if (noMoreData) view.context.getString(R.string.comment_list_no_more) else ""
    }

    override fun equals(other: Any?) = other is CommentListBottomPlaceViewModel && super.equals(other) && noMoreData == other.noMoreData
    override fun hashCode() = super.hashCode() * 31 + noMoreData.hashCode()
}

/** The end of the list under the tenant's own brand line (feature comments_longport_brand). */
class CommentListBottomLongPortPlaceViewModel : CommentTextModel() {
    override fun bind(view: TextView) = view.setText(R.string.comment_list_brand_end)
}

/** Loads the comments before the ones shown (a reply opened in the middle of the list). */
class TopicCommentMoreModel : CommentTextModel() {
    private var clickListener: View.OnClickListener? = null

    fun clickListener(listener: View.OnClickListener?) = apply { clickListener = listener }

    override fun bind(view: TextView) {
        view.setText(R.string.comment_load_earlier)
        view.setOnClickListener(clickListener)
    }
}

/** Opens the folded comments. */
class TopicCommentFoldButtonModel : CommentTextModel() {
    private var clickListener: View.OnClickListener? = null

    fun clickListener(listener: View.OnClickListener?) = apply { clickListener = listener }

    override fun bind(view: TextView) {
        view.setText(R.string.comment_folded_list)
        view.setOnClickListener(clickListener)
    }
}

/** "N more replies" under a comment's shown replies. */
class CommentMoreRepliesModel : CommentTextModel() {
    private var text: String? = null
    private var indent = 0
    private var marginTop = 0
    private var marginBottom = 0
    private var clickListener: View.OnClickListener? = null

    override fun id(id: CharSequence?) = apply { super.id(id) }
    fun text(text: String?) = apply { this.text = text }
    fun indent(indent: Int) = apply { this.indent = indent }
    fun marginTop(marginTop: Int) = apply { this.marginTop = marginTop }
    fun marginBottom(marginBottom: Int) = apply { this.marginBottom = marginBottom }
    fun clickListener(listener: View.OnClickListener?) = apply { clickListener = listener }

    override fun bind(view: TextView) {
        view.text = text
        view.setPaddingRelative(indent, marginTop, 0, marginBottom)
        view.setOnClickListener(clickListener)
    }

    override fun equals(other: Any?) = other is CommentMoreRepliesModel && super.equals(other) && text == other.text && indent == other.indent
    override fun hashCode() = (super.hashCode() * 31 + text.hashCode()) * 31 + indent
}

/**
 * A comment: its author and text. A tap replies to it, a long press hands it to longClickListener;
 * the highlighted one (a reply being opened) is set apart. Its visibility goes to visibleListener
 * with its position.
 */
open class CommentItemModel : CommentTextModel() {
    private var comment: Comment? = null
    private var targetId: String? = null
    private var parentId: String? = null
    private var highlighted = false
    private var position = 0
    private var indent = 0
    private var replyClickListener: View.OnClickListener? = null
    private var longClickListener: ((Comment) -> Unit)? = null
    private var visibleListener: VisibleListener<Comment>? = null

    override fun id(id: CharSequence?) = apply { super.id(id) }
    fun comment(comment: Comment?) = apply { this.comment = comment }
    fun setComment(comment: Comment?) = comment(comment)
    fun setId(id: String) = apply { id(id) }
    fun targetId(targetId: String?) = apply { this.targetId = targetId }
    fun setTargetId(targetId: String?) = targetId(targetId)
    fun parentId(parentId: String?) = apply { this.parentId = parentId }
    fun setParentId(parentId: String?) = parentId(parentId)
    fun highlighted(highlighted: Boolean) = apply { this.highlighted = highlighted }
    fun position(position: Int) = apply { this.position = position }
    fun indent(indent: Int) = apply { this.indent = indent }
    fun replyClickListener(listener: View.OnClickListener?) = apply { replyClickListener = listener }
    fun longClickListener(listener: ((Comment) -> Unit)?) = apply { longClickListener = listener }
    fun visibleListener(listener: VisibleListener<Comment>?) = apply { visibleListener = listener }

    /** The row's line: "author: body", or the body alone. */
    fun text(): CharSequence? {
        val author = comment?.user?.name ?: comment?.user?.nickname
        return if (author.isNullOrEmpty()) comment?.body else "$author: ${comment?.body.orEmpty()}"
    }

    override fun bind(view: TextView) {
        val c = comment
        view.text = text()
        view.isSelected = highlighted
        view.setBackgroundResource(if (highlighted) R.color.comment_highlight_bg else 0)
        view.setOnClickListener(replyClickListener)
        view.setOnLongClickListener { c?.let { longClickListener?.invoke(it) }; longClickListener != null }
        view.setPaddingRelative(indent, 0, 0, 0)
    }

    override fun onVisibilityStateChanged(visibilityState: Int, view: TextView) {
        val c = comment ?: return
        if (visibilityState == VisibilityState.VISIBLE) visibleListener?.onVisibleChanged(position, c, true)
        else if (visibilityState == VisibilityState.INVISIBLE) visibleListener?.onVisibleChanged(position, c, false)
    }

    override fun equals(other: Any?) = other is CommentItemModel && other.javaClass == javaClass && super.equals(other) &&
        comment == other.comment && highlighted == other.highlighted && position == other.position

    override fun hashCode() = ((super.hashCode() * 31 + comment.hashCode()) * 31 + highlighted.hashCode()) * 31 + position
}

/** A reply under its comment, set in by indent. */
class CommentChildModel : CommentItemModel()
