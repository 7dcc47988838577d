package com.melritec.libnews.ui.widget

import android.content.Context
import android.graphics.Color
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import com.melritec.android.mdnews.export.entity.LiveEntity
import com.melritec.common.global.entity.LiveSocketEntity
import player.ScreenMode

/** Makes the socket subtitle view of a live: the latest line at the bottom of the picture. */
object LiveSubtitleViewFactory {
    @JvmStatic
    fun create(context: Context, live: LiveEntity?): LiveSubtitleWidget = TextSubtitleWidget(context)

    private class TextSubtitleWidget(context: Context) : LiveSubtitleWidget {
        private val textView = TextView(context).apply {
            setTextColor(Color.WHITE)
            setShadowLayer(2f, 0f, 1f, Color.BLACK)
            gravity = Gravity.CENTER_HORIZONTAL
        }
        override val view: View = FrameLayout(context).apply {
            addView(textView, FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM))
        }

        init {
            setScreenMode(ScreenMode.Small)
        }

        override fun showSubtitle(subtitle: LiveSocketEntity.LiveSubtitle, languageCode: String?) {
            textView.text = subtitle.text
        }

        override fun setScreenMode(screenMode: ScreenMode) {
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, if (screenMode == ScreenMode.Full) 18f else 14f)
        }
    }
}
