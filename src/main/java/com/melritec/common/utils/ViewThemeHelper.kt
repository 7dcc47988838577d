package com.melritec.common.utils

import android.content.res.ColorStateList
import android.widget.ImageView
import android.widget.TextView
import androidx.core.widget.ImageViewCompat
import com.melritec.common.R
import skin.support.content.res.SkinCompatResources

/** Applies the current skin's colours to icons and price texts. */
object ViewThemeHelper {

    /** Tints [view]'s icon with the skin's first text colour. */
    fun applyIconTint(view: ImageView) {
        val color = SkinCompatResources.getColor(view.context, R.color.text_color_1)
        ImageViewCompat.setImageTintList(view, ColorStateList.valueOf(color))
    }

    /** Prices use tabular (fixed-width) digits so that a changing price does not jump. */
    fun applyPriceStyle(view: TextView) {
        view.fontFeatureSettings = "tnum"
    }
}
