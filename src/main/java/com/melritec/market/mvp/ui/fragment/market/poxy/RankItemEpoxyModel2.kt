package com.melritec.market.mvp.ui.fragment.market.poxy

import android.view.Gravity
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import com.airbnb.epoxy.EpoxyModel
import com.melritec.common.kotlin.extends_.dp
import com.melritec.common.router.AppRoutes
import com.melritec.market.mvp.ui.fragment.market.entity.DayFinanceRankItem
import com.melritec.market.mvp.ui.fragment.market.entity.MarketRankIndicator
import com.melritec.market.mvp.ui.utils.MarketRankFormatter

/**
 * A row of a three-indicator rank list: the stock's name and code, then its values of the list's
 * first three indicators, formatted and coloured as each indicator says (MarketRankFormatter). A tap opens the stock, with the list's stocks to swipe through.
 */
class RankItemEpoxyModel2 : EpoxyModel<LinearLayout>() {
    private var item: DayFinanceRankItem? = null
    private var position = 0
    private var counterIds: ArrayList<String> = arrayListOf()
    private var indicators: List<MarketRankIndicator>? = null

    override fun id(id: CharSequence?): RankItemEpoxyModel2 = apply { super.id(id) }

    fun item(item: DayFinanceRankItem?) = apply { this.item = item }

    fun position(position: Int) = apply { this.position = position }

    fun counterIds(counterIds: ArrayList<String>) = apply { this.counterIds = counterIds }

    fun indicators(indicators: List<MarketRankIndicator>?) = apply { this.indicators = indicators }

    override fun getDefaultLayout(): Int = throw UnsupportedOperationException("The view is built in code.")

    /** The view is built in code, so the view type is the model's own (not a layout id). */
    override fun getViewType(): Int = javaClass.name.hashCode()

    override fun buildView(parent: ViewGroup): LinearLayout = LinearLayout(parent.context).apply {
        layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        gravity = Gravity.CENTER_VERTICAL
        setPadding(0, dp(10), 0, dp(10))
        addView(LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            addView(TextView(context).apply { textSize = 15f })
            addView(TextView(context).apply { textSize = 11f })
        }, LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f))
        for (i in 0 until 3) {
            addView(TextView(context).apply {
                textSize = 15f
                gravity = Gravity.END
            }, LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f))
        }
    }

    override fun bind(view: LinearLayout) {
        val name = view.getChildAt(0) as LinearLayout
        (name.getChildAt(0) as TextView).text = item?.name
        (name.getChildAt(1) as TextView).text = item?.counter_id?.substringAfterLast('/')
        val formatter = MarketRankFormatter(view.context)
        for (i in 0 until 3) {
            val indicator = indicators?.getOrNull(i)
            val value = indicator?.let { item?.indicators?.get(it.key) }
            (view.getChildAt(i + 1) as TextView).apply {
                text = if (value == null) "--" else formatter.formatIndicatorValue(value, indicator)
                setTextColor(formatter.colorFor(value, indicator))
            }
        }
        view.setOnClickListener { AppRoutes.instance.openStockDetail(position, counterIds).navigate() }
    }

    override fun equals(other: Any?): Boolean = other is RankItemEpoxyModel2 && super.equals(other) &&
        item === other.item && position == other.position && indicators == other.indicators

    override fun hashCode(): Int = 31 * super.hashCode() + position
}
