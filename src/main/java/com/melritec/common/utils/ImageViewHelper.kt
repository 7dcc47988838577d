package com.melritec.common.utils

import android.widget.ImageView

/** Shows a loaded icon whole inside its view, keeping its proportions. */
object ImageViewHelper {
    fun applyStyle(imageView: ImageView) {
        imageView.adjustViewBounds = true
        imageView.scaleType = ImageView.ScaleType.FIT_CENTER
    }
}
