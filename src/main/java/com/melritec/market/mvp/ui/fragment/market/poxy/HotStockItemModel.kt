package com.melritec.market.mvp.ui.fragment.market.poxy

import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.annotation.DrawableRes
import androidx.recyclerview.widget.RecyclerView
import com.airbnb.epoxy.EpoxyModel
import com.melritec.common.kotlin.extends_.dp
import com.melritec.common.router.AppRoutes
import com.melritec.market.mvp.ui.fragment.market.entity.MarketDailyReport

/** A stock with its event of the day: the stock's name, its tag on the given background, the event; a tap opens the stock. */
class HotStockItemModel : EpoxyModel<LinearLayout>() {
    private var item: MarketDailyReport.StockEvent? = null
    @DrawableRes
    private var tagBackground: Int = 0
    private var position: Int = 0

    fun hotItem(item: MarketDailyReport.StockEvent?) = apply { this.item = item }

    fun tagBackground(@DrawableRes res: Int) = apply { tagBackground = res }

    fun position(position: Int) = apply { this.position = position }

    override fun getDefaultLayout(): Int = throw UnsupportedOperationException("The view is built in code.")

    /** The view is built in code, so the view type is the model's own (not a layout id). */
    override fun getViewType(): Int = javaClass.name.hashCode()

    override fun buildView(parent: ViewGroup): LinearLayout = LinearLayout(parent.context).apply {
        layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        orientation = LinearLayout.VERTICAL
        val head = LinearLayout(context)
        head.addView(TextView(context).apply { textSize = 15f })
        head.addView(TextView(context).apply {
            textSize = 11f
            setPadding(dp(4), 0, dp(4), 0)
        }, LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT).apply { marginStart = dp(6) })
        addView(head)
        addView(TextView(context).apply {
            textSize = 13f
            setPadding(0, dp(4), 0, 0)
        })
    }

    override fun bind(view: LinearLayout) {
        val head = view.getChildAt(0) as LinearLayout
        (head.getChildAt(0) as TextView).text = item?.stock?.name
        (head.getChildAt(1) as TextView).apply {
            text = item?.tag
            visibility = if (item?.tag.isNullOrEmpty()) android.view.View.GONE else android.view.View.VISIBLE
            if (tagBackground != 0) setBackgroundResource(tagBackground)
        }
        (view.getChildAt(1) as TextView).text = item?.title
        view.setOnClickListener {
            item?.stock?.counter_id?.let { id -> AppRoutes.instance.openStockDetail(0, arrayListOf(id)).navigate() }
        }
    }

    override fun equals(other: Any?): Boolean = other is HotStockItemModel && super.equals(other) &&
        item === other.item && position == other.position && tagBackground == other.tagBackground

    override fun hashCode(): Int = 31 * super.hashCode() + position
}
