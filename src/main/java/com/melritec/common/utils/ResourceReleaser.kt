package com.melritec.common.utils

import com.bumptech.glide.Glide
import appcontext.AppContextHolder

/**
 * Frees what a closed heavy page (the order form) leaves behind: the image memory cache.
 */
object ResourceReleaser {
    @JvmStatic
    fun release() {
        Glide.get(AppContextHolder.getContext()).clearMemory()
    }
}
