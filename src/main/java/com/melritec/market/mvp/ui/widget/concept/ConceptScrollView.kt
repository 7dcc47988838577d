package com.melritec.market.mvp.ui.widget.concept

import android.content.Context
import android.util.AttributeSet
import androidx.core.widget.NestedScrollView

/** A scroll view that tells one callback its scroll position as it scrolls. */
class ConceptScrollView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : NestedScrollView(context, attrs) {
    var scrollCallback: ((Int) -> Unit)? = null

    /** How far the content is scrolled, in pixels. */
    val scrollTop: Int
        get() = scrollY

    override fun onScrollChanged(l: Int, t: Int, oldl: Int, oldt: Int) {
        super.onScrollChanged(l, t, oldl, oldt)
        scrollCallback?.invoke(t)
    }
}
