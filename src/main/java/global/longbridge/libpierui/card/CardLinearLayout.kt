package global.longbridge.libpierui.card

import android.content.Context
import android.graphics.Outline
import android.util.AttributeSet
import android.view.View
import android.view.ViewOutlineProvider
import skin.support.widget.SkinCompatLinearLayout

/** A LinearLayout drawn as a card: cardLayoutHelper rounds its corners and sets its shadow. */
open class CardLinearLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
    SkinCompatLinearLayout(context, attrs, defStyleAttr) {

    val cardLayoutHelper = CardLayoutHelper(this)

    /** The card's outline: corner radius (hideRadiusSide 1 leaves the top corners square), elevation and shadow. */
    class CardLayoutHelper(private val view: View) : ViewOutlineProvider() {
        private var radius = 0
        private var hideRadiusSide = 0
        private var shadowAlpha = 1f

        fun setRadiusAndShadow(radius: Int, hideRadiusSide: Int, shadowElevation: Int, shadowColor: Int, shadowAlpha: Float) {
            this.radius = radius
            this.hideRadiusSide = hideRadiusSide
            view.elevation = shadowElevation.toFloat()
            view.outlineProvider = this
            view.clipToOutline = radius > 0
            setShadowColor(shadowColor)
            setShadowAlpha(shadowAlpha)
        }

        fun setShadowAlpha(alpha: Float) {
            shadowAlpha = alpha
            view.invalidateOutline()
        }

        fun setShadowColor(color: Int) {
            view.outlineAmbientShadowColor = color
            view.outlineSpotShadowColor = color
        }

        override fun getOutline(v: View, outline: Outline) {
            val top = if (hideRadiusSide == 1) -radius else 0
            outline.setRoundRect(0, top, v.width, v.height, radius.toFloat())
            outline.alpha = shadowAlpha
        }
    }
}
