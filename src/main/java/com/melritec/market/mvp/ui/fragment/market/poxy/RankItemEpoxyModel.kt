package com.melritec.market.mvp.ui.fragment.market.poxy

import android.view.Gravity
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import com.airbnb.epoxy.EpoxyModel
import com.melritec.common.kotlin.extends_.dp
import com.melritec.common.router.AppRoutes
import com.melritec.market.mvp.ui.fragment.market.entity.MarketRankItemData
import com.melritec.market.mvp.ui.fragment.market.entity.MarketRankSecTag
import com.melritec.market.mvp.ui.utils.MarketRankFormatter

/**
 * A row of a rank list: the stock's name and code, then its values of the list's first two
 * indicators, formatted and coloured as each indicator says (MarketRankFormatter). A tap opens the stock, with the list's stocks to swipe through.
 */
class RankItemEpoxyModel : EpoxyModel<LinearLayout>() {
    private var data: MarketRankItemData? = null
    private var tag: MarketRankSecTag? = null
    private var index = 0
    private var counterIds: ArrayList<String> = arrayListOf()
    private var onClick: (() -> Unit)? = null

    override fun id(id: CharSequence?): RankItemEpoxyModel = apply { super.id(id) }

    fun setData(data: MarketRankItemData?) = apply { this.data = data }

    fun setTag(tag: MarketRankSecTag?) = apply { this.tag = tag }

    fun setIndex(index: Int) = apply { this.index = index }

    fun setCounterIds(counterIds: ArrayList<String>) = apply { this.counterIds = counterIds }

    fun setOnClick(onClick: (() -> Unit)?) = apply { this.onClick = onClick }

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
        for (i in 0 until 2) {
            addView(TextView(context).apply {
                textSize = 15f
                gravity = Gravity.END
            }, LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f))
        }
    }

    override fun bind(view: LinearLayout) {
        val name = view.getChildAt(0) as LinearLayout
        (name.getChildAt(0) as TextView).text = data?.name
        (name.getChildAt(1) as TextView).text = data?.counter_id?.substringAfterLast('/')
        val formatter = MarketRankFormatter(view.context)
        for (i in 0 until 2) {
            val indicator = tag?.indicators?.getOrNull(i)
            val value = indicator?.let { data?.indicators?.get(it.key) }
            (view.getChildAt(i + 1) as TextView).apply {
                text = if (value == null) "--" else formatter.formatIndicatorValue(value, indicator)
                setTextColor(formatter.colorFor(value, indicator))
            }
        }
        view.setOnClickListener {
            AppRoutes.instance.openStockDetail(index, counterIds).navigate()
            onClick?.invoke()
        }
    }

    override fun equals(other: Any?): Boolean = other is RankItemEpoxyModel && super.equals(other) &&
        data === other.data && tag === other.tag && index == other.index

    override fun hashCode(): Int = 31 * super.hashCode() + index
}
