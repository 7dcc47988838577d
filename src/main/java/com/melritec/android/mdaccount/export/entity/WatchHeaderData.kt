package com.melritec.android.mdaccount.export.entity

/**
 * Every watchlist column, and the same columns by "key|group".
 */
object WatchHeaderData {
    @JvmField
    val mAllData: MutableList<WatchListHeaderData> = mutableListOf(
            WatchListHeaderData.HEADER_DATA_QUOTE_CHANGE,
            WatchListHeaderData("last_done", "general"),
            WatchListHeaderData("chg_val", "general"),
            WatchListHeaderData("volume", "general"),
            WatchListHeaderData("turnover", "general"),
            WatchListHeaderData("market_cap", "general"),
            WatchListHeaderData.HEADER_DATA_OPTIONS_QUOTE_CHANGE,
            WatchListHeaderData("last_done", "options"),
            WatchListHeaderData("volume", "options"),
            WatchListHeaderData("open_interest", "options")
    )

    @JvmField
    val mDataMap: MutableMap<String, WatchListHeaderData> = mAllData.associateBy { "${it.key}|${it.group}" }.toMutableMap()
}
