package com.melritec.android.mdtrade.export.view

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout

/** A stock-detail panel of the trade module (orders, grid strategies or DCA plans of a counter). */
abstract class StockDetailOrderProviderView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : FrameLayout(context, attrs)
