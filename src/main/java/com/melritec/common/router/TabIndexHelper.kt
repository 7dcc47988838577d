package com.melritec.common.router

/** Finds where a tab stands among the tab keys (-1 when it is not there). */
class TabIndexHelper {
    fun findTabIndex(tabKeys: List<String>?, key: String): Int = tabKeys?.indexOf(key) ?: -1

    companion object {
        val instance = TabIndexHelper()
    }
}
