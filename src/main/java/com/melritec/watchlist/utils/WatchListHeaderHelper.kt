package com.melritec.watchlist.utils

import android.content.Context
import android.widget.TextView
import com.melritec.android.mdaccount.export.entity.WatchHeaderData
import com.melritec.android.mdaccount.export.entity.WatchListHeaderData
import com.melritec.common.router.AppRoutes
import com.melritec.common.router.service.AccountService
import lb.quote.gateway.GetStocksFieldsResponseOuterClass.GetStocksFieldsResponse
import lb.quote.gateway.OptionFieldsResponseOuterClass.OptionFieldsResponse

/**
 * The header column a watchlist row (NormalWatchlistItem) shows in its rate cell: the first column the user
 * saved for the tab, as WatchListDrawItemView's fixed row shows it, and that column's text.
 */
object WatchListHeaderHelper {
    private val accountService: AccountService
        get() = AppRoutes.instance.openAccountService().build().navigation() as AccountService

    /** The stock tab's ("general") first saved column. */
    fun currentHeaderData(): WatchListHeaderData = headerDataFor("general")

    /** The first saved column of a tab ("general" or "options"); its change column when none is saved. */
    fun headerDataFor(tab: String): WatchListHeaderData {
        val saved = if (tab == "general") accountService.getGeneralHeaderColumns() else accountService.getOptionsHeaderColumns()
        return saved?.firstOrNull()?.let { WatchHeaderData.mDataMap["$it|$tab"] } ?: WatchListUtils.getSeparatorHeader(tab)
    }

    /** The column's text for a stock; its placeholder without a quote. */
    fun headerText(context: Context?, headerData: WatchListHeaderData, data: GetStocksFieldsResponse.Security?, rate: Double): String =
        WatchListUtils.getStockHeaderValue(context, headerData, data, rate) ?: headerData.defaultPlaceHolder

    /** Shows the column's text for a stock. The row passes false for the two flags, whose use the code does not tell. */
    fun applyQuoteRate(view: TextView, headerData: WatchListHeaderData, rate: Double, data: GetStocksFieldsResponse.Security?,
                       flag1: Boolean, flag2: Boolean) {
        view.text = headerText(view.context, headerData, data, rate)
    }

    /** Shows the column's text for an option; its placeholder without a quote. Flags as in applyQuoteRate. */
    fun applyOptionRate(view: TextView, headerData: WatchListHeaderData, data: OptionFieldsResponse.Security?,
                        flag1: Boolean, flag2: Boolean) {
        view.text = WatchListUtils.getOptionHeaderValue(view.context, headerData, data) ?: headerData.defaultPlaceHolder
    }
}
