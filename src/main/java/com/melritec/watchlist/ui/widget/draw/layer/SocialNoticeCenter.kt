package com.melritec.watchlist.ui.widget.draw.layer

import com.melritec.android.mdaccount.export.entity.WatchListHeaderData
import com.melritec.common.quoteCenter.QuoteUtils
import com.melritec.watchlist.utils.WatchListManager
import lb.quote.gateway.GetStocksFieldsResponseOuterClass.GetStocksFieldsResponse
import lb.quote.gateway.OptionFieldsResponseOuterClass.OptionFieldsResponse

/**
 * What a watchlist row hands its draw layer: the row's quote, its columns and its actions. The
 * layers read some of these under other names (isOption, getStockSecurity, getOptionSecurity,
 * getHeaderList); those answer from the row's own members.
 */
interface SocialNoticeCenter {
    fun getHeaderValue(key: WatchListHeaderData?): String
    fun getOptionData(): OptionFieldsResponse.Security?
    fun getStockData(): GetStocksFieldsResponse.Security?
    fun onStockChgClick()
    fun getHeaderDataList(): List<WatchListHeaderData?>
    fun isOptionsType(): Boolean
    fun isAiModeEnabled(): Boolean
    fun getQuoteChange(): String
    fun getCounterId(): String

    fun isOption(): Boolean = isOptionsType()
    fun isFund(): Boolean = QuoteUtils.isFund(getCounterId())
    fun getStockSecurity(): GetStocksFieldsResponse.Security? = getStockData()
    fun getOptionSecurity(): OptionFieldsResponse.Security? = getOptionData()
    fun getHeaderList(): List<WatchListHeaderData> = getHeaderDataList().filterNotNull()

    /** The stock's name from its quote, else the name the watchlist keeps, else the counter id. */
    fun getDisplayName(): String {
        val name = getStockData()?.field?.stockName
        if (!name.isNullOrEmpty()) return name
        return WatchListManager.getInstance().getStockNameOrDefault(getCounterId(), getCounterId())
    }
}
