package global.longbridge.libpierui.card

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.util.AttributeSet
import android.widget.RelativeLayout
import com.melritec.core.uitls.DensityUtils

/** A RelativeLayout drawn as a card: a light rounded background. */
class CardRelativeLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : RelativeLayout(context, attrs) {
    init {
        if (background == null) {
            background = GradientDrawable().apply {
                cornerRadius = DensityUtils.dp2px(8f).toFloat()
                setColor(Color.rgb(0xF5, 0xF6, 0xF8))
            }
        }
    }
}
