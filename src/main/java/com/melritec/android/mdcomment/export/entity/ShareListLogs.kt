package com.melritec.android.mdcomment.export.entity

import com.melritec.common.global.entity.Stock

/** One change of a share list: at log_time (seconds) its owner added ("add") or removed ("remove") the stocks. */
data class ShareListLogEntity(val log_time: Long = 0, val operate: String? = null, val stocks: List<Stock>? = null)

/** A stock of a share list with its change this year, as the server formats it. */
data class ShareListStockItem(val counter_id: String? = null, val this_year_chg: String? = null)

/** A page of a share list's change log, newest first, with the list's stocks; has_more when older changes follow. */
data class ShareListLogPage(
    val logs: List<ShareListLogEntity>? = null,
    val stocks: List<ShareListStockItem>? = null,
    val has_more: Boolean = false
)

/** A month of the change log; the page opens it to show each change and its stocks. */
class ShareListLogMonth(val logs: List<ShareListLogEntity>? = null, var isExpanded: Boolean? = null)

/** A year of the change log (log_time is the year): how many stocks were added and removed, and its months. */
class ShareListLogYear(
    val log_time: String? = null,
    val add_count: Int = 0,
    val remove_count: Int = 0,
    val monthLogs: List<ShareListLogMonth>? = null
)
