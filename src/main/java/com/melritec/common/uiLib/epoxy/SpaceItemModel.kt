package com.melritec.common.uiLib.epoxy

/** Empty space of an [ItemSize] in an Epoxy list. */
class SpaceItemModel : SpaceEpoxyModel() {
    fun itemSize(itemSize: ItemSize) = apply { size(itemSize) }
}
