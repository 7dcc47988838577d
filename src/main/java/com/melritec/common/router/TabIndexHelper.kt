package com.melritec.common.router

/**
 * The sub-tab that a route asked a main tab to show (RouterTabInfo: the main tab's key, then the
 * sub-tab's key). A main tab asks with its own key and gets the sub-tab's index once (-1 when no
 * route asked for it, or the sub-tab is not there), so a plain return keeps the sub-tab shown.
 */
class TabIndexHelper {
    var request: RouterTabInfo? = null

    fun findTabIndex(tabKeys: List<String>?, key: String): Int {
        val asked = request?.takeIf { it.firstTabName == key } ?: return -1
        request = null
        return tabKeys?.indexOf(asked.secondTabName) ?: -1
    }

    companion object {
        val instance = TabIndexHelper()
    }
}
