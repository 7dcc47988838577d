package com.melritec.market.mvp.ui.fragment.market.poxy

import android.view.Gravity
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import com.airbnb.epoxy.EpoxyModel
import com.melritec.common.kotlin.extends_.dp
import com.melritec.market.R

/** The rank list's column titles: name, then the list's two indicators. */
class RankColumnHeaderModel : EpoxyModel<LinearLayout>() {
    private var leftTitle: String = ""
    private var rightTitle: String = ""

    override fun id(id: CharSequence?): RankColumnHeaderModel = apply { super.id(id) }

    fun setLeftTitle(title: String) = apply { leftTitle = title }

    fun setRightTitle(title: String) = apply { rightTitle = title }

    override fun getDefaultLayout(): Int = throw UnsupportedOperationException("The view is built in code.")

    /** The view is built in code, so the view type is the model's own (not a layout id). */
    override fun getViewType(): Int = javaClass.name.hashCode()

    override fun buildView(parent: ViewGroup): LinearLayout = LinearLayout(parent.context).apply {
        layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        setPadding(0, dp(8), 0, dp(4))
        for (i in 0 until 3) {
            addView(TextView(context).apply {
                textSize = 12f
                gravity = if (i == 0) Gravity.START else Gravity.END
            }, LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f))
        }
    }

    override fun bind(view: LinearLayout) {
        (view.getChildAt(0) as TextView).setText(R.string.market_rank_name)
        (view.getChildAt(1) as TextView).text = leftTitle
        (view.getChildAt(2) as TextView).text = rightTitle
    }

    override fun equals(other: Any?): Boolean = other is RankColumnHeaderModel && super.equals(other) &&
        leftTitle == other.leftTitle && rightTitle == other.rightTitle

    override fun hashCode(): Int = 31 * super.hashCode() + leftTitle.hashCode()
}
