package com.melritec.libcomment.ui.widget

import android.content.Context
import android.view.View
import android.widget.TextView
import com.airbnb.epoxy.EpoxyModel
import com.melritec.android.mdcomment.export.entity.ShareListLogEntity
import com.melritec.libcomment.R
import com.melritec.libcomment.viewmodel.ShareListDetailViewModel
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/*
 * The rows of a share list's change log (ShareListDetailLogFragment): a year with its counts, a month with its last
 * change, each change of an opened month with its stocks, and the dashed line between changes.
 */

private fun Context.operateText(operate: String?): String? = when (operate) {
    ShareListDetailViewModel.OPERATE_ADD -> getString(R.string.comment_share_list_log_add)
    ShareListDetailViewModel.OPERATE_REMOVE -> getString(R.string.comment_share_list_log_remove)
    else -> operate
}

private fun formatTime(seconds: Long?, pattern: String): String =
    if (seconds == null) "" else SimpleDateFormat(pattern, Locale.US).format(Date(seconds * 1000))

/** A text row whose content decides whether Epoxy binds it again. */
abstract class ShareListLogTextModel : EpoxyModel<TextView>() {
    protected abstract fun content(): List<Any?>

    override fun getDefaultLayout(): Int = R.layout.comment_item_share_list_log

    override fun equals(other: Any?): Boolean =
        other is ShareListLogTextModel && other.javaClass == javaClass && super.equals(other) && content() == other.content()

    override fun hashCode(): Int = 31 * super.hashCode() + content().hashCode()
}

class ShareListLogYearModel : ShareListLogTextModel() {
    private var year: String? = null
    private var addNum = 0
    private var removeNum = 0

    fun year(year: String?) = apply { this.year = year }
    fun addNum(addNum: Int) = apply { this.addNum = addNum }
    fun removeNum(removeNum: Int) = apply { this.removeNum = removeNum }

    override fun content(): List<Any?> = listOf(year, addNum, removeNum)

    override fun bind(view: TextView) {
        super.bind(view)
        view.text = view.context.getString(R.string.comment_share_list_log_year, year.orEmpty(), addNum, removeNum)
    }
}

/** A month: the time, change and stock count of its last change; a tap runs the click listener (the page opens it). */
class ShareListLogMonthModel : ShareListLogTextModel() {
    private var logTime: Long? = null
    private var operate: String? = null
    private var isExpanded = false
    private var stockCount: Int? = null
    private var logClickListener: View.OnClickListener? = null

    fun logTime(logTime: Long?) = apply { this.logTime = logTime }
    fun operate(operate: String?) = apply { this.operate = operate }
    fun isExpanded(isExpanded: Boolean) = apply { this.isExpanded = isExpanded }
    fun stockCount(stockCount: Int?) = apply { this.stockCount = stockCount }
    fun logClickListener(listener: View.OnClickListener?) = apply { logClickListener = listener }

    override fun content(): List<Any?> = listOf(logTime, operate, isExpanded, stockCount)

    override fun bind(view: TextView) {
        super.bind(view)
        view.text = view.context.getString(R.string.comment_share_list_log_month, formatTime(logTime, "MM-dd"),
            view.context.operateText(operate).orEmpty(), stockCount ?: 0)
        view.isSelected = isExpanded
        view.setOnClickListener(logClickListener)
    }

    override fun unbind(view: TextView) {
        view.setOnClickListener(null)
        super.unbind(view)
    }
}

/** One change: its time and what was done, under a line unless it is the month's first. */
class ShareListLogOperateModel : EpoxyModel<View>() {
    private var logTime: Long = 0
    private var operate: String? = null
    private var needDivider = false

    fun logTime(logTime: Long) = apply { this.logTime = logTime }
    fun operate(operate: String?) = apply { this.operate = operate }
    fun needDivider(needDivider: Boolean) = apply { this.needDivider = needDivider }

    override fun getDefaultLayout(): Int = R.layout.comment_item_share_list_log_operate

    override fun bind(view: View) {
        super.bind(view)
        view.findViewById<View>(R.id.v_log_divider).visibility = if (needDivider) View.VISIBLE else View.GONE
        view.findViewById<TextView>(R.id.tv_log_operate).text =
            "${formatTime(logTime, "yyyy-MM-dd HH:mm")} ${view.context.operateText(operate).orEmpty()}"
    }

    override fun equals(other: Any?): Boolean = other is ShareListLogOperateModel && super.equals(other) &&
        logTime == other.logTime && operate == other.operate && needDivider == other.needDivider

    override fun hashCode(): Int = 31 * (31 * super.hashCode() + logTime.hashCode()) + (operate?.hashCode() ?: 0)
}

/** A stock of a change: its place, name, market and change this year; a tap runs the click listener. */
class ShareListLogStockModel : ShareListLogTextModel() {
    private var number = 0
    private var name: String? = null
    private var market: String? = null
    private var yearRiseVal: String? = null
    private var itemClickListener: View.OnClickListener? = null

    fun number(number: Int) = apply { this.number = number }
    fun name(name: String?) = apply { this.name = name }
    fun market(market: String?) = apply { this.market = market }
    fun yearRiseVal(yearRiseVal: String?) = apply { this.yearRiseVal = yearRiseVal }
    fun itemClickListener(listener: View.OnClickListener?) = apply { itemClickListener = listener }

    override fun content(): List<Any?> = listOf(number, name, market, yearRiseVal)

    override fun bind(view: TextView) {
        super.bind(view)
        view.text = view.context.getString(R.string.comment_share_list_log_stock, number + 1, name.orEmpty(),
            market.orEmpty(), yearRiseVal ?: "--")
        view.setOnClickListener(itemClickListener)
    }

    override fun unbind(view: TextView) {
        view.setOnClickListener(null)
        super.unbind(view)
    }
}

/** The dashed line between two changes of a month. */
class ShareListLogDashDividerModel : EpoxyModel<View>() {
    override fun getDefaultLayout(): Int = R.layout.comment_item_share_list_log_divider
}
