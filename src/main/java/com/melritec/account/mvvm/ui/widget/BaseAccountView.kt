package com.melritec.account.mvvm.ui.widget

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout

/**
 * A block of the Mine tab that reloads its data when the tab asks it to.
 */
abstract class BaseAccountView(context: Context, attrs: AttributeSet?) : LinearLayout(context, attrs) {
    abstract fun refresh()
}
