package com.melritec.libcomment.ui.view

import android.view.View
import android.widget.TextView
import androidx.annotation.StringRes
import com.airbnb.epoxy.EpoxyModel
import com.melritec.libcomment.R

/** A list's empty state that invites the member to post: its text, and a tap that starts a post. */
class EmptyToCreateModel : EpoxyModel<TextView>() {
    @StringRes
    private var titleRes = 0
    private var clickListener: View.OnClickListener? = null

    fun titleRes(@StringRes titleRes: Int) = apply { this.titleRes = titleRes }

    fun clickListener(clickListener: View.OnClickListener?) = apply { this.clickListener = clickListener }

    override fun getDefaultLayout(): Int = R.layout.comment_item_empty_tip

    override fun bind(view: TextView) {
        super.bind(view)
        view.setText(titleRes)
        view.setOnClickListener(clickListener)
    }

    override fun unbind(view: TextView) {
        view.setOnClickListener(null)
    }

    override fun equals(other: Any?): Boolean = other is EmptyToCreateModel && super.equals(other) && titleRes == other.titleRes

    override fun hashCode(): Int = 31 * super.hashCode() + titleRes
}
