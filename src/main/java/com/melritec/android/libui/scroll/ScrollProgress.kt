package com.melritec.android.libui.scroll

/** How far a list has scrolled, from 0 (top) to 1 (bottom), as its page last saw it. */
class ScrollProgress {
    var progress: Float = 0f
}
