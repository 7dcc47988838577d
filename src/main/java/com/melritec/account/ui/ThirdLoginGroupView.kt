package com.melritec.account.ui

import android.app.Activity
import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout
import android.widget.TextView

/** A row of third-party sign-in channels; a tap hands the channel to the listener. */
class ThirdLoginGroupView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    LinearLayout(context, attrs) {

    fun interface Listener {
        fun onChannel(channel: String)
    }

    fun interface OnShowListener {
        fun onShow(validCount: Int)
    }

    var listener: Listener? = null
    private var onShowListener: OnShowListener? = null

    fun setOnShowListener(listener: OnShowListener) {
        onShowListener = listener
    }

    /** Shows the first channels as buttons and tells how many were shown. */
    fun loadChannels(activity: Activity, offline: Boolean, animate: Boolean) {
        removeAllViews()
        val channels = ThirdLoginChannelHelper.getChannels(activity, offline).take(MAX_SHOWN)
        for (channel in channels) {
            addView(TextView(context).apply {
                text = channel
                setPadding(24, 24, 24, 24)
                setOnClickListener { listener?.onChannel(channel) }
            })
        }
        onShowListener?.onShow(channels.size)
    }

    companion object {
        const val MAX_SHOWN = 4
    }
}
