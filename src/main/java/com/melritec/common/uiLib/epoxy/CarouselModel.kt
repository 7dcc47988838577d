package com.melritec.common.uiLib.epoxy

import com.airbnb.epoxy.Carousel
import com.airbnb.epoxy.CarouselModel_
import com.airbnb.epoxy.EpoxyModel
import com.melritec.common.kotlin.extends_.dp

/**
 * A horizontal row of models (Epoxy's Carousel) whose side paddings (px) and item spacing (dp)
 * are set one by one.
 */
open class CarouselModel : CarouselModel_() {
    private var left = 0
    private var right = 0
    private var spacingDp = 0

    override fun id(key: CharSequence?): CarouselModel {
        super.id(key)
        return this
    }

    fun setPaddingLeft(px: Int): CarouselModel = apply { left = px; updatePadding() }

    fun setPaddingRight(px: Int): CarouselModel = apply { right = px; updatePadding() }

    fun setItemSpacing(dp: Int): CarouselModel = apply { spacingDp = dp; updatePadding() }

    fun setModels(models: List<EpoxyModel<*>>): CarouselModel = apply { models(models) }

    private fun updatePadding() {
        padding(Carousel.Padding(left, 0, right, 0, spacingDp.dp))
    }
}
