package com.melritec.common.uiLib.epoxy

/** The carousel row (CarouselModel) under the names the news pages call: start/end padding, spacing, models. */
class HorizontalListModel_ : CarouselModel() {
    fun startPadding(px: Int): HorizontalListModel_ = apply { setPaddingLeft(px) }

    fun endPadding(px: Int): HorizontalListModel_ = apply { setPaddingRight(px) }

    fun itemSpacing(dp: Int): HorizontalListModel_ = apply { setItemSpacing(dp) }
}
