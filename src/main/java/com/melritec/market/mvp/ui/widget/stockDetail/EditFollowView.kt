package com.melritec.market.mvp.ui.widget.stockDetail

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView

/**
 * The "edit groups" bubble that the price header shows for a moment after a stock is followed:
 * a tap opens the watchlist group picker.
 */
class EditFollowView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    AppCompatTextView(context, attrs)
