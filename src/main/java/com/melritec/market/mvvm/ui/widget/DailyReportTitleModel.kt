package com.melritec.market.mvvm.ui.widget

import android.graphics.Typeface
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.airbnb.epoxy.EpoxyModel
import com.melritec.common.kotlin.extends_.dp

/** The daily report's first section title with the report's day beside it. */
class DailyReportTitleModel : EpoxyModel<LinearLayout>() {
    private var title: CharSequence? = null
    private var dateText: CharSequence? = null

    fun title(title: CharSequence?) = apply { this.title = title }

    fun dateText(dateText: CharSequence?) = apply { this.dateText = dateText }

    override fun getDefaultLayout(): Int = throw UnsupportedOperationException("The view is built in code.")

    /** The view is built in code, so the view type is the model's own (not a layout id). */
    override fun getViewType(): Int = javaClass.name.hashCode()

    override fun buildView(parent: ViewGroup): LinearLayout = LinearLayout(parent.context).apply {
        layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        orientation = LinearLayout.VERTICAL
        setPadding(0, dp(20), 0, dp(12))
        addView(TextView(context).apply { textSize = 16f; setTypeface(typeface, Typeface.BOLD) })
        addView(TextView(context).apply { textSize = 12f })
    }

    override fun bind(view: LinearLayout) {
        (view.getChildAt(0) as TextView).text = title
        (view.getChildAt(1) as TextView).text = dateText
    }

    override fun equals(other: Any?): Boolean = other is DailyReportTitleModel && super.equals(other) &&
        title.toString() == other.title.toString() && dateText.toString() == other.dateText.toString()

    override fun hashCode(): Int = 31 * super.hashCode() + title.toString().hashCode()
}
