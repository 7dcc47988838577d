package com.melritec.market.widget

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.melritec.android.libui.scroll.SyncHorizontalScrollView
import com.melritec.common.global.entity.StockMinutes
import com.melritec.common.kotlin.extends_.dp
import com.melritec.common.router.AppRoutes
import com.melritec.common.router.service.AccountService
import com.melritec.common.uiLib.chart.MinutesChartView
import com.melritec.core.uitls.NumberUtils2
import com.melritec.market.mvp.model.ConceptRankItemModel
import com.melritec.market.mvp.ui.widget.StockItemIconView

/**
 * A stock row of a rank list: name and tags fixed on the left, the value columns (last price,
 * change) in a horizontal scroller that the list's rows share. A tap opens the stock's detail with
 * the list's other stocks to swipe through.
 */
class StockListItemView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : LinearLayout(context, attrs) {
    private val nameView = TextView(context)
    private val tagsView = TextView(context)
    private val priceView = TextView(context)
    private val changeView = TextView(context)
    val scroller = SyncHorizontalScrollView(context)
    private var position = 0
    private var counterIds: ArrayList<String> = ArrayList()
    private val iconsView = StockItemIconView(context, null)
    private val chartView = MinutesChartView(context)
    private var clickCallback: ((View, String) -> Unit)? = null
    private val plainColor = priceView.currentTextColor
    private val accountService by lazy { AppRoutes.instance.openAccountService().build().navigation() as AccountService }

    init {
        orientation = HORIZONTAL
        setPadding(16.dp, 10.dp, 16.dp, 10.dp)
        addView(LinearLayout(context).apply {
            orientation = VERTICAL
            addView(LinearLayout(context).apply {
                addView(nameView)
                addView(iconsView)
            })
            addView(tagsView)
        }, LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f))
        chartView.visibility = GONE
        addView(chartView, LayoutParams(60.dp, 30.dp))
        scroller.addView(LinearLayout(context).apply {
            addView(priceView, LayoutParams(90.dp, LayoutParams.WRAP_CONTENT))
            addView(changeView, LayoutParams(90.dp, LayoutParams.WRAP_CONTENT))
        })
        addView(scroller, LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f))
        setOnClickListener { view ->
            val counterId = counterIds.getOrNull(position) ?: return@setOnClickListener
            clickCallback?.let { it(view, counterId) } ?: AppRoutes.instance.openStockDetail(position, counterIds).navigate()
        }
    }

    /** The row's place in the list, and the list's counters in order. */
    fun setRankPosition(position: Int, counterIds: ArrayList<String>) = setConceptRankPosition(position, counterIds)

    /** A tap goes to this callback (the row's view and counter id) in place of opening the stock. */
    fun setClickCallback(callback: ((View, String) -> Unit)?) {
        clickCallback = callback
    }

    fun setRankPaddingEnd(paddingEnd: Int) {
        scroller.setPadding(scroller.paddingLeft, scroller.paddingTop, paddingEnd, scroller.paddingBottom)
    }

    /** Back to the plain row: no tags, icons or chart, values in the text colour. */
    fun resetStyle() {
        setStockTags(null)
        iconsView.removeAllViews()
        chartView.visibility = GONE
        priceView.setTextColor(plainColor)
        changeView.setTextColor(plainColor)
    }

    /** The stock's name with its code; the one caller passes false for [flag], of which the tree says no more. */
    fun setStockInfo(name: String?, code: String?, counterId: String?, flag: Boolean) {
        nameView.text = name
        setStockTags(listOfNotNull(code))
    }

    /** The day's minute line over [capacity] slots; the line takes the rise colour unless the price is under the close. */
    fun setMinuteChart(minutes: List<StockMinutes>, preClose: Float, price: Float, timestamp: Long, isClose: Boolean, capacity: Int) {
        chartView.visibility = VISIBLE
        val color = if (price >= preClose) accountService.defaultColor else accountService.textColor
        chartView.setChartData(minutes, preClose, price, timestamp, isClose, color, capacity)
    }

    /** The value columns: last price, then change; a colourful value takes the colour of its sign. */
    fun setStockListItemInfos(infos: List<StockListItemInfo>) {
        listOf(priceView, changeView).forEachIndexed { i, view ->
            val info = infos.getOrNull(i)
            view.text = info?.value
            if (info != null && info.isColorful) {
                val sign = NumberUtils2.parseDouble(info.value?.replace("%", ""))
                view.setTextColor(when {
                    sign > 0 -> accountService.defaultColor
                    sign < 0 -> accountService.textColor
                    else -> accountService.accentColor
                })
            }
        }
    }

    fun setIcons(icons: List<StockItemIconView.IconType>) {
        iconsView.setIcons(*icons.toTypedArray())
    }

    /** The row's place in the list, and the list's counters in order. */
    fun setConceptRankPosition(position: Int, counterIds: ArrayList<String>) {
        this.position = position
        this.counterIds = counterIds
    }

    /** Shows the stock's name and last price, and its change unless showChange is off (no trend line in a row). */
    fun bindConceptRankItem(item: ConceptRankItemModel, showTrend: Boolean, showChange: Boolean) {
        nameView.text = item.stock?.name
        priceView.text = item.stock?.last_done ?: "--"
        changeView.text = item.change ?: "--"
        changeView.visibility = if (showChange) VISIBLE else GONE
    }

    fun setStockTags(tags: List<String>?) {
        tagsView.text = tags?.joinToString(" ")
        tagsView.visibility = if (tags.isNullOrEmpty()) GONE else VISIBLE
    }
}
