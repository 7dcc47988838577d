package com.melritec.libcomment.uilib

import android.content.Context
import android.widget.LinearLayout
import android.widget.TextView

/**
 * The card image of a course or chapter share: filled by [bind], which then runs the callback.
 */
class CollegeMiniShareView(context: Context) : LinearLayout(context) {
    private val title = TextView(context).also { addView(it) }

    fun bind(id: String?, type: String?, onReady: Runnable) {
        title.text = listOfNotNull(type, id).joinToString(" ")
        onReady.run()
    }
}
