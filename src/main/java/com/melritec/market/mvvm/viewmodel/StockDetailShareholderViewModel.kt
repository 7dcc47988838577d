/*
 * Fetches a stock's shareholder data and turns holding summaries into chart series. Each loader
 * sends one request through CacheRequestHelper.request and, on success with a non-null payload,
 * publishes it to a LiveData with setValueSafe. Failures are dropped, so observers keep the last
 * value and get no error signal. isCache is never read, so cached and network payloads are
 * published the same way. The companion builds parallel line, bar, label and highlight lists from
 * a HoldingSummary list, shortens quarter labels, and maps a tab position to a range value.
 */
package com.melritec.market.mvvm.viewmodel

import android.text.SpannableStringBuilder
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import appcontext.AppContextHolder
import callback.RequestCallback2
import com.melritec.android.libui.charting.data.BarEntry
import com.melritec.android.libui.charting.data.Entry
import com.melritec.android.mdmarket.export.chart.common.HighlightData
import com.melritec.android.mdmarket.export.chart.common.HighlightItemData
import com.melritec.common.kotlin.extends_.setValueSafe
import com.melritec.common.kotlin.extends_.toSafeDouble
import com.melritec.common.kotlin.extends_.toFloatSafe
import com.melritec.core.cache.CacheRequestHelper
import com.melritec.core.uitls.NumberUtils2
import com.melritec.market.R
import com.melritec.market.api.MarketApi2
import com.melritec.market.mvvm.entity.CompanyShareHolderData2
import com.melritec.market.mvvm.entity.HoldingSummary
import com.melritec.market.mvvm.entity.InstitutionHoldingSummaryWrap
import com.melritec.market.mvvm.entity.ShareholdersInsidersSummaryWrap
import kotlin.math.abs

class StockDetailShareholderViewModel : ViewModel() {
    /**
     * Written by both loadDetail and loadEntry, so observers get whichever response arrives last
     * and cannot tell which request produced it.
     */
    val companyData = MutableLiveData<CompanyShareHolderData2>()
    val institutionData = MutableLiveData<InstitutionHoldingSummaryWrap>()

    /**
     * Holds only the insider_holdings list taken from the summary wrapper, not the wrapper itself.
     */
    val insiderData = MutableLiveData<List<HoldingSummary>>()

    /**
     * Set only by loadDetail from its arguments and left unchanged by loadEntry, so it holds the
     * sort last passed to a detail request.
     */
    var sortField: String? = null
    var sortOrder: String? = null

    fun loadDetail(
        counterId: String,
        range: String,
        sortField: String?,
        sortOrder: String?
    ) {
        this.sortField = sortField
        this.sortOrder = sortOrder
        // The sort arguments are sent as given, nulls included, with TYPE_DETAIL as the request
        // type.
        CacheRequestHelper.request(
            2,
            MarketApi2.INSTANCE
                .getCompanyShareholdersV2(
                    counterId, TYPE_DETAIL, range, sortField, sortOrder
                ),
            object : RequestCallback2<CompanyShareHolderData2> {
                // Returns without touching companyData, so a failed reload leaves the previous
                // data on screen.
                override fun onReqFailed(code: Int, msg: String?) {
                    return
                }

                override fun onReqSuccess(
                    isCache: Boolean,
                    data: CompanyShareHolderData2?
                ) {
                    // A null payload is ignored in the same way as a failure.
                    data?.let { d ->
                        companyData.setValueSafe(d)
                    }
                }
            }
        )
    }

    /**
     * Sends TYPE_ENTRY with both sort parameters null and leaves the stored sortField and
     * sortOrder as they were.
     */
    fun loadEntry(counterId: String, range: String) {
        CacheRequestHelper.request(
            2,
            MarketApi2.INSTANCE
                .getCompanyShareholdersV2(
                    counterId, TYPE_ENTRY, range, null, null
                ),
            object : RequestCallback2<CompanyShareHolderData2> {
                override fun onReqFailed(code: Int, msg: String?) {
                    return
                }

                override fun onReqSuccess(
                    isCache: Boolean,
                    data: CompanyShareHolderData2?
                ) {
                    data?.let { d ->
                        companyData.setValueSafe(d)
                    }
                }
            }
        )
    }

    fun loadInsiderSummary(counterId: String?) {
        // A null counterId returns before any request is made, and no LiveData changes.
        counterId ?: return
        CacheRequestHelper.request(
            2,
            MarketApi2.INSTANCE.getInsiderHoldingSummary(counterId),
            object : RequestCallback2<ShareholdersInsidersSummaryWrap> {
                override fun onReqFailed(errorCode: Int, message: String?) {}

                override fun onReqSuccess(
                    isCache: Boolean,
                    data: ShareholdersInsidersSummaryWrap?
                ) {
                    // Posts only when both the wrapper and insider_holdings are non-null. An empty
                    // list is still posted.
                    data?.insider_holdings?.let { d ->
                        insiderData.setValueSafe(d)
                    }
                }
            }
        )
    }

    fun loadInstitutionSummary(counterId: String?) {
        counterId ?: return
        CacheRequestHelper.request(
            2,
            MarketApi2.INSTANCE.getInstitutionHoldingSummary(counterId),
            object : RequestCallback2<InstitutionHoldingSummaryWrap> {
                override fun onReqFailed(errorCode: Int, message: String?) {}

                override fun onReqSuccess(
                    isCache: Boolean,
                    data: InstitutionHoldingSummaryWrap?
                ) {
                    // Publishes the whole wrapper, unlike loadInsiderSummary, which publishes only
                    // one list from its wrapper.
                    data?.let { d ->
                        institutionData.setValueSafe(d)
                    }
                }
            }
        )
    }

