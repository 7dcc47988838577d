package com.melritec.watchlist.ui.fragment

/** Which kind of group a stock list page shows. */
enum class WatchListType {
    TYPE_ALL,
    TYPE_CUSTOM,
    TYPE_COLLECT,
    TYPE_SYSTEM,
    TYPE_FUND,
    TYPE_HOLDING,
    TYPE_OPTION
}
