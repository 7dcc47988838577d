package com.melritec.wealth.mvp.ui.dialog

import com.melritec.common.global.entity.EntryGroup

/**
 * One row of the all-functions menu: a group header (its title), a group's content (its items,
 * shown as a grid) or one entry (its key is itemType). An entry asks its proxy, the menu screen,
 * whether it can be added to or removed from the shortcuts, unless it was given a fixed option.
 */
open class WealthFunctionMenuSection(
    val isHeader: Boolean,
    val title: String?,
    val itemType: String?,
    val itemList: MutableList<WealthFunctionMenuSection>?,
    val isLast: Boolean,
    private val fixedOption: Option?,
    val proxy: WealthFunctionMenuSectionOptionProxy?
) {
    var entryMenu: EntryGroup.EntryMenu? = null

    constructor(isHeader: Boolean, title: String?) : this(isHeader, title, null, null, false, null, null)

    constructor(itemList: MutableList<WealthFunctionMenuSection>?, isLast: Boolean) : this(false, null, null, itemList, isLast, null, null)

    constructor(key: String?, proxy: WealthFunctionMenuSectionOptionProxy?) : this(false, null, key, null, false, null, proxy)

    constructor(key: String?, option: Option, proxy: WealthFunctionMenuSectionOptionProxy?) : this(false, null, key, null, false, option, proxy)

    val option: Option
        get() = fixedOption ?: proxy?.getOption(itemType) ?: Option.NONE

    /** A tap on the entry outside editing (the menu tracks it); the entry's page opens after it. */
    open fun onItemClick() {
    }

    interface WealthFunctionMenuSectionOptionProxy {
        fun getOption(itemType: String?): Option
        fun onItemAdd(section: WealthFunctionMenuSection)
        fun onItemRemove(section: WealthFunctionMenuSection)
    }

    companion object {
        enum class Option {
            NONE, ADDABLE, REMOVEABLE, NOTEDIT
        }
    }
}
