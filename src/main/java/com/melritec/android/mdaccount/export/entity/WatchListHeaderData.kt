package com.melritec.android.mdaccount.export.entity

/**
 * One column a watchlist row can show: its key within a group ("general" stocks, "options"),
 * whether the member shows it, the text shown without data, and whether it is drawn on a coloured
 * background (the change column).
 */
data class WatchListHeaderData(
        val key: String,
        val group: String,
        var enable: Boolean? = true,
        val defaultPlaceHolder: String = "--",
        val needBackground: Boolean = false
) {
    companion object {
        @JvmField
        val HEADER_DATA_QUOTE_CHANGE = WatchListHeaderData("chg", "general", needBackground = true)

        @JvmField
        val HEADER_DATA_OPTIONS_QUOTE_CHANGE = WatchListHeaderData("chg", "options", needBackground = true)
    }
}
