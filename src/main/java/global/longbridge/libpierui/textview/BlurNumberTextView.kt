package global.longbridge.libpierui.textview

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView

/** A number that can be hidden behind a mask; the screen that owns it gives the mask's colour. */
open class BlurNumberTextView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    AppCompatTextView(context, attrs) {

    open fun setBlurTextColor(color: Int) {}
}
