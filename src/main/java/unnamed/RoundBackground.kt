package unnamed

import android.view.View
import com.melritec.common.utils.DrawableUtils

/** A rounded background of [colorRes] with corners of [radius] px. */
fun View.setRoundBackground(radius: Number, colorRes: Int) {
    background = DrawableUtils.createRoundDrawable(colorRes, radius)
}
