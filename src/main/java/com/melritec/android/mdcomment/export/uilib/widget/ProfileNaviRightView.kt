package com.melritec.android.mdcomment.export.uilib.widget

import android.content.Context
import android.widget.TextView

/** The author chip at the right of a content page's title bar; a tap runs the given action. */
class ProfileNaviRightView(context: Context) : TextView(context) {
    private var onNaviClick: (() -> Unit)? = null

    init {
        setOnClickListener { onNaviClick?.invoke() }
    }

    fun attachTo(layout: ProfileNaviLayout): ProfileNaviRightView = this

    fun setOnNaviClick(action: () -> Unit): ProfileNaviRightView {
        onNaviClick = action
        return this
    }
}
