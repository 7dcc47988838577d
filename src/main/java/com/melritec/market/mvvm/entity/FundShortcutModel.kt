package com.melritec.market.mvvm.entity

/** The saved fund-shortcut order ("funs" in MarketPreferences) as shortcut ids. */
object FundShortcutModel {

    /** The shortcut id a saved entry stands for (entries are stored comma-joined, maybe padded). */
    @JvmStatic
    fun mappedId(savedId: String): String = savedId.trim()
}
