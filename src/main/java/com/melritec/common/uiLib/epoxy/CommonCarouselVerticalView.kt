package com.melritec.common.uiLib.epoxy

import android.content.Context
import android.util.AttributeSet
import com.airbnb.epoxy.EpoxyRecyclerView

/**
 * A vertical list of Epoxy models built by the host (withModels / requestModelBuild), for lists
 * laid out in a page rather than handed in as a carousel model.
 */
class CommonCarouselVerticalView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : EpoxyRecyclerView(context, attrs, defStyleAttr)