    companion object ChartDataFactory {
        // Range types
        const val VALUE_ALL = "all"
        const val VALUE_DEC = "dec"
        const val VALUE_INC = "inc"
        const val VALUE_CHG = "chg"

        // Type params
        const val TYPE_ENTRY = "entry"
        const val TYPE_DETAIL = "detail"

        // Sort fields
        const val SORT_OWNED = "owned"
        const val SORT_TIME = "time"

        // Sort orders
        const val ORDER_DESC = "desc"
        const val ORDER_ASC = "asc"

        /**
         * The four lists are built from the same holding list, so index i in each one refers to
         * the same period.
         */
        data class ShareholderChartData(
            val lineEntrySet: List<Entry>,
            val barEntrySet: List<BarEntry>,
            val xValues: List<String>,
            val highlightDataList: List<HighlightData>
        )

        /**
         * A null holdingSummary makes every list empty. Each holding adds one highlight, one line
         * point at x = index, and one stacked bar at that index.
         */
        fun buildChartData(
            counterId: String?,
            holdingSummary: List<HoldingSummary>?,
            showStockPrice: Boolean = true
        ): ShareholderChartData {
            val resources = AppContextHolder.getResources()

            // Build highlight data
            val highlightData = mutableListOf<HighlightData>()
            holdingSummary?.forEach { holding ->
                val items = mutableListOf<HighlightItemData>()
                // When false, each highlight has only the buy and sell rows.
                if(showStockPrice) {
                    val priceValue = SpannableStringBuilder().apply {
                        append(holding.stock_price)
                        if (!holding.percent_stock_price_changed.isNullOrEmpty()) {
                            append("\n")
                            // The percent change goes on a second line only when it is non-empty,
                            // so the price row may be one or two lines.
                            append(ValueFormatter.formatPercent(holding.percent_stock_price_changed))
                        }
                    }
                    items.add(
                        HighlightItemData(
                            null,
                            name = resources.getString(R.string.market_us_shareholder_stock_price),
                            value = priceValue
                        )
                    )
                }

                // The parsed number is passed as value, while the shown text is formatted
                // separately from the raw accum_buy string.
                val buyValue = holding.accum_buy.toSafeDouble()
                items.add(
                    HighlightItemData(
                        null,
                        name = resources.getString(R.string.market_us_shareholder_buy),
                        value = ValueFormatter.formatSigned(
                            value = buyValue,
                            display = NumberUtils2.formatNumber(holding.accum_buy)
                        )
                    )
                )

                // Negated before formatting, so an accum_sell of "1200" is passed as -1200.0 while
                // the display text comes from the raw string.
                val sellValue = -holding.accum_sell.toSafeDouble()
                items.add(
                    HighlightItemData(
                        null,
                        name = resources.getString(R.string.market_us_shareholder_sell),
                        value = ValueFormatter.formatSigned(
                            value = sellValue,
                            display = NumberUtils2.formatNumber(holding.accum_sell)
                        )
                    )
                )

                highlightData.add(
                    HighlightData(
                        titles = listOf(holding.period ?: "", ""),
                        items = items
                    )
                )
            }

            // Build line entries from the stock price
            val lineEntries = holdingSummary?.mapIndexed { index, holding ->
                Entry(index, holding.stock_price.toFloatSafe())
            } ?: listOf()

            // Build bar entries: buys above zero, sells below zero
            val barEntries = holdingSummary?.mapIndexed { index, holding ->
                BarEntry(index, floatArrayOf(holding.accum_buy.toFloatSafe(), -abs(holding.accum_sell.toFloatSafe())))
            } ?: listOf()

            /**
             * Reads the first title of each highlight, so the labels follow holdingSummary order.
             * They are raw periods and are not run through formatQuarterLabels here.
             */
            val xValues =
                arrayListOf<String>().apply { highlightData.forEach { data -> add(data.titles.first()) } }

            return ShareholderChartData(lineEntries, barEntries, xValues, highlightData)
        }

        /**
         * Format X-axis labels from "Q1 2026" to "26Q1".
         * The year prefix is only added when the year differs from the previous label's year.
         */
        fun formatQuarterLabels(quarters: List<String>): List<String> {
            val result = ArrayList<String>(quarters.size)
            // Updated only by labels that split into exactly two parts, so a malformed label in
            // between does not reset the year comparison.
            var lastYear = ""
            for (period in quarters) {
                // Splitting on a single space means "Q1  2026" (two spaces) gives three parts and
                // is returned unchanged. For example, ["Q1 2026", "Q2 2026", "Q1 2027"] becomes
                // ["26Q1", "Q2", "27Q1"].
                val parts = period.trim().split(" ")
                val label = if (parts.size == 2) {
                    val quarter = parts[0]
                    val year = parts[1]
                    // The comparison is only with the most recent well-formed year, so a year that
                    // comes back after a different year gets its prefix again.
                    if (year != lastYear) {
                        lastYear = year
                        "${year.takeLast(2)}$quarter"
                    } else {
                        quarter
                    }
                } else {
                    period
                }
                result.add(label)
            }
            return result
        }

        /**
         * Get sort parameter for the given range tab position.
         * Position: 0=ALL, 1=Increase, 2=Decrease
         */
        fun getSortTypeForPosition(position: Int): String {
            // Any other position, including negative ones, falls back to VALUE_ALL. VALUE_CHG is
            // never returned from this mapping.
            return when (position) {
                0 -> VALUE_ALL
                1 -> VALUE_INC
                2 -> VALUE_DEC
                else -> VALUE_ALL
            }
        }
    }
}
