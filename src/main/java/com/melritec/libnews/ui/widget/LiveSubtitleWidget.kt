package com.melritec.libnews.ui.widget

import android.view.View
import com.melritec.common.global.entity.LiveSocketEntity
import player.ScreenMode

/** The live's socket subtitles over the player. */
interface LiveSubtitleWidget {
    val view: View

    /** Shows a pushed subtitle line (of the language the page subscribed). */
    fun showSubtitle(subtitle: LiveSocketEntity.LiveSubtitle, languageCode: String?)

    fun setScreenMode(screenMode: ScreenMode)
}
