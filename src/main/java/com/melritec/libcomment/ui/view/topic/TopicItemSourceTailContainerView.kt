/*
 * Lays out topic source tags as a horizontal, freely scrolling Epoxy carousel with fixed spacing
 * and padding. Taps on the carousel itself are handed to TopicViewClickHelper. Because
 * saveViewState is set, Epoxy keeps the carousel's view state, such as its scroll position, when
 * the row is recycled.
 */
package com.melritec.libcomment.ui.view.topic

import android.content.Context
import android.util.AttributeSet
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.airbnb.epoxy.Carousel
import com.airbnb.epoxy.ModelView
import com.melritec.common.kotlin.expansion.initCarousel
import com.melritec.common.kotlin.extends_.dp2px
import com.melritec.common.uiLib.epoxy.CommonCarousel
import com.melritec.libcomment.util.TopicViewClickHelper
import kotlin.jvm.JvmOverloads

@ModelView(autoLayout = ModelView.Size.MATCH_WIDTH_WRAP_HEIGHT, saveViewState = true)
class TopicItemSourceTailContainerView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : CommonCarousel(context, attrs, defStyle) {
    init {
        initCarousel()
        setOnClickListener {
            TopicViewClickHelper.handleClick(this)
        }
    }

    /**
     * Returning null means no snap helper is attached, so scrolling stops wherever the fling ends
     * instead of settling on an item.
     */
    override fun getSnapHelperFactory(): Carousel.SnapHelperFactory? = null

    override fun getDefaultSpacingBetweenItemsDp(): Int = 16
    /**
     * These getters return fixed values whatever padding was set on the view: 8dp top, 0 bottom,
     * 64dp left and 20dp right.
     */
    override fun getPaddingTop(): Int = dp2px(8).toInt()
    override fun getPaddingBottom(): Int = 0
    override fun getPaddingLeft(): Int = dp2px(64).toInt()
    override fun getPaddingRight(): Int = dp2px(20).toInt()
    /**
     * The manager is horizontal and not reversed, so the first tag sits at the left edge, just
     * after the 64dp padding.
     */
    override fun createLayoutManager(): RecyclerView.LayoutManager {
        return LinearLayoutManager(context, HORIZONTAL, false)
    }
}
