package com.melritec.wealth.service.wealthdata

import com.melritec.common.global.entity.EntryGroup

/**
 * The wealth entry menus (deposit, withdraw, exchange, bill, card, records ...) by key, as the
 * asset menu endpoint configured them. A key without a menu uses the app's own screen.
 */
class EntryMenuRepository private constructor() {
    companion object {
        @JvmField
        val instance = EntryMenuRepository()
    }

    private val menus = HashMap<String, EntryGroup.EntryMenu>()

    fun getEntryMenu(key: String?): EntryGroup.EntryMenu? = if (key == null) null else menus[key]

    /** Whether a menu is configured under that key. */
    fun hasMmfHold(key: String?): Boolean = getEntryMenu(key) != null

    fun putEntryMenu(key: String, menu: EntryGroup.EntryMenu) {
        menus[key] = menu
    }

    fun clear() {
        menus.clear()
    }
}
