package com.melritec.android.mdmarket.export.manager

/**
 * Counters whose market the user may trade, kept while a stock detail page is open.
 */
object MarketAccessManager {

    private val accessCounterIds = HashSet<String>()

    @JvmStatic
    fun hasAccess(counterId: String?): Boolean = counterId != null && accessCounterIds.contains(counterId)

    fun clear() {
        accessCounterIds.clear()
    }
}
