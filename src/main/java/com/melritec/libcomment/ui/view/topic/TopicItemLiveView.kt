package com.melritec.libcomment.ui.view.topic

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout
import android.widget.TextView
import com.melritec.common.global.entity.LiveModel
import com.melritec.common.router.AppRoutes
import com.melritec.libcomment.ui.view.CommonTopicLiveView

/**
 * A live in a feed: its title over the topic live card (cover and state); a tap opens the live
 * page.
 */
open class TopicItemLiveView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null
) : LinearLayout(context, attrs) {
    private val titleView = TextView(context)
    private val liveView = CommonTopicLiveView(context)

    init {
        orientation = VERTICAL
        addView(titleView)
        addView(liveView)
    }

    fun setLiveData(liveData: LiveModel?) {
        titleView.text = liveData?.title.orEmpty()
        liveView.bindLiveStatus(liveData?.status ?: 1, (liveData?.duration ?: 0L) * 1000, liveData?.red_envelop_flag == true,
            liveData?.started_at ?: 0L, liveData?.cover)
        setOnClickListener {
            liveData?.id?.let { AppRoutes.instance.openNewsLiveDetail(it).navigate() }
        }
    }
}
