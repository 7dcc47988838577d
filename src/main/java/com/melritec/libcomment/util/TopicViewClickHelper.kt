package com.melritec.libcomment.util

import android.view.View
import com.melritec.libcomment.ui.CommonTopicView

/** Turns a tap on a part of a post's row (e.g. its tag carousel) into a click on the whole row. */
object TopicViewClickHelper {
    /** Clicks the nearest enclosing CommonTopicView of [view]; with none, the tap does nothing. */
    fun handleClick(view: View) {
        var p = view.parent
        while (p != null) {
            if (p is CommonTopicView) {
                p.performClick()
                return
            }
            p = p.parent
        }
    }
}
