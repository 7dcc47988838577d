package com.melritec.market.mvvm.ui.widget

import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.airbnb.epoxy.EpoxyModel
import com.melritec.common.kotlin.extends_.dp
import com.melritec.common.router.AppRoutes
import com.melritec.market.mvp.ui.fragment.market.entity.MarketDailyReport
import com.melritec.market.mvvm.entity.DeepDataStockItem

/**
 * A drill-through stock or sector: its name and change; a tap opens it. It shows a sector of the
 * daily report (deepDataItem) or a stock of the deep data lists (setItem).
 */
class DeepSectorItemModel : EpoxyModel<LinearLayout>() {
    private var counterId: String? = null
    private var name: String? = null
    private var change: String? = null

    fun deepDataItem(item: MarketDailyReport.DeepSector?) = apply {
        counterId = item?.counter_id
        name = item?.name
        change = item?.change
    }

    fun setItem(item: DeepDataStockItem?) = apply {
        counterId = item?.counter_id
        name = item?.name
        change = item?.change
    }

    override fun id(key: CharSequence?): DeepSectorItemModel = apply { super.id(key) }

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
        (view.getChildAt(0) as TextView).text = name
        (view.getChildAt(1) as TextView).text = change
        view.setOnClickListener {
            counterId?.let { id -> AppRoutes.instance.openStockDetail(0, arrayListOf(id)).navigate() }
        }
    }

    override fun equals(other: Any?): Boolean = other is DeepSectorItemModel && super.equals(other) &&
        counterId == other.counterId && name == other.name && change == other.change

    override fun hashCode(): Int = 31 * super.hashCode() + (name?.hashCode() ?: 0)
}
