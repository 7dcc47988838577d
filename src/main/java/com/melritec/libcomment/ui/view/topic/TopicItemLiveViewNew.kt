package com.melritec.libcomment.ui.view.topic

import android.content.Context

/** The feed's live row built in code (TopicItemLiveViewNewModel): as TopicItemLiveView. */
class TopicItemLiveViewNew(context: Context) : TopicItemLiveView(context) {
    fun onBound() {}
}
