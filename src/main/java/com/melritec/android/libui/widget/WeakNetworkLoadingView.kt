package com.melritec.android.libui.widget

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.ProgressBar

/**
 * A small spinner shown in place of a refresh button while a request on a weak network is under
 * way: [bindTargetView] names the button it stands for.
 */
class WeakNetworkLoadingView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    ProgressBar(context, attrs) {

    private var target: View? = null

    fun bindTargetView(view: View?) {
        target = view
    }
}
