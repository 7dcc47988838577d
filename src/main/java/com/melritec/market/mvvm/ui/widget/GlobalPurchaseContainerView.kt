/*
 * Hosts a vertical stack of feature views chosen by the market argument and forwards lifecycle
 * calls to them. buildChildren always adds the older change view and the quote change view first,
 * then adds sections that depend on the market, and keeps every added view in children. loadData
 * passes the container's arguments down to each child before that child loads and refreshes.
 * refreshAll, pauseAll and cancelRequest fan out to the children in the order they were added.
 */
package com.melritec.market.mvvm.ui.widget

import android.content.Context
import android.util.AttributeSet
import com.melritec.common.kotlin.extends_.DimenExtKt
import com.melritec.market.mvp.ui.fragment.market.poxy.GlobalPurchaseQuoteChangeView
import com.melritec.market.mvvm.ui.baseview.BaseFeatureView

class GlobalPurchaseContainerView constructor(
        context: Context?, attrs: AttributeSet?
) : BaseFeatureView(context, attrs) {

    /**
     * Holds the child views in the order they were added; the forwarding methods walk this list,
     * not the view hierarchy.
     */
    private val children = arrayListOf<BaseFeatureView>()

    init {
        orientation = VERTICAL
    }

    override fun getModuleName(): String? {
        return "容器"
    }

    override fun buildChildren() {
        addChgViewOld()
        addQuoteChangeView()
        if (arguments != null) {
            val market = arguments.getString("market")
            if (!market.isNullOrEmpty()) {
                // Example: "HK" gives five children (change, quote change, hot concept, heat map,
                // AH), "SG" gives three, and any other market gives only the first two.
                when (market) {
                    "US" -> {
                        addHotConceptView()
                        addIndustryHeatMapView()
                        addHotEtfView()
                    }
                    "SG" -> {
                        addIndustryHeatMapView()
                    }
                    "HK" -> {
                        addHotConceptView()
                        addIndustryHeatMapView()
                        addAhView()
                    }
                    "CN" -> {
                        addIndustryHeatMapView()
                        addAhView()
                    }
                }
            }
        }
    }

    private fun addHotEtfView() {
        val hotEtf = GlobalPurchaseHotETFView(context, null)
        addView(hotEtf)
        children.add(hotEtf)
    }

    private fun addIndustryHeatMapView() {
        val industryHeatMap = GlobalPurchaseIndustryHeatMapView(context, null)
        addView(industryHeatMap)
        children.add(industryHeatMap)
    }

    private fun addQuoteChangeView() {
        val quoteChange = GlobalPurchaseQuoteChangeView(context)
        // The market is read at build time; if arguments are not set before buildChildren runs,
        // the market is left unset.
        if (arguments != null) {
            quoteChange.setMarket(arguments.getString("market"))
        }
        addView(quoteChange)
        children.add(quoteChange)
    }

    private fun addAhView() {
        val ah = GlobalPurchaseAHView(context, null)
        // Puts 20dp of top padding above the AH section.
        ah.setPadding(0, DimenExtKt.dpToPx(20).toInt(), 0, 0)
        addView(ah)
        children.add(ah)
    }

    private fun addChgViewOld() {
        val chg = GlobalPurchaseChgViewOld(context, null)
        addView(chg)
        children.add(chg)
    }

    private fun addHotConceptView() {
        val hotConcept = GlobalPurchaseHotConceptView(context)
        addView(hotConcept)
        children.add(hotConcept)
    }

    override fun loadData() {
        for (view in children) {
            // Arguments are set on each child before its loadData runs, because the AH and ETF
            // children read the market from them there.
            view.setArguments(arguments)
            view.loadData()
            view.refreshAll()
        }
    }

    override fun refreshAll() {
        for (view in children) {
            view.refreshAll()
        }
    }


    override fun shouldLoadImmediately(): Boolean {
        // Returns false, unlike the AH and ETF children, which return true.
        return false
    }

    override fun pauseAll() {
        for (view in children) {
            view.pauseAll()
        }
    }

    override fun cancelRequest() {
        for (view in children) {
            view.cancelRequest()
        }
    }
}
