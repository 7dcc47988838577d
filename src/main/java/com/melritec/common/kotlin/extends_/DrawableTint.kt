package com.melritec.common.kotlin.extends_

import android.graphics.drawable.Drawable
import androidx.annotation.ColorRes
import androidx.core.content.ContextCompat
import appcontext.AppContextHolder

/** Tints the drawable (mutated first, so other users of the resource keep their colour). */
fun Drawable.tint(@ColorRes colorRes: Int): Drawable = apply {
    mutate().setTint(ContextCompat.getColor(AppContextHolder.getContext(), colorRes))
}
