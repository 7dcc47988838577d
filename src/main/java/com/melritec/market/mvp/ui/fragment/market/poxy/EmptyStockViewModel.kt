package com.melritec.market.mvp.ui.fragment.market.poxy

import android.view.Gravity
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.airbnb.epoxy.EpoxyModel
import com.melritec.common.kotlin.extends_.dp
import com.melritec.market.R

/** The screener module's line when the selected screener has no stocks. */
class EmptyStockViewModel : EpoxyModel<TextView>() {

    override fun getDefaultLayout(): Int = throw UnsupportedOperationException("The view is built in code.")

    /** The view is built in code, so the view type is the model's own (not a layout id). */
    override fun getViewType(): Int = javaClass.name.hashCode()

    override fun buildView(parent: ViewGroup): TextView = TextView(parent.context).apply {
        layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 120.dp)
        gravity = Gravity.CENTER
        setText(R.string.market_stock_filter_empty)
    }
}
