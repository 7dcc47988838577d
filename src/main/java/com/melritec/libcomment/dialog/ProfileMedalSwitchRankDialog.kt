package com.melritec.libcomment.dialog

import android.os.Bundle
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.melritec.common.uiLib.dialog.BaseDialog

/** The medal wall's tip on where a badge group comes from, with the way to switch the ranking account. */
class ProfileMedalSwitchRankDialog : BaseDialog() {
    companion object {
        private const val KEY_TITLE = "title"
        private const val KEY_CONTENT = "content"
        private const val KEY_TITLE_START = "title_start"

        @JvmStatic
        fun newInstance(title: String?, content: String?, titleStart: Boolean): ProfileMedalSwitchRankDialog =
            ProfileMedalSwitchRankDialog().apply {
                arguments = Bundle().apply {
                    putString(KEY_TITLE, title)
                    putString(KEY_CONTENT, content)
                    putBoolean(KEY_TITLE_START, titleStart)
                }
            }
    }

    override fun preInit() {
        title = arguments?.getString(KEY_TITLE)
        if (arguments?.getBoolean(KEY_TITLE_START) == true) setTitleStart()
    }

    override fun createContentView(inflater: LayoutInflater, parent: ViewGroup): View =
        TextView(inflater.context).apply {
            setTextSize(TypedValue.COMPLEX_UNIT_SP, 14f)
            text = arguments?.getString(KEY_CONTENT)
        }
}
