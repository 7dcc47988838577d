package com.melritec.common.utils.foldscreen

import androidx.lifecycle.LifecycleOwner
import appcontext.AppContextHolder

/** Fold state of a foldable phone. The host here has no fold sensor: the state never changes. */
object FoldScreenUtils {
    /** Reads the fold state again (there is no sensor to read). */
    @JvmStatic
    fun checkFoldState() {
    }

    @JvmStatic
    fun isFoldScreen(): Boolean = false

    /** A tablet-sized screen (smallest width 600 dp or more). */
    @JvmStatic
    fun isLargeScreen(): Boolean = AppContextHolder.getContext().resources.configuration.smallestScreenWidthDp >= 600

    fun observe(owner: LifecycleOwner, listener: FoldScreenListener) {
    }
}
