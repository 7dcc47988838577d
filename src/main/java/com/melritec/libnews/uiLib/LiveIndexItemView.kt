package com.melritec.libnews.uiLib

import android.content.Context
import androidx.appcompat.widget.AppCompatTextView
import com.airbnb.epoxy.VisibilityState
import com.melritec.android.mdnews.export.entity.LiveEntity
import com.melritec.core.uitls.DateUtils
import listener.ICommonVisibleListener

/**
 * A live in a list of lives (LiveIndexItemViewModel builds it in code): its title and start time;
 * a tap goes to itemClickListener, and the live goes to visibleListener as the row shows or hides.
 */
class LiveIndexItemView(context: Context) : AppCompatTextView(context) {
    var liveEntity: LiveEntity? = null
    var itemClickListener: OnClickListener? = null
    var visibleListener: ICommonVisibleListener<LiveEntity>? = null

    fun onVisibilityStateChanged(visibilityState: Int) {
        val live = liveEntity ?: return
        if (visibilityState == VisibilityState.VISIBLE) visibleListener?.onVisibleChanged(0, live, true)
        else if (visibilityState == VisibilityState.INVISIBLE) visibleListener?.onVisibleChanged(0, live, false)
    }

    fun afterPropsSet() {
        val live = liveEntity
        visibility = if (live == null) GONE else VISIBLE
        text = if (live == null) "" else "${live.title.orEmpty()}\n${DateUtils.formatDateTime(live.started_at)}"
        setOnClickListener(itemClickListener)
    }
}
