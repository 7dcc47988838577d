package com.melritec.libcomment.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import callback.RequestCallback
import com.melritec.android.mdcomment.export.api.SocialApiClient
import com.melritec.android.mdcomment.export.entity.ShareListLogEntity
import com.melritec.android.mdcomment.export.entity.ShareListLogMonth
import com.melritec.android.mdcomment.export.entity.ShareListLogPage
import com.melritec.android.mdcomment.export.entity.ShareListLogYear
import com.melritec.android.mdcomment.export.entity.ShareListStockItem
import com.melritec.common.global.entity.StockListInfo
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * The share list page's state, shared by its fragments (the page's activity scopes it): the list's change log, a
 * page at a time, grouped by year and month, and the list's stocks with their change this year.
 */
class ShareListDetailViewModel : ViewModel() {
    /** The share list the page shows (its "sharelist" extra). */
    var shareList: StockListInfo? = null
    private val logYears = MutableLiveData<List<ShareListLogYear>>()
    private val noMoreLogs = MutableLiveData<Boolean>()
    private val refreshEnabled = MutableLiveData<Boolean>()
    private val logs = ArrayList<ShareListLogEntity>()
    private val stockItems = HashMap<String, ShareListStockItem>()
    private val expandedMonths = HashSet<String>()
    private val yearFormat = SimpleDateFormat("yyyy", Locale.US)
    private val monthFormat = SimpleDateFormat("yyyy-MM", Locale.US)
    private var page = 0

    fun logYearList(): LiveData<List<ShareListLogYear>> = logYears

    /** True once the oldest change is loaded. */
    fun loadMoreState(): LiveData<Boolean> = noMoreLogs

    /** Whether the page may be pulled to refresh: once a log has loaded. */
    fun refreshState(): LiveData<Boolean> = refreshEnabled

    fun stockItemMap(): Map<String, ShareListStockItem> = stockItems

    /** Loads the latest page of changes, or with [loadMore] the next older page after those loaded. */
    fun loadLogs(loadMore: Boolean) {
        val id = shareList?.id ?: return
        val next = if (loadMore) page + 1 else 1
        SocialApiClient.inApi.fetchShareListLogs(id, next, PAGE_SIZE).enqueue(object : RequestCallback<ShareListLogPage> {
            override fun onReqSuccess(result: ShareListLogPage?) {
                page = next
                if (!loadMore) {
                    logs.clear()
                    expandedMonths.clear()
                }
                logs.addAll(result?.logs.orEmpty())
                result?.stocks?.forEach { item -> item.counter_id?.let { stockItems[it] = item } }
                refreshEnabled.value = true
                noMoreLogs.value = result?.has_more != true
                logYears.value = group()
            }

            override fun onReqFailed(code: Int, message: String?) {
                // The log stays as it was; posting it ends the page's refresh or load.
                logYears.value = logYears.value.orEmpty()
            }
        })
    }

    /** Opens (or closes) a month of a year as the page lists them. */
    fun setMonthExpanded(yearIndex: Int, monthIndex: Int, expanded: Boolean) {
        val years = logYears.value ?: return
        val month = years.getOrNull(yearIndex)?.monthLogs?.getOrNull(monthIndex) ?: return
        val key = month.logs?.firstOrNull()?.let { monthFormat.format(Date(it.log_time * 1000)) } ?: return
        if (expanded) expandedMonths.add(key) else expandedMonths.remove(key)
        month.isExpanded = expanded
        logYears.value = years
    }

    /** The loaded changes (newest first) by year and month; a year counts the stocks added and removed in it. */
    private fun group(): List<ShareListLogYear> {
        val years = LinkedHashMap<String, LinkedHashMap<String, MutableList<ShareListLogEntity>>>()
        for (log in logs) {
            val time = Date(log.log_time * 1000)
            years.getOrPut(yearFormat.format(time)) { LinkedHashMap() }.getOrPut(monthFormat.format(time)) { ArrayList() }.add(log)
        }
        return years.map { (year, months) ->
            val all = months.values.flatten()
            ShareListLogYear(
                year,
                all.filter { it.operate == OPERATE_ADD }.sumOf { it.stocks?.size ?: 0 },
                all.filter { it.operate == OPERATE_REMOVE }.sumOf { it.stocks?.size ?: 0 },
                months.map { (month, monthLogs) -> ShareListLogMonth(monthLogs, month in expandedMonths) }
            )
        }
    }

    companion object {
        const val OPERATE_ADD = "add"
        const val OPERATE_REMOVE = "remove"
        private const val PAGE_SIZE = 20
    }
}
