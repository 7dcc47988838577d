package com.melritec.common.utils.foldscreen

import androidx.lifecycle.LifecycleOwner

/** Fold state of a foldable phone. The host here has no fold sensor: the state never changes. */
object FoldScreenUtils {
    fun observe(owner: LifecycleOwner, listener: FoldScreenListener) {
    }
}
