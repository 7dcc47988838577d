package com.melritec.common.uiLib.epoxy

import com.airbnb.epoxy.Carousel
import com.airbnb.epoxy.CarouselModel_
import com.airbnb.epoxy.EpoxyModel
import com.melritec.common.kotlin.extends_.dp

/** A horizontal row of models (Epoxy's Carousel): start/end padding in px, item spacing in dp. */
class HorizontalListModel_ : CarouselModel_() {
    private var start = 0
    private var end = 0
    private var spacingDp = 0

    fun startPadding(px: Int): HorizontalListModel_ = apply { start = px; updatePadding() }

    fun endPadding(px: Int): HorizontalListModel_ = apply { end = px; updatePadding() }

    fun itemSpacing(dp: Int): HorizontalListModel_ = apply { spacingDp = dp; updatePadding() }

    private fun updatePadding() {
        padding(Carousel.Padding(start, 0, end, 0, spacingDp.dp))
    }
}
