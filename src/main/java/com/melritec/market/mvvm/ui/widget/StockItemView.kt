package com.melritec.market.mvvm.ui.widget

import android.view.Gravity
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.airbnb.epoxy.EpoxyModel
import com.melritec.common.kotlin.extends_.dp
import com.melritec.common.router.AppRoutes
import com.melritec.core.uitls.NumberUtils2
import com.melritec.market.mvvm.entity.EtfStock

/** An ETF row of the HK ETF lists: name and code, last price, change rate, turnover; a tap opens the ETF. */
class StockItemView : EpoxyModel<LinearLayout>() {
    private var stock: EtfStock? = null

    fun data(stock: EtfStock?) = apply { this.stock = stock }

    override fun getDefaultLayout(): Int = throw UnsupportedOperationException("The view is built in code.")

    /** The view is built in code, so the view type is the model's own (not a layout id). */
    override fun getViewType(): Int = javaClass.name.hashCode()

    override fun buildView(parent: ViewGroup): LinearLayout = LinearLayout(parent.context).apply {
        layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        setPadding(dp(20), dp(10), dp(20), dp(10))
        for (weight in COLUMN_WEIGHTS) {
            addView(TextView(context).apply {
                textSize = 15f
                gravity = if (childCount == 0) Gravity.START else Gravity.END
            }, LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, weight))
        }
    }

    override fun bind(view: LinearLayout) {
        val stock = stock
        (view.getChildAt(0) as TextView).text = "${stock?.name.orEmpty()}\n${stock?.counter_id?.substringAfterLast('/').orEmpty()}"
        (view.getChildAt(1) as TextView).text = stock?.last_done
        val rate = stock?.change_rate
        RateTextFormatter.bindChangeText(view.getChildAt(2) as TextView,
            rate?.let { RateTextFormatter.formatRateWithSign(it) + "%" }, RateTextFormatter.getChangeColor(rate))
        (view.getChildAt(3) as TextView).text = NumberUtils2.formatNumber(stock?.turnover)
        view.setOnClickListener {
            stock?.counter_id?.let { id -> AppRoutes.instance.openStockDetail(0, arrayListOf(id)).navigate() }
        }
    }

    override fun equals(other: Any?): Boolean = other is StockItemView && super.equals(other) && stock === other.stock

    override fun hashCode(): Int = 31 * super.hashCode() + (stock?.counter_id?.hashCode() ?: 0)

    companion object {
        /** Name, price, change rate and turnover; StockHeaderView's columns line up with these. */
        val COLUMN_WEIGHTS = floatArrayOf(1.4f, 1f, 1f, 1.2f)
    }
}
