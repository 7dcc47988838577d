package com.melritec.market.mvvm.ui.widget

import android.graphics.Typeface
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.airbnb.epoxy.EpoxyModel
import com.melritec.common.kotlin.extends_.dp
import com.melritec.common.router.AppRoutes
import com.melritec.market.mvp.ui.fragment.market.entity.MarketDailyReport

/** A screener of the daily report: its name, then the stocks it picked (a tap opens one). */
class ScreenerItemModel : EpoxyModel<LinearLayout>() {
    private var screener: MarketDailyReport.Screener? = null

    fun screener(screener: MarketDailyReport.Screener?) = apply { this.screener = screener }

    override fun getDefaultLayout(): Int = throw UnsupportedOperationException("The view is built in code.")

    /** The view is built in code, so the view type is the model's own (not a layout id). */
    override fun getViewType(): Int = javaClass.name.hashCode()

    override fun buildView(parent: ViewGroup): LinearLayout = LinearLayout(parent.context).apply {
        layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        orientation = LinearLayout.VERTICAL
    }

    override fun bind(view: LinearLayout) {
        view.removeAllViews()
        val context = view.context
        view.addView(TextView(context).apply {
            textSize = 15f
            setTypeface(typeface, Typeface.BOLD)
            text = screener?.name
        })
        val ids = ArrayList(screener?.stocks.orEmpty().mapNotNull { it.counter_id })
        screener?.stocks.orEmpty().forEach { stock ->
            view.addView(TextView(context).apply {
                textSize = 14f
                setPadding(0, dp(6), 0, dp(6))
                text = stock.name
                setOnClickListener { AppRoutes.instance.openStockDetail(ids.indexOf(stock.counter_id), ids).navigate() }
            })
        }
    }

    override fun equals(other: Any?): Boolean = other is ScreenerItemModel && super.equals(other) && screener === other.screener

    override fun hashCode(): Int = 31 * super.hashCode() + (screener?.name?.hashCode() ?: 0)
}
