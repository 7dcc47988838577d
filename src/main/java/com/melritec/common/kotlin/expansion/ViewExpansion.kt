@file:JvmName("ViewExpansion")

package com.melritec.common.kotlin.expansion

import android.view.View
import com.melritec.common.utils.DrawableUtils

/** A rounded background of colorRes, with a stroke of strokeColorRes when strokeWidth > 0. */
fun View.setCornerBackground(radius: Int, colorRes: Int, strokeColorRes: Int, strokeWidth: Int) {
    background = DrawableUtils.createRoundDrawable(colorRes, radius, if (strokeWidth > 0) strokeColorRes else 0, strokeWidth.toFloat())
}
