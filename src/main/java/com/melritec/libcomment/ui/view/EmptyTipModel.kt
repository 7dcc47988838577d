package com.melritec.libcomment.ui.view

import android.widget.TextView
import androidx.annotation.StringRes
import com.airbnb.epoxy.EpoxyModel
import com.melritec.libcomment.R

/** A list's empty state: one line of text. */
class EmptyTipModel : EpoxyModel<TextView>() {
    @StringRes
    private var text = 0

    fun text(@StringRes text: Int) = apply { this.text = text }

    override fun getDefaultLayout(): Int = R.layout.comment_item_empty_tip

    override fun bind(view: TextView) {
        super.bind(view)
        view.setText(text)
    }

    override fun equals(other: Any?): Boolean = other is EmptyTipModel && super.equals(other) && text == other.text

    override fun hashCode(): Int = 31 * super.hashCode() + text
}
