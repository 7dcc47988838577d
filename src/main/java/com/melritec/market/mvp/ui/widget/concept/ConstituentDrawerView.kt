package com.melritec.market.mvp.ui.widget.concept

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.FragmentManager
import callback.RequestCallback
import com.melritec.android.libui.drawer.VerticalDrawerLayout
import com.melritec.common.global.entity.FPageResult
import com.melritec.common.global.entity.Stock
import com.melritec.market.R
import com.melritec.market.api.MarketApi

/**
 * The constituents drawer of a concept board: a handle with the board's name that opens and
 * closes the drawer, and the board's stocks (name, price, change), each opening its detail.
 */
class ConstituentDrawerView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : LinearLayout(context, attrs) {
    val handle = TextView(context).apply { setPadding(40, 30, 40, 30) }
    val rows = LinearLayout(context).apply { orientation = VERTICAL }
    private var drawer: VerticalDrawerLayout? = null
    /** Opens a tapped stock (the page's stock click proxy). */
    var onStockClick: ((String?) -> Unit)? = null

    init {
        orientation = VERTICAL
        addView(handle)
        addView(rows)
        rows.visibility = GONE
        handle.setOnClickListener { drawer?.let { if (it.isOpened) it.closeDrawer() else it.openDrawer() } }
    }

    private val drawerListener = object : VerticalDrawerLayout.OnDrawerListener {
        override fun onOpen() {
            rows.visibility = VISIBLE
        }

        override fun onClose() {
            rows.visibility = GONE
        }
    }

    /** Shows the constituents of the concept (by id, else by its index symbol) in the drawer. */
    fun bind(fragmentManager: FragmentManager, drawer: VerticalDrawerLayout, conceptId: String?, conceptIndex: String,
             name: String?, industry: Boolean) {
        this.drawer = drawer
        drawer.addOnDrawerListener(drawerListener)
        handle.text = context.getString(
            if (industry) R.string.market_industry_constituents else R.string.market_concept_constituents, name ?: "")
        MarketApi.MarketApiRequests.getConceptConstituents(conceptId ?: "", conceptIndex)
            .enqueue(object : RequestCallback<FPageResult<Stock>> {
                override fun onReqSuccess(result: FPageResult<Stock>?) {
                    showStocks(result?.list ?: emptyList())
                }
            })
    }

    private fun showStocks(list: List<Stock>) {
        rows.removeAllViews()
        list.forEach { stock ->
            rows.addView(TextView(context).apply {
                text = "${stock.name}    ${stock.last_done ?: "--"}    ${stock.value ?: "--"}"
                setPadding(40, 24, 40, 24)
                setOnClickListener { onStockClick?.invoke(stock.counter_id) }
            })
        }
    }
}
