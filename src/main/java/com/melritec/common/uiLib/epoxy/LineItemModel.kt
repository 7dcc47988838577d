package com.melritec.common.uiLib.epoxy

import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.airbnb.epoxy.EpoxyModel

/** A full-width line of a colour in an Epoxy list; height and margins in px. */
class LineItemModel : EpoxyModel<View>() {
    private var lineHeight = 1
    private var lineColor = 0
    private var marginTop = 0
    private var marginStart = 0
    private var marginEnd = 0

    fun lineHeight(px: Int) = apply { lineHeight = px }
    fun lineColor(color: Int) = apply { lineColor = color }
    fun marginTop(px: Int) = apply { marginTop = px }
    fun marginStart(px: Int) = apply { marginStart = px }
    fun marginEnd(px: Int) = apply { marginEnd = px }

    override fun buildView(parent: ViewGroup): View = View(parent.context)

    override fun bind(view: View) {
        super.bind(view)
        view.layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, lineHeight).also {
            it.topMargin = marginTop
            it.marginStart = marginStart
            it.marginEnd = marginEnd
        }
        view.setBackgroundColor(lineColor)
    }

    override fun getDefaultLayout(): Int = throw UnsupportedOperationException("The view is built in code.")

    override fun getViewType(): Int = 0

    override fun equals(other: Any?): Boolean = other is LineItemModel && super.equals(other) &&
        lineHeight == other.lineHeight && lineColor == other.lineColor && marginTop == other.marginTop &&
        marginStart == other.marginStart && marginEnd == other.marginEnd

    override fun hashCode(): Int = 31 * (31 * super.hashCode() + lineHeight) + lineColor
}
