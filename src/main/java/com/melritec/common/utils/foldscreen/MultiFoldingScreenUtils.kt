package com.melritec.common.utils.foldscreen

import androidx.lifecycle.LifecycleOwner

/** Fold state for pages that lay out differently unfolded; the host has no fold sensor (FoldScreenUtils). */
object MultiFoldingScreenUtils {
    /** Whether a foldable screen is unfolded: never, here. */
    @JvmStatic
    fun isExpanded(): Boolean = false

    @JvmStatic
    fun observe(owner: LifecycleOwner, listener: FoldScreenListener) {
        FoldScreenUtils.observe(owner, listener)
    }
}
