package com.melritec.common.utils

import android.view.View
import butterknife.ButterKnife

/** Binds a custom view's annotated views and clicks (ButterKnife); a view without any is left as it is. */
object ViewInjector {
    @JvmStatic
    fun inject(view: View) {
        ButterKnife.bind(view)
    }
}
