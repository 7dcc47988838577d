@file:JvmName("TextViewExpansion")

package com.melritec.common.kotlin.expansion

import android.graphics.drawable.Drawable
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.core.graphics.drawable.DrawableCompat

/**
 * Shows the drawable at width x height px beside the text, tinted when tintColorRes is set:
 * direction 0 start, 1 top, 2 end, 3 bottom.
 */
fun TextView.setDrawable(drawable: Drawable, width: Int, height: Int, tintColorRes: Int, direction: Int) {
    drawable.setBounds(0, 0, width, height)
    if (tintColorRes != 0) DrawableCompat.setTint(drawable, ContextCompat.getColor(context, tintColorRes))
    val icons = arrayOfNulls<Drawable>(4)
    icons[direction.coerceIn(0, 3)] = drawable
    setCompoundDrawablesRelative(icons[0], icons[1], icons[2], icons[3])
}
