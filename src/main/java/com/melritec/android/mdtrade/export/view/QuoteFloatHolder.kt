package com.melritec.android.mdtrade.export.view

import android.view.View
import android.view.ViewStub

/** Holds the order form's sticky quote bar: its stub until the form first needs it, then the bar. */
class QuoteFloatHolder(private val stub: ViewStub?) {

    private var floatView: View? = null

    init {
        stub?.setOnInflateListener { _, inflated -> floatView = inflated }
    }

    fun floatViewStub(): ViewStub? = stub

    fun floatView(): View? = floatView
}
