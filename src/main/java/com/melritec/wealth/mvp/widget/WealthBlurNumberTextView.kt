package com.melritec.wealth.mvp.widget

import android.content.Context
import android.util.AttributeSet
import com.melritec.wealth.util.BlurTextHelper
import global.longbridge.libpierui.textview.BlurNumberTextView

/** An amount of the wealth screens; while amounts are hidden its mask takes the blur colour. */
class WealthBlurNumberTextView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    BlurNumberTextView(context, attrs) {

    override fun setBlurTextColor(color: Int) {
        if (text.toString() == BlurTextHelper.MASK) {
            setTextColor(color)
        }
    }
}
