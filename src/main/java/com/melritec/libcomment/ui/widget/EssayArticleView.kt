package com.melritec.libcomment.ui.widget

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView

/** The subject (essay plan) a long post is written for, shown above the editor. */
class EssayArticleView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    AppCompatTextView(context, attrs) {
    var subjectId: String? = null
        private set

    fun setSubject(id: String?, name: String?) {
        subjectId = id
        text = name
        visibility = if (name.isNullOrEmpty()) GONE else VISIBLE
    }
}
