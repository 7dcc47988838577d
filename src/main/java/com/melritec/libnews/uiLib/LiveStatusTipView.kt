package com.melritec.libnews.uiLib

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView
import com.melritec.android.mdnews.export.entity.LiveEntity
import com.melritec.core.uitls.DateUtils
import com.melritec.libnews.R

/** A live's state on its cover: the start time while upcoming (1), "Live" while on air (2, 4), else "Replay". */
class LiveStatusTipView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null
) : AppCompatTextView(context, attrs) {
    fun bindLive(live: LiveEntity?) {
        text = when (live?.status) {
            null -> ""
            1 -> DateUtils.formatDateTime(live.started_at)
            2, 4 -> context.getString(R.string.comment_live_playing_topiclist)
            else -> context.getString(R.string.comment_live_playback_ing_topiclist)
        }
    }
}
