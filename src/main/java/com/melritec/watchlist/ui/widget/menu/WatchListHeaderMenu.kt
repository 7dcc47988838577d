package com.melritec.watchlist.ui.widget.menu

import android.content.Context
import android.view.Gravity
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.melritec.common.kotlin.extends_.dp
import com.melritec.watchlist.R
import com.melritec.watchlist.ui.fragment.sort.WatchListSorter

/**
 * The header of a watchlist page: the title row (industry view, landscape, display mode, BMP tip,
 * wealth, setting) and the column row (Name, Price, Chg%). A tap on Price or Chg% sorts the rows by
 * that column through the page's sorter; Name and "Undo sort" go back to the group's order.
 */
class WatchListHeaderMenu<T>(context: Context, private val sorter: WatchListSorter<T>?) : LinearLayout(context) {

    private val normalTitle = TextView(context)
    private val portAiTitle = TextView(context).apply { setText(R.string.watchlist_port_ai_title); visibility = View.GONE }
    private val portAiButton = icon(R.mipmap.watch_list_port_ai)
    private val landscapeButton = icon(R.mipmap.icon_watchlist_landscape)
    private val modeIcon = icon(R.mipmap.icon_watchlist_normal_type)
    private val bmpTipButton = TextView(context).apply { text = "BMP" }
    private val wealthIcon = icon(R.mipmap.ic_watchlist_wealth_select)
    private val settingButton = icon(R.mipmap.icon_watchlist_setting)

    private val nameColumn = column(R.string.watchlist_header_name, Gravity.START)
    private val priceColumn = column(R.string.watchlist_header_price, Gravity.END)
    private val changeColumn = column(R.string.watchlist_header_change_rate, Gravity.END)
    private val sortButton = TextView(context).apply { setText(R.string.watchlist_sort) }
    private val revokeSortButton = TextView(context).apply { setText(R.string.watchlist_revoke_sort) }

    private val normalContainer = LinearLayout(context)
    private val sortContainer = LinearLayout(context)

    init {
        orientation = VERTICAL
        setPadding(16.dp, 8.dp, 16.dp, 4.dp)
        val titleRow = LinearLayout(context).apply { gravity = Gravity.CENTER_VERTICAL }
        titleRow.addView(normalTitle, LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f))
        titleRow.addView(portAiTitle, LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f))
        normalContainer.gravity = Gravity.CENTER_VERTICAL
        for (view in listOf(bmpTipButton, landscapeButton, modeIcon, wealthIcon, settingButton)) {
            normalContainer.addView(view)
        }
        titleRow.addView(portAiButton)
        titleRow.addView(normalContainer)
        addView(titleRow)

        sortContainer.gravity = Gravity.CENTER_VERTICAL
        sortContainer.addView(nameColumn, LayoutParams(0, LayoutParams.WRAP_CONTENT, 1.4f))
        sortContainer.addView(priceColumn, LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f))
        sortContainer.addView(changeColumn, LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f))
        sortContainer.addView(sortButton)
        sortContainer.addView(revokeSortButton)
        addView(sortContainer)

        priceColumn.setOnClickListener { sorter?.sortBy("last_done") }
        changeColumn.setOnClickListener { sorter?.sortBy("change_rate") }
        revokeSortButton.setOnClickListener { sorter?.resetSort() }
        sortButton.setOnClickListener { sorter?.sortBy("change_rate") }
    }

    private fun icon(res: Int): ImageView = ImageView(context).apply {
        setImageResource(res)
        setPadding(6.dp, 4.dp, 6.dp, 4.dp)
        layoutParams = LayoutParams(32.dp, 28.dp)
    }

    private fun column(text: Int, gravity: Int): TextView = TextView(context).apply {
        setText(text)
        this.gravity = gravity
        setPadding(0, 6.dp, 0, 6.dp)
    }

    fun setTitle(title: CharSequence?) {
        normalTitle.text = title
    }

    fun getNormalTitle(): View = normalTitle
    fun getPortAiTitle(): View = portAiTitle
    fun getPortAiButton(): ImageView = portAiButton
    fun getLandscapeButton(): View = landscapeButton
    fun getModeIcon(): ImageView = modeIcon
    fun getBmpTipButton(): View = bmpTipButton
    fun getWealthIcon(): ImageView = wealthIcon
    fun getSettingButton(): View = settingButton
    fun getNormalContainer(): View = normalContainer
    fun getSortContainer(): View = sortContainer
    fun getSortButton(): View = sortButton
    fun getRevokeSortButton(): View = revokeSortButton

    /** The column that shows the group's own order: a tap resets the sort. */
    fun getSortColumnView(): View = nameColumn

    fun getPriceColumn(): View = priceColumn
    fun getChangeColumn(): View = changeColumn
}
