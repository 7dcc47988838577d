package chartstyle

import androidx.annotation.ColorInt

/** The style of a K-line chart that its order marks take: the colours of buy and sell orders. */
open class BaseAttribute(@ColorInt private val buyColor: Int, @ColorInt private val sellColor: Int) {
    @ColorInt
    fun buyColor(): Int = buyColor

    @ColorInt
    fun sellColor(): Int = sellColor
}
