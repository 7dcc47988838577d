package com.melritec.market.mvp.ui.fragment.market.poxy

import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.airbnb.epoxy.EpoxyModel
import com.melritec.common.kotlin.extends_.dp
import com.melritec.common.router.AppRoutes
import com.melritec.market.R
import com.melritec.market.mvvm.entity.GlobalHotETFData

/** The hot ETF section: a title over one row per ETF (name and code); a tap opens the ETF. */
class HotETFEpoxyModel : EpoxyModel<LinearLayout>() {
    private var items: List<GlobalHotETFData>? = null
    private var visibility: Int = View.VISIBLE
    private var visibilityListener: ((HotETFEpoxyModel, View, Int) -> Unit)? = null

    fun setItems(items: List<GlobalHotETFData>?) = apply { this.items = items }

    fun setVisibility(visibility: Int) = apply { this.visibility = visibility }

    /** Told the section's visibility each time it is bound to a view. */
    fun setOnVisibilityChangedListener(listener: ((HotETFEpoxyModel, View, Int) -> Unit)?) = apply { visibilityListener = listener }

    override fun getDefaultLayout(): Int = throw UnsupportedOperationException("The view is built in code.")

    /** The view is built in code, so the view type is the model's own (not a layout id). */
    override fun getViewType(): Int = javaClass.name.hashCode()

    override fun buildView(parent: ViewGroup): LinearLayout = LinearLayout(parent.context).apply {
        layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        orientation = LinearLayout.VERTICAL
        setPadding(dp(16), dp(12), dp(16), dp(12))
    }

    override fun bind(view: LinearLayout) {
        view.removeAllViews()
        view.visibility = visibility
        view.addView(TextView(view.context).apply {
            textSize = 16f
            setText(R.string.market_hot_etf)
        })
        val counterIds = ArrayList(items.orEmpty().map { it.counter_id })
        items.orEmpty().forEachIndexed { index, etf ->
            view.addView(LinearLayout(view.context).apply {
                setPadding(0, dp(10), 0, 0)
                addView(TextView(context).apply {
                    textSize = 15f
                    text = etf.name
                }, LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f))
                addView(TextView(context).apply {
                    textSize = 13f
                    text = etf.counter_id.substringAfterLast('/')
                })
                setOnClickListener { AppRoutes.instance.openStockDetail(index, counterIds).navigate() }
            })
        }
        visibilityListener?.invoke(this, view, visibility)
    }

    override fun equals(other: Any?): Boolean = other is HotETFEpoxyModel && super.equals(other) &&
        items === other.items && visibility == other.visibility

    override fun hashCode(): Int = 31 * super.hashCode() + visibility
}
