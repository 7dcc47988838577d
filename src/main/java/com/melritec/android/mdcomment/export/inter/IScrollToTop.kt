package com.melritec.android.mdcomment.export.inter

/** A page whose host can send it back to its top (e.g. on a second tap of its tab). */
interface IScrollToTop {
    fun scrollToTop(animate: Boolean)
}
