package com.melritec.common.utils

import android.content.res.ColorStateList
import appcontext.AppContextHolder
import skin.support.content.res.SkinCompatResources

/** Text colour selectors of the theme. */
object DeleteDrawShapeEvent {
    /** The colour of disabledRes while the view is disabled, of enabledRes otherwise (through the skin). */
    @JvmStatic
    fun createColorSelector(disabledRes: Int, enabledRes: Int): ColorStateList {
        val context = AppContextHolder.get()
        return ColorStateList(arrayOf(intArrayOf(-android.R.attr.state_enabled), intArrayOf()),
                intArrayOf(SkinCompatResources.getColor(context, disabledRes), SkinCompatResources.getColor(context, enabledRes)))
    }
}
