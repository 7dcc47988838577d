package com.melritec.market.mvp.ui.fragment.market.poxy

import android.view.Gravity
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import com.airbnb.epoxy.EpoxyModel
import com.melritec.common.kotlin.extends_.dp

/** The column titles of a three-indicator rank list: the name column, then the three indicators' names. */
class RankTitleEpoxyModel2 : EpoxyModel<LinearLayout>() {
    private val names = arrayOfNulls<String>(3)

    override fun id(id: CharSequence?): RankTitleEpoxyModel2 = apply { super.id(id) }

    fun firstIndicator(name: String?) = apply { names[0] = name }

    fun secondIndicator(name: String?) = apply { names[1] = name }

    fun thirdIndicator(name: String?) = apply { names[2] = name }

    override fun getDefaultLayout(): Int = throw UnsupportedOperationException("The view is built in code.")

    /** The view is built in code, so the view type is the model's own (not a layout id). */
    override fun getViewType(): Int = javaClass.name.hashCode()

    override fun buildView(parent: ViewGroup): LinearLayout = LinearLayout(parent.context).apply {
        layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        setPadding(0, dp(8), 0, dp(8))
        for (i in 0..3) {
            addView(TextView(context).apply {
                textSize = 12f
                gravity = if (i == 0) Gravity.START else Gravity.END
            }, LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f))
        }
    }

    override fun bind(view: LinearLayout) {
        for (i in 0..2) (view.getChildAt(i + 1) as TextView).text = names[i] ?: ""
    }

    override fun equals(other: Any?): Boolean = other is RankTitleEpoxyModel2 && super.equals(other) && names.contentEquals(other.names)

    override fun hashCode(): Int = 31 * super.hashCode() + names.contentHashCode()
}
