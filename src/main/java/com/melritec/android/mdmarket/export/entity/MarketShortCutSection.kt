package com.melritec.android.mdmarket.export.entity

import com.chad.library.adapter.base.entity.SectionEntity

/** A group of shortcuts in the shortcut editor: a header row with its title, or the row of its items. */
data class MarketShortCutSection(
    override val isHeader: Boolean,
    val title: String,
    val itemList: MutableList<MarketShortCutItem>?
) : SectionEntity
