package com.melritec.libnews.ui.widget

import android.content.Context
import android.graphics.Color
import android.util.TypedValue
import android.view.Gravity
import androidx.appcompat.widget.AppCompatTextView
import player.ScreenMode

/** The replay's subtitle line over the player (larger in full screen). */
class LiveBackPlaySubtitleView(context: Context) : AppCompatTextView(context) {
    init {
        setTextColor(Color.WHITE)
        gravity = Gravity.CENTER_HORIZONTAL or Gravity.BOTTOM
        visibility = GONE
        setScreenMode(ScreenMode.Small)
    }

    fun show() {
        visibility = VISIBLE
    }

    fun setScreenMode(screenMode: ScreenMode) {
        setTextSize(TypedValue.COMPLEX_UNIT_SP, if (screenMode == ScreenMode.Full) 18f else 14f)
    }
}
