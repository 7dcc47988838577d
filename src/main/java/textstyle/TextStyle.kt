package textstyle

import android.graphics.Typeface
import android.widget.TextView

/** Shows the text in the medium (bold) weight. */
fun TextView.applyMediumFont() {
    typeface = Typeface.create(typeface, Typeface.BOLD)
}

fun TextView.setBoldText() = applyMediumFont()
