package com.melritec.market.mvvm.ui.widget

import android.content.Context
import android.view.ViewGroup
import android.widget.TextView
import com.alibaba.android.arouter.launcher.ARouter
import com.melritec.common.kotlin.extends_.dp
import com.melritec.market.R
import com.melritec.market.mvp.ui.widget.market.MarketHotConceptView
import com.melritec.market.mvvm.ui.baseview.BaseFeatureView

/**
 * The cross-market page's hot concepts: a title that opens the concept page over the strip of the
 * market's hot concepts (argument "market"); the section hides while the market has none.
 */
class GlobalPurchaseHotConceptView(context: Context?) : BaseFeatureView(context, null) {
    private val concepts = MarketHotConceptView(context)

    init {
        orientation = VERTICAL
        addView(TextView(context).apply {
            textSize = 16f
            setText(R.string.market_hot_concept)
            setPadding(16.dp, 12.dp, 16.dp, 0)
            setOnClickListener {
                ARouter.getInstance().build("/market/concept").withString("market", arguments?.getString("market"))
                    .navigation(context)
            }
        })
        addView(concepts, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        concepts.setOnLoadDataResultListener { visibility = if (it.items.isNullOrEmpty()) GONE else VISIBLE }
    }

    override fun getModuleName(): String = "Hot concepts"

    override fun loadData() {
        concepts.setMarket(arguments?.getString("market"))
        concepts.loadHotConcepts()
    }
}
