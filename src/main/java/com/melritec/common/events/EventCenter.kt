package com.melritec.common.events

import android.app.Activity
import java.lang.ref.WeakReference

/** Which screen is in front, as the screens report it on resume and pause. */
object EventCenter {
    private var frontPage: WeakReference<Activity>? = null

    fun setPageState(activity: Activity, front: Boolean) {
        if (front) {
            frontPage = WeakReference(activity)
        } else if (frontPage?.get() === activity) {
            frontPage = null
        }
    }
}
