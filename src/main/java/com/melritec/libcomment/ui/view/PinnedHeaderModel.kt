package com.melritec.libcomment.ui.view

import android.widget.TextView
import com.airbnb.epoxy.EpoxyModel
import com.melritec.libcomment.R

/** The header of a list's pinned posts: a tap folds or unfolds them (expandListener gets the new state). */
class PinnedHeaderModel : EpoxyModel<TextView>() {
    private var expand = true
    private var expandListener: ((Boolean) -> Unit)? = null

    fun setKey(key: String) = apply { id(key) }

    fun setExpand(expand: Boolean) = apply { this.expand = expand }

    fun setExpandListener(expandListener: ((Boolean) -> Unit)?) = apply { this.expandListener = expandListener }

    override fun getDefaultLayout(): Int = R.layout.comment_item_pinned_header

    override fun bind(view: TextView) {
        super.bind(view)
        view.setText(if (expand) R.string.comment_pinned_fold else R.string.comment_pinned_unfold)
        view.setOnClickListener { expandListener?.invoke(!expand) }
    }

    override fun unbind(view: TextView) {
        view.setOnClickListener(null)
    }

    override fun equals(other: Any?): Boolean = other is PinnedHeaderModel && super.equals(other) && expand == other.expand

    override fun hashCode(): Int = 31 * super.hashCode() + expand.hashCode()
}
