package com.melritec.market.mvvm.ui.widget

import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.airbnb.epoxy.EpoxyModel
import com.melritec.common.kotlin.extends_.dp
import com.melritec.common.router.AppRoutes
import com.melritec.market.mvp.ui.fragment.market.entity.MarketDailyReport

/** A drill-through sector of the daily report: its name and change; a tap opens the sector. */
class DeepSectorItemModel : EpoxyModel<LinearLayout>() {
    private var item: MarketDailyReport.DeepSector? = null

    fun deepDataItem(item: MarketDailyReport.DeepSector?) = apply { this.item = item }

    override fun getDefaultLayout(): Int = throw UnsupportedOperationException("The view is built in code.")

    /** The view is built in code, so the view type is the model's own (not a layout id). */
    override fun getViewType(): Int = javaClass.name.hashCode()

    override fun buildView(parent: ViewGroup): LinearLayout = LinearLayout(parent.context).apply {
        layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        setPadding(0, dp(8), 0, dp(8))
        addView(TextView(context).apply { textSize = 15f }, LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f))
        addView(TextView(context).apply { textSize = 15f })
    }

    override fun bind(view: LinearLayout) {
        (view.getChildAt(0) as TextView).text = item?.name
        (view.getChildAt(1) as TextView).text = item?.change
        view.setOnClickListener {
            item?.counter_id?.let { id -> AppRoutes.instance.openStockDetail(0, arrayListOf(id)).navigate() }
        }
    }

    override fun equals(other: Any?): Boolean = other is DeepSectorItemModel && super.equals(other) && item === other.item

    override fun hashCode(): Int = 31 * super.hashCode() + (item?.name?.hashCode() ?: 0)
}
