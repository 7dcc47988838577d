package com.melritec.common.kotlin.extends_

import android.graphics.drawable.Drawable
import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes
import androidx.core.content.ContextCompat
import appcontext.AppContextHolder

/** Tints the drawable (mutated first, so other users of the resource keep their colour). */
fun Drawable.tint(@ColorRes colorRes: Int): Drawable = apply {
    mutate().setTint(ContextCompat.getColor(AppContextHolder.getContext(), colorRes))
}

/** A drawable resource of the app context (null when it has none). */
fun getResDrawable(@DrawableRes drawableRes: Int): Drawable? = ContextCompat.getDrawable(AppContextHolder.getContext(), drawableRes)

/** The drawable tinted in the colour resource (see Drawable.tint); null stays null. */
fun tintDrawable(drawable: Drawable?, @ColorRes colorRes: Int): Drawable? = drawable?.tint(colorRes)
