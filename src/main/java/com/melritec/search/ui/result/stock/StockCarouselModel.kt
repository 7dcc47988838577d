package com.melritec.search.ui.result.stock

import com.airbnb.epoxy.CarouselModel_
import com.airbnb.epoxy.EpoxyModel

/** The found stocks side by side in one horizontal row (Epoxy's Carousel). */
class StockCarouselModel : CarouselModel_() {
    override fun id(key: CharSequence?): StockCarouselModel {
        super.id(key)
        return this
    }

    fun setModels(models: List<EpoxyModel<*>>): StockCarouselModel = also { models(models) }
}
