package com.melritec.market.mvp.ui.widget.option

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.widget.HorizontalScrollView
import com.melritec.market.R

/**
 * A horizontally scrolling row of the option chain (titles or values). Its layout says whether
 * its cells sit at the end (app:option_align_end, the call side next to the strike column); each
 * touch is handed to the dispatch call before the row handles it; syncScrollOffset moves it to the
 * offset the other rows are at (ScrollSynchronizer); it keeps the host's cell listener.
 */
open class OptionSyncHorizontalScrollView(context: Context, attrs: AttributeSet?) : HorizontalScrollView(context, attrs) {
    private val alignEnd: Boolean
    private var dispatchCall: ((MotionEvent) -> Unit)? = null
    private var customEventCallback: OptionDataListener? = null

    init {
        val a = context.obtainStyledAttributes(attrs, R.styleable.OptionSyncHorizontalScrollView)
        alignEnd = a.getBoolean(R.styleable.OptionSyncHorizontalScrollView_option_align_end, false)
        a.recycle()
    }

    fun isAlignEnd(): Boolean = alignEnd

    fun setDispatchCall(call: (MotionEvent) -> Unit) {
        dispatchCall = call
    }

    fun setCustomEventCallback(callback: OptionDataListener?) {
        customEventCallback = callback
    }

    /** Scrolls to offset; before the first layout (or unless immediately) once laid out. */
    fun syncScrollOffset(offset: Int, immediately: Boolean) {
        if (immediately && isLaidOut) scrollTo(offset, 0) else post { scrollTo(offset, 0) }
    }

    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        dispatchCall?.invoke(ev)
        return super.dispatchTouchEvent(ev)
    }
}
