package com.melritec.market.mvp.ui.fragment.market.viewmodel

import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.airbnb.epoxy.EpoxyController
import com.airbnb.epoxy.EpoxyModel
import com.alibaba.android.arouter.launcher.ARouter
import com.melritec.android.mdmarket.export.market.BaseMarketEpoxyViewModel
import com.melritec.common.kotlin.extends_.dp
import com.melritec.market.R
import com.melritec.market.mvp.ui.widget.market.MarketHotConceptView

/**
 * The Markets page's hot concepts module ("MarketConceptViewModel" of MarketFeatureUtils): a title
 * that opens the concept page (/market/concept) over the strip of the current market's hot
 * concepts (MarketHotConceptView). Title and strip hide while the market has none; a refresh loads
 * the strip again.
 */
class MarketConceptViewModel : BaseMarketEpoxyViewModel() {
    private var loads = 0

    override fun loadData(forceLoad: Boolean) {
        if (interceptLoad(forceLoad)) return
        loads++
        invalidate()
    }

    override fun buildModel(controller: EpoxyController?) {
        controller?.add(HotConceptModel(currentMarket, loads).id("market_hot_concept"))
    }

    /** The title and the strip; binding it (again after a refresh) loads the strip. */
    private class HotConceptModel(private val market: String, private val load: Int) : EpoxyModel<LinearLayout>() {
        override fun getDefaultLayout(): Int = throw UnsupportedOperationException("The view is built in code.")

        override fun getViewType(): Int = javaClass.name.hashCode()

        override fun buildView(parent: ViewGroup): LinearLayout = LinearLayout(parent.context).apply {
            layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            orientation = LinearLayout.VERTICAL
            addView(TextView(context).apply {
                textSize = 16f
                setText(R.string.market_hot_concept)
                setPadding(dp(16), dp(12), dp(16), 0)
            })
            addView(MarketHotConceptView(context).apply { setRestoreLastSelectPos(true) },
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        }

        override fun bind(view: LinearLayout) {
            val title = view.getChildAt(0)
            title.setOnClickListener {
                ARouter.getInstance().build("/market/concept").withString("market", market).navigation(view.context)
            }
            (view.getChildAt(1) as MarketHotConceptView).apply {
                setOnLoadDataResultListener { title.visibility = if (it.items.isNullOrEmpty()) View.GONE else View.VISIBLE }
                setMarket(market)
                loadHotConcepts()
            }
        }

        override fun equals(other: Any?): Boolean = other is HotConceptModel && super.equals(other) &&
            market == other.market && load == other.load

        override fun hashCode(): Int = 31 * (31 * super.hashCode() + market.hashCode()) + load
    }
}
