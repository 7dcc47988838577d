package com.melritec.common.uiLib.epoxy

import com.airbnb.epoxy.EpoxyModel

/** A featured box's carousel: JellyCarouselLayoutViewModel with the setters the feeds call. */
class FeaturedCarouselModel : JellyCarouselLayoutViewModel() {
    fun setKey(key: CharSequence?) = apply { id(key) }
    fun setPaddingBottom(paddingBottom: Int) = this
    override fun setNumViewsToShowOnScreen(numViewsToShowOnScreen: Float?) = apply { super.setNumViewsToShowOnScreen(numViewsToShowOnScreen) }
    override fun setModels(models: List<EpoxyModel<*>>?) = apply { super.setModels(models) }
}
