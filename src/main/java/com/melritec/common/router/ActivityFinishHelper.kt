/*
 * Finishes one earlier activity named in the current activity's intent extra by a tag of class
 * name plus hashCode. It walks AppContextHolder.activities, rebuilds each activity's tag, and
 * finishes the first match that is neither the current activity nor already finishing.
 */
package com.melritec.common.router

import android.app.Activity
import appcontext.AppContextHolder

object ActivityFinishHelper {
    const val FINISH_ACTIVITY_TAG = "finish_activity_tag"

    fun finishActivityByTag(currentActivity: Activity) {
        val lastActivityTag = currentActivity.intent.getStringExtra(FINISH_ACTIVITY_TAG) ?: return
        for (activity in AppContextHolder.activities) {
            val className = activity.javaClass.name
            val activityId = activity.hashCode()
            // A match needs the extra built the same way, for example a value like
            // com.x.MainActivity_12345, so any other format never finishes anything.
            val tag = "${className}_$activityId"
            if (lastActivityTag == tag) {
                if (activity === currentActivity) {
                    // 跳过当前Activity
                    continue
                }
                if (activity.isFinishing) {
                    continue
                }
                // Tag一致时，结束这个Activity
                activity.finish()
                break
            }
        }
    }

}
